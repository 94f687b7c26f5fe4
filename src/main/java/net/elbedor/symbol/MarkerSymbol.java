/*
 * Base for point symbols, holding size and anchor offset as floats. The no-argument constructor
 * leaves all four at 0, and the copy constructor duplicates them from another symbol.
 */
package net.elbedor.symbol;

/**
 * 点符号的基类：宽、高和相对锚点的偏移
 */
public abstract class MarkerSymbol implements Symbol {
	private static final long serialVersionUID = 1L;
	private float width;
	private float height;
	private float offsetX;
	private float offsetY;

	public MarkerSymbol() {
	}

	/**
	 * Copies only the four fields declared here, so subclasses copy their own state; a null symbol
	 * throws NullPointerException.
	 */
	public MarkerSymbol(MarkerSymbol symbol) {
		this.width = symbol.width;
		this.height = symbol.height;
		this.offsetX = symbol.offsetX;
		this.offsetY = symbol.offsetY;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
}
