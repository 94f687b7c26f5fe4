package com.torvaren.fscx.component;

import android.widget.Button;

/**
 * 刷新按钮点击事件监听器
 */
public interface RefreshListener {
	//刷新
	public void refreshClicked(Button b);

}
