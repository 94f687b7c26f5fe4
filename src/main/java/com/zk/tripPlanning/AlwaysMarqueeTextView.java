/*
 * Reports itself as focused at all times, so a marquee TextView keeps scrolling even while another
 * view holds focus.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动显示的文字：总当作有焦点，跑马灯不停
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
