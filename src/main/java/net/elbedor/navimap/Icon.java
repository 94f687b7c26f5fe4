/*
 * Subclass of net.elbedor.Icon passing both constructors straight to the superclass.
 */
package net.elbedor.navimap;

/**
 * 导航地图的图标纹理，与net.elbedor.Icon相同
 */
public class Icon extends net.elbedor.Icon {
	public Icon() {
		super();
	}

	public Icon(String text) {
		super(text);
	}
}
