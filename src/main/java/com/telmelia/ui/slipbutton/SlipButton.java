/*
 * Custom View that draws a pill-shaped on/off switch whose state is the public field NowChoose. A
 * click flips the state and redraws the view. It then calls the listener with the name stored by
 * SetOnChangedListener.
 */
package com.telmelia.ui.slipbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仿苹果的开关：点按在开和关之间切换，NowChoose 为当前状态（开为绿色，关为灰色），
 * 切换时通知监听者，并带上设置监听时给的名字
 */
public class SlipButton extends View {
	public boolean NowChoose = false;
	private String strName;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes touches reach performClick even without an OnClickListener.
		setClickable(true);
	}

	public void SetOnChangedListener(String strName, OnChangedListener l) {
		this.strName = strName;
		this.listener = l;
	}

	public void setChecked(boolean checked) {
		NowChoose = checked;
		invalidate();
	}

	@Override
	public boolean performClick() {
		// The state is flipped before the listener runs, so the listener receives the new value.
		setChecked(!NowChoose);
		if (listener != null) {
			listener.OnChanged(strName, NowChoose);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// Asks for 50 by 28 dp, for example 100 by 56 px at density 2, within the parent's limits.
		setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		paint.setColor(NowChoose ? 0xFF4CAF50 : 0xFFBDBDBD);
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
		paint.setColor(Color.WHITE);
		// A height of 56 gives r = 28, so the knob has radius 26 and its centre sits at x = 28
		// when off or at width minus 28 when on.
		canvas.drawCircle(NowChoose ? getWidth() - r : r, r, r - 2, paint);
	}
}
