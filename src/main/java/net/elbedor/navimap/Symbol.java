/*
 * Stores one drawing style: a color, a line width and a type code. Each setter overwrites some of
 * these fields and keeps any others as they were.
 */
package net.elbedor.navimap;

public class Symbol {
	
	int lineWidth = 0;
	Color color = null;
	int symbolType = 0;
	
	/**
	 * Non-static, so a Color is created through a Symbol, as symbol.new Color().
	 */
	public class Color {
		public int a;
		public int b;
		public int g;
		public int r;
	}
	
	public void setPointSymbol(Color color){
		this.color = color;
		this.symbolType = 0x01;
	}

	public void setLineSymbol(Color color, int lineWidth){
		this.color = color;
		this.lineWidth = lineWidth;
	}
	
	public void setGonSymbol(Color color){
		this.color = color;
	}
	
	public void setSurface(Color color, int symbolType, int fBorderWidth){
		this.color = color;
		this.lineWidth = fBorderWidth;
		this.symbolType = symbolType;
	}
}
