package com.torvaren.fscx.component;

import android.widget.Button;

/**
 * 标题点击事件监听器
 */
public interface TitleListener {
	//地图
	public void mapBtnClicked(Button b);
	//查看地图
	public void lookMap();
	//查看列表
	public void lookList();
	

}
