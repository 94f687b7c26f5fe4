package net.elbedor;

/**
 * 地图要素使用的符号类 设定符号的基本属性，如：颜色，尺寸
 *
 */
public class Symbol {

	/**
	 * 线符号的宽度
	 */
	int lineWidth;
	
	/**
	 * 符号的基本颜色
	 */
	Color color;

	/**
	 * 符号样式，点符号时为1
	 */
	int style;

	/**
	 * 符号颜色类
	 */
	public class Color {
		/**
		 * 符号颜色
		 */
		public int r, g, b, a;
	}

	/**
	 * There is no color (null) and style is 0 until a setter runs.
	 */
	public Symbol() {
		lineWidth = 0;
		color = null;
		style = 0;
	}

	/**
	 * 设定点类型的符号
	 * 
	 * @param color - Color 符号颜色
	 */
	public void setPointSymbol(Color color) {
		this.color = color;
		// Style 1 marks a point symbol. The line and surface setters do not reset color or style,
		// except that setSurface overwrites style.
		style = 1;
	}

	/**
	 * 设定线型符号
	 * 
	 * @param color - Color  线颜色
	 * @param width - int    线宽度
	 */
	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.lineWidth = width;
	}

	/**
	 * 设定面状符号
	 * 
	 * @param color - Color  线颜色
	 */
	public void setGonSymbol(Color color) {
		this.color = color;
	}

	/**
	 * 设定平面符号，可填充的面，如行政区域
	 * 
	 * @param color - Color  线 颜色
	 * @param style - int    平面填充的样式
	 * @param width - int    线的宽度
	 */
	public void setSurface(Color color, int style, int width) {
		this.color = color;
		this.lineWidth = width;
		this.style = style;
	}
}
