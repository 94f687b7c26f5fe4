/*
 * TextView that paints its own background shape under the text and draws at a configured alpha
 * while pressed and enabled. onDraw opens an alpha layer, draws the shape from a cached path, then
 * the text, and restores the layer. The path is rebuilt only after onSizeChanged clears its flag,
 * and corner radii are percentages of LayoutHelper's shared content width.
 */
package com.midalio.plugin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvano.travel.R;

public class ExTextView extends TextView {

	private boolean hasUpdatePath = false;
	private Paint shapePaint;
	private Path shapePath;
	private RectF shapeRectF;
	private float[] cornerRadius;

	private int alpha;
	private int shape;
	private ColorStateList solidColor;
	private ColorStateList strokeColor;
	private float strokeWidth;
	private String corner;

	public ExTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExTextView);
		alpha = ta.getInt(5, 255);
		// Shape defaults to -1, which matches no case in updatePath, so the path stays empty and
		// no shape is drawn.
		shape = ta.getInt(0, -1);
		solidColor = ta.getColorStateList(1);
		strokeColor = ta.getColorStateList(2);
		strokeWidth = ta.getDimension(3, 0);
		corner = ta.getString(4);
		ta.recycle();
		
		init();
	}

	private void init() {
		shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shapePath = new Path();
		shapeRectF = new RectF();
		cornerRadius = new float[] { 0.0f, 0.0f,
		                             0.0f, 0.0f,
		                             0.0f, 0.0f,
		                             0.0f, 0.0f };
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		if (alpha > 0 && alpha < 255) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int sc;
		if (isViewPressed()) {
			sc = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha, Canvas.ALL_SAVE_FLAG);
		} else {
			sc = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
		}
		// The shape goes first so the text lands on top, and both sit inside the layer so the
		// pressed alpha affects them together.
		drawShape(canvas);
		super.onDraw(canvas);
		canvas.restoreToCount(sc);
	}

	private boolean isViewPressed() {
		boolean isPressed = false;
		int[] states = getDrawableState();
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				isPressed = isEnabled();
				break;
			}
		}
		return isPressed;
	}

	private void drawShape(Canvas canvas) {
		updatePath();
		if (!shapePath.isEmpty()) {
			if (solidColor != null) {
				shapePaint.setStyle(Paint.Style.FILL);
		        // Colors are resolved against the current drawable state on each draw; a state
		        // with no match gives 0, fully transparent.
		        shapePaint.setColor(solidColor.getColorForState(getDrawableState(), 0));
		        canvas.drawPath(shapePath, shapePaint);
			}
			if (strokeColor != null) {
				shapePaint.setStyle(Paint.Style.STROKE);
				shapePaint.setColor(strokeColor.getColorForState(getDrawableState(), 0));
				shapePaint.setStrokeWidth(strokeWidth);
				canvas.drawPath(shapePath, shapePaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		hasUpdatePath = false;
	}

	private void updatePath() {
		// The path is built at the first draw and rebuilt after the view size changes.
		if (!hasUpdatePath) {
			hasUpdatePath = true;
			shapePath.reset();
			switch (shape) {
				case 0:
					// The rectangle is inset by half the stroke width so the stroke, centred on
					// the path, stays inside the view.
					shapeRectF.set((strokeWidth / 2), (strokeWidth / 2),
							getWidth() - (strokeWidth / 2), getHeight() - (strokeWidth / 2));
					shapePath.addRoundRect(shapeRectF, getCornerRadius(), Path.Direction.CCW);
					break;
				case 1:
					// Two half-circles joined by straight edges: for a 200x60 view with stroke 4,
					// the left arc uses (2,2,58,58), the top edge runs to x=170 and the right arc
					// uses (142,2,198,58).
					shapeRectF.set((strokeWidth / 2), (strokeWidth / 2),
							getHeight() - (strokeWidth / 2), (getHeight() - (strokeWidth / 2)));
					shapePath.addArc(shapeRectF, 90.0f, 180.0f);
					shapePath.lineTo(getWidth() - (getHeight() / 2), (strokeWidth / 2));
					shapeRectF.set(getWidth() - getHeight() + (strokeWidth / 2), (strokeWidth / 2),
							getWidth() - (strokeWidth / 2), getHeight() - (strokeWidth / 2));
					shapePath.addArc(shapeRectF, 270.0f, 180.0f);
					shapePath.lineTo(getHeight() / 2, getHeight() - (strokeWidth / 2));
					break;
				case 2:
					float centerX = getWidth() / 2.0f;
					float centerY = getHeight() / 2.0f;
					// The radius is the smaller half-side less half the stroke: a 100x60 view with
					// stroke 4 gives a circle of radius 28 at (50,30).
					float radius = (centerX > centerY) ? centerY : centerX;
					radius = (radius - (strokeWidth / 2));
					shapePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
					break;
			}
		}
	}

	private float[] getCornerRadius() {
		if (corner != null) {
			String[] values = corner.split(",");
			// Exactly four values are needed, one per corner in Path order, and each one fills
			// both the x and y radius. A wrong count leaves the previous radii, which start at
			// zero.
			if (values.length == 4) {
				for (int i = 0; i < 4; i++) {
					cornerRadius[(2 * i)] = getFloat(values[i], 0);
					cornerRadius[(2 * i) + 1] = getFloat(values[i], 0);
				}
			}
		}
		return cornerRadius;
	}

	private float getFloat(String value, float defaultValue) {
		try {
			// The value is a percentage of the content width: 2 with a width of 1080 gives 21.6
			// px. Text that fails to parse keeps the default, and a width still at 0 yields 0.
			defaultValue = (Float.parseFloat(value) * LayoutHelper.getContentWidth()) / 100.0f;
		} catch (NumberFormatException e) {}
		return defaultValue;
	}

}
