package net.elbedor.util;

/**
 * 设备参数
 */
public class DeviceApi {
	/** 屏幕密度 */
	public static int densityDPI = 160;
}
