package net.elbedor.navimap;

/**
 * 地图数据提供者基类
 */
public abstract class MapProvider {
	/** 地图数据在存储根路径下的目录名 */
	public static final String PROVIDER_NAME_SHOWMAP = "ShowMap";
}
