/*
 * Mutable holder of three integer tile indices with no checks or logic.
 */
package net.elbedor;

/**
 * 瓦片索引（横向x、纵向y、级别z）
 */
public class Tile {
	public int x;
	public int y;
	public int z;
}
