/*
 * Result screen activity that only runs the base class creation step and sets no layout of its
 * own.
 */
package com.torvaren.fscx.ctky.activity;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;

/**
 * 车次选择结果显示界面
 * 
 *
 */
public class BccxShowResultActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
