package com.solvano.travel.common;

/**
 * 发布开关：为 false 时叫车首页用固定的测试位置代替定位结果
 */
public class AppData {
	public static boolean is_release = true;
}
