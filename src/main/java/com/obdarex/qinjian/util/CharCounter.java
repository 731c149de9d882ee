package com.obdarex.qinjian.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字、英文字符统计类。
 */
public class CharCounter {
	/**
	 * 计算字符个数
	 * @param text
	 * @return
	 */
	public static int countCharacters(String text) {
		int count = 0;
		if (TextUtils.isEmpty(text)) { // 异常输入
			return count;
		}
		// config[2] is the character count, not the weighted count in config[0].
		int[] config = analyzeText(text); // 得到字节数组，字符个数
		count = config[2];
		return count;
	}

	/**
	 * 按UTF-8字节分析text，返回{加权计数, 遍历的字节数, 字符个数}。
	 * 单字节、双字节字符计1，三字节、四字节字符的字符个数计2。
	 * @param text
	 * @return
	 */
	public static int[] analyzeText(String text) {
		// Empty or null text returns {0, 0, 0}.
		int[] config = new int[3];
		if (!TextUtils.isEmpty(text)) { // 异常输入
			int alphaNumberCount = 0; // 加权计数
			int bytesLength = 0; // 遍历的字节数（跳过的后续字节不计）
			int charCount = 0; // 字符个数
			byte bytes[] = new byte[0];
			try {
				bytes = text.getBytes("utf-8"); // UTF-8
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			for (int i = 0, l = bytes.length; i < l; i++) { // 统计所有字节数，字符个数
				bytesLength++;
				byte singleByte = bytes[i]; // 注意byte是有符号的
				int b = 0xFF & singleByte; // 处理成无符号的
				String binaryString = Integer.toBinaryString(b); // 转换成二进制字符串（省略了前导0）
				// A string with leading zeros dropped that is shorter than 8 digits means the byte
				// is below 0x80, i.e. ASCII.
				if (binaryString.length() < 8) { // 单字节字符
					charCount++;
					alphaNumberCount++;
				} else {
					// Example: "a汉" is 4 bytes. 'a' adds 1, and the three-byte lead adds 2 and
					// skips its 2 continuation bytes, giving {3, 2, 3}.
					int offset = binaryString.indexOf("0");
					// A lone continuation byte gives 0, matches no branch and only adds to
					// bytesLength.
					int charLength = offset - 1; // 前导1的个数减1
					if (charLength == 1) { // 双字节字符，如带重音的拉丁字母、西里尔字母
						charCount++;
						alphaNumberCount++;
						i += 1;
					} else if (charLength == 2) { // 三字节字符，如汉字
						charCount += 2;
						alphaNumberCount += 2;
						i += 2;
					} else if (charLength == 3) { // 四字节字符，如emoji表情
						alphaNumberCount += 2;
						charCount += 2;
						i += 3;
					} else if (charLength == 4) { // 五字节前导
						alphaNumberCount += 4;
						charCount += 2;
						i += 4;
					}
				}
			}
			config[0] = alphaNumberCount;
			config[1] = bytesLength;
			config[2] = charCount;
		}
		return config;
	}

    /**判断首字符是否是四字节的UTF-8字符，如emoji
     * @param kchar
     * @return
     */
	public static boolean isThreeByteLead(String kchar) {
		boolean isThreeByteLead = false;
		byte bytes[] = null;
		try {
			bytes = kchar.getBytes("utf-8"); // UTF-8
			// Only the first UTF-8 byte is examined; true means a four-byte lead such as an emoji.
			byte singleByte = bytes[0]; // 储存成有符号的
			int b = 0xFF & singleByte; // 处理成无符号的
			String binaryString = Integer.toBinaryString(b); // 转换成二进制字符串（省略了前导0）
			int offset = binaryString.indexOf("0");
			int charLength = offset - 1; // 前导1的个数减1
			if (charLength == 3) { // 四字节字符
				isThreeByteLead = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return isThreeByteLead;
	}
}
