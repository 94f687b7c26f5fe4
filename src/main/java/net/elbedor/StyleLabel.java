/*
 * Plain data holder for a text label's look. The background, border and text colour and size
 * values sit in public fields, each mirrored by a getter, with no validation or logic.
 */
package net.elbedor;

/**
 * 引擎标注文字的样式（引擎调用GenTexture绘制标注时传入）
 */
public class StyleLabel {
	public int back;
	public int backColor;
	public int border;
	public int borderColor;
	public float borderSize;
	public int color;
	public int size;

	public int getBack() {
		return back;
	}

	public int getBackColor() {
		return backColor;
	}

	public int getBorder() {
		return border;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getBorderSize() {
		return borderSize;
	}

	public int getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}
}
