package net.elbedor.navimap;

/**
 * 瓦片索引（横向x、纵向y、级别z）
 */
public class Tile extends net.elbedor.Tile {
}
