package com.torvaren.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 通用工具方法
 */
public class AndroidUtil {

	/**
	 * 字符串转为UTF-8输入流
	 */
	public static InputStream getStringStream(String str) {
		if (str == null) {
			return null;
		}
		try {
			return new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
