/*
 * Singleton pinyin converter: the one shared instance holds an output format set to drop tones,
 * and getSelling maps each character to its first pinyin reading or keeps the character as it is.
 */
package com.torvaren.fscx.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（pinyin4j）：汉字换成不带声调的拼音，其他字符照原样保留
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 一句话的拼音，如"售票机"为"shoupiaoji" */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws NullPointerException here; an empty string returns an empty string.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Characters with no reading (null or empty array) are appended unchanged, so "A1"
			// stays "A1"; for characters with several readings only the first one is used.
			buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
