/*
 * Wraps a pair of javax.crypto DES ciphers built from one key string, plus hex helpers for
 * carrying ciphertext as text. The constructor derives an 8-byte key with getKey and initialises
 * an encrypting and a decrypting Cipher once. encrypt and decrypt reuse these ciphers, and
 * encryptHex and decryptHex add the byte/hex conversion around them. Strings pass through the
 * platform default charset in both directions, so encrypting and decrypting must run with the same
 * charset.
 */
package com.obdarex.qinjian.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
	
    // 将byte数组转换为表示16进制值的字符串，如：byte[]{8,18}转换为：0812，和public static byte[]
    // hexToBytes(String b)的转换正好相反
	public static String bytesToHex(byte[] b) throws Exception  {  
        
        int len = b.length;  

        StringBuffer sb = new StringBuffer(len*2);  
          
        for(int i = 0; i < len; i++)  
        {  
        	int v = b[i];  
        	// Adding 256 maps the signed bytes -128..-1 to 128..255, so -1 becomes 255 and prints
        	// as ff.
        	while(v < 0){ v += 256; }
            // Values below 16 get a leading 0, so each byte becomes exactly two lowercase hex
            // digits.
            if(v < 16){ sb.append("0"); }  
              
            sb.append(Integer.toString(v, 16));  
        }  
          
        return sb.toString();  
    }
	
	// 将表示16进制值的字符串转换为byte数组（每两个字符转换成一个字节），跟bytesToHex(byte[] b)的作用正好相反
	public static byte[] hexToBytes(String b) throws Exception {  
        
        byte[] a = b.getBytes();  

        int len = a.length;  

        byte[] c = new byte[len/2];  
          
        // Each step parses two characters; with an odd-length string, the last new String(a, i, 2)
        // reads past the array and throws.
        for(int i = 0; i < len; i+= 2)  
        {  
            String m = new String(a, i, 2);  
            // parseInt gives 0 to 255 and the byte cast wraps it back, so ff returns -1, mirroring
            // bytesToHex.
            c[i/2] = (byte)Integer.parseInt(m, 16);
        }  
  
        return c;  
    }  
	
	/**
     * 从指定字符串生成密钥，密钥所需的字节数组长度为8位(不足8位自动填充)
     * 
     * @param arrBTmp
     *            构成该字符串的字节数组
     * @return 生成的密钥
     * @throws java.lang.Exception
     */
    private Key getKey(byte[] arrBTmp) throws Exception {
        // 创建一个空的8位字节数组（默认值为0）
        byte[] arrB = new byte[8];

        // 将原始字节数组转换为8位
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            // Keys longer than 8 bytes are truncated; shorter keys leave the rest of the array at
            // zero.
            arrB[i] = arrBTmp[i];
        }

        // 生成密钥
        Key key = new SecretKeySpec(arrB, "DES");

        return key;
    }
    
    public DesCipher(String strKey) throws Exception{
     // 生成密钥
        Key key = getKey(strKey.getBytes());

        // 实例化加密对象
        encryptCipher = Cipher.getInstance("DES");

        // 初始化加密
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);

        // 实例化解密对象
        decryptCipher = Cipher.getInstance("DES");

        // 初始化解密
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }
    
    private static String defaultKey = "DES_KEY_PLACEHOLDER";
    public DesCipher() throws Exception{
    	// The no-argument form uses the class-level default key string.
    	this(defaultKey); 
    }
    
    
    /**
     * 加密
     * 
     * @param arrB
     *            需加密的字节数组
     * @return byte[] 加密后的字节数组
     * @throws java.lang.Exception
     */
    public byte[] encrypt(byte[] arrB) throws Exception{

        // doFinal resets the cipher to its initialised state, so one instance can encrypt
        // repeatedly.
        return encryptCipher.doFinal(arrB);

    }

    /**
     * 加密 以16进制表示的字符串形式返回加密后的字符串
     * 
     * @param strIn
     *            需加密的字符串
     * @return String 加密后的字符串
     * @throws java.lang.Exception
     */
    public String encryptHex(String strIn) throws Exception {

        return bytesToHex(encrypt(strIn.getBytes()));

    }

    /**
     * 解密
     * 
     * @param arrB
     *            需解密的字节数组
     * @return byte[] 解密后的字节数组
     * @throws java.lang.Exception
     */
    public byte[] decrypt(byte[] arrB) throws Exception {

        return decryptCipher.doFinal(arrB);

    }

    /**
     * 解密 参数为加密后的16进制表示的字符串形式返回解密后的字符串
     * 
     * @param strIn
     *            需解密的字符串
     * @return String 解密后的字符串
     * @throws java.lang.Exception
     */
    public String decryptHex(String strIn) throws Exception {

    	byte[] barr = hexToBytes(strIn);
        return (new String(decrypt(barr)));

    }
}
