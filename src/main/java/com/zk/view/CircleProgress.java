/*
 * Draws a stroked arc whose sweep is the progress out of 60, starting at the top and running
 * clockwise. setMainProgress caps values above 60 and redraws. The paint lives in the inner
 * CircleAttribute, and its color setter also redraws the outer view.
 */
package com.zk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：叫车成功后一分钟倒计时的进度（每秒一格，共60格）
 */
public class CircleProgress extends View {
	private static final int MAX = 60;
	private int mainProgress;
	private final CircleAttribute circleAttribute = new CircleAttribute();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainProgress(int progress) {
		mainProgress = Math.min(progress, MAX);
		invalidate();
	}

	public CircleAttribute getCircleAttribute() {
		return circleAttribute;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = circleAttribute.paint.getStrokeWidth();
		// The oval is inset by the stroke width so that the thick line stays inside the view's
		// bounds.
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// For example, progress 15 sweeps 360 × 15 / 60 = 90 degrees.
		canvas.drawArc(oval, -90, 360f * mainProgress / MAX, false, circleAttribute.paint);
	}

	public class CircleAttribute {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CircleAttribute() {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(8);
			paint.setColor(0xFF2E9B48);
		}

		public void setPaintColor(int color) {
			paint.setColor(color);
			invalidate();
		}
	}
}
