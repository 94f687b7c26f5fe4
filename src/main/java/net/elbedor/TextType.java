package net.elbedor;

import android.graphics.Typeface;

/**
 * textStyle uses the same numbering as Android's Typeface style constants.
 */
class TextType {
	Typeface		typeface	= null;
	int				textStyle	= 0;			// 字体样式 0 普通||1 加粗|| 2 斜体 || 3 加粗斜体
}
