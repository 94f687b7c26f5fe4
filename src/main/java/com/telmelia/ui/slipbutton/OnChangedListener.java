/*
 * Callback that a switch calls with its name and its new checked state.
 */
package com.telmelia.ui.slipbutton;

/**
 * 仿苹果的开关
 *
 */
public interface OnChangedListener {
	void OnChanged(String strName, boolean CheckState);
}
