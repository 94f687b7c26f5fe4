/*
 * Plain mutable holder for one icon. It keeps a byte buffer, two width and height pairs, an anchor
 * x and y as floats, a selection flag, and text that can be set at construction or later. There is
 * no logic, and values are stored and returned exactly as given.
 */
package net.elbedor;

/**
 * 图标纹理：RGBA像素数据、纹理尺寸（2的幂）、实际尺寸和锚点
 */
public class Icon {
	private String text;
	private byte[] bytes;
	private int nWidth;
	private int nHeight;
	private int mWidth;
	private int mHeight;
	private float fIcon_center_x;
	private float fIcon_center_y;
	private boolean isbSelFlag;

	public Icon() {
	}

	public Icon(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the stored array itself, so changes made through it also change this icon's data.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Keeps a reference to the caller's array rather than a copy.
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getnWidth() {
		return nWidth;
	}

	public void setnWidth(int nWidth) {
		this.nWidth = nWidth;
	}

	public int getnHeight() {
		return nHeight;
	}

	public void setnHeight(int nHeight) {
		this.nHeight = nHeight;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public float getfIcon_center_x() {
		return fIcon_center_x;
	}

	public void setfIcon_center_x(float fIcon_center_x) {
		this.fIcon_center_x = fIcon_center_x;
	}

	public float getfIcon_center_y() {
		return fIcon_center_y;
	}

	public void setfIcon_center_y(float fIcon_center_y) {
		this.fIcon_center_y = fIcon_center_y;
	}

	public boolean isIsbSelFlag() {
		return isbSelFlag;
	}

	public void setIsbSelFlag(boolean isbSelFlag) {
		this.isbSelFlag = isbSelFlag;
	}
}
