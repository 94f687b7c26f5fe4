package net.elbedor;

/**
 * 地图管理器（MapView.initMapManager的参数）
 */
public class MapManager {
}
