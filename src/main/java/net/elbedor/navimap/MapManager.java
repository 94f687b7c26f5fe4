package net.elbedor.navimap;

/**
 * 导航地图管理器（MapView.initMapManager的参数）
 */
public class MapManager {
}
