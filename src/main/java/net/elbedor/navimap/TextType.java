/*
 * Holds text font settings; typeface stays null and size 0 until assigned.
 */
package net.elbedor.navimap;

import android.graphics.Typeface;

class TextType {
	Typeface  typeface = null; //描边文字参数-字体，粗体或者倾斜或者正常
	int textSize = 0;	//描边文字参数-字号
    TextType(){
    }
}
