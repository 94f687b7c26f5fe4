/*
 * Holder pairing raw image bytes with the image's pixel width and height.
 */
package net.elbedor;

/**
 * 图片纹理数据（GenTexture.load_image返回给引擎）
 */
public class TextureInfo {
	public byte[] textureData;
	public int textureWidth;
	public int textureHeight;
}
