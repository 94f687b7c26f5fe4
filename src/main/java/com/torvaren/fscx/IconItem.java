/*
 * Plain holder for one menu icon: a label, an id string, the drawable to show and a target class.
 * MenuItemAdapter reads the label and drawable when binding a cell and passes the whole item to
 * its click listener.
 */
package com.torvaren.fscx;

import android.graphics.drawable.Drawable;

public class IconItem {
	private String iconText;// 图标名称
	private String iconIdText;//图标编号
	private Drawable iconDraw;// 图标的drawable
	private Class<?> toClass;// 图标点击后启动activity名称

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}

	public Drawable getIconDraw() {
		return iconDraw;
	}

	public void setIconDraw(Drawable iconDraw) {
		this.iconDraw = iconDraw;
	}

	public Class<?> getToClass() {
		return toClass;
	}

	public void setToClass(Class<?> toClass) {
		this.toClass = toClass;
	}

	public String getIconIdText() {
		return iconIdText;
	}

	public void setIconIdText(String iconIdText) {
		this.iconIdText = iconIdText;
	}
}
