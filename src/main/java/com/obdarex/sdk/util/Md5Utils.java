/*
 * Computes MD5 hex strings for files, strings and byte arrays through one shared static
 * MessageDigest. Every public entry point holds the class lock while it updates and digests, so
 * data from concurrent calls cannot mix.
 */
package com.obdarex.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * If MD5 is unavailable, the static block only prints the trace, and this stays null.
     */
    protected static MessageDigest md5Digest = null;
    private static FileInputStream fileStream;
    protected static char[] hexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算文件的md5值
     *
     * @param file 要计算的文件
     * @return md5字符串
     */
    public static synchronized String digestFile(File file) throws IOException {
        fileStream = new FileInputStream(file);
        try {
            FileChannel ch = fileStream.getChannel();
            // Maps the whole file read-only, from 0 to file.length(), and feeds it to the digest
            // in one update.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md5Digest.update(byteBuffer);
            // digest() also resets the shared digest, so the next call starts clean.
            return toHex(md5Digest.digest());
        } finally {
            fileStream.close();
        }
    }

    public static String digestString(String str) {
        // Uses the platform default charset and goes through digestBytes for the lock.
        return digestBytes(str.getBytes());
    }

    public static synchronized String digestBytes(byte[] bytes) {
        md5Digest.update(bytes);
        return toHex(md5Digest.digest());
    }

    /**
     * Gives two lowercase hex characters per byte, so a 16-byte MD5 becomes 32 characters.
     */
    private static String toHex(byte buffer[]) {
        return bytesToHex(buffer, 0, buffer.length);
    }

    private static String bytesToHex(byte bytes[], int start, int len) {
        StringBuffer sb = new StringBuffer(len + len);
        int end = start + len;
        for (int l = start; l < end; l++) {
            appendHexByte(bytes[l], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // The high nibble comes first; byte 0xAB gives 0xA0 >> 4 = 10 -> 'a', then 0x0B -> 'b'.
        sb.append(hexDigits[(b & 0xf0) >> 4]);
        sb.append(hexDigits[b & 0x0f]);
    }
}
