/*
 * Callbacks that LayoutHelper fires when height shrinks or grows at constant width.
 */
package com.midalio.plugin.widget;

public interface OnKeyboardChangeListener {

	void onKeyboardShow();

	void onKeyboardHide();

}
