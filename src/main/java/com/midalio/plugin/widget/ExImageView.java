/*
 * ImageView that draws at a configured alpha while pressed: onDraw renders through an offscreen
 * layer with that alpha when the view is pressed and enabled, and at full opacity otherwise.
 */
package com.midalio.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvano.travel.R;

public class ExImageView extends ImageView {

    private int alpha;
    private Bitmap bitmap;

    public ExImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExImageView);
        // Alpha comes from styleable index 0 and defaults to 255, which makes pressed and normal
        // drawing identical.
        alpha = ta.getInt(0, 255);
        ta.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        // Clearing the bitmap stops an earlier recycled bitmap from suppressing the drawing of the
        // resource image.
        bitmap = null;
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Only alpha values from 1 to 254 trigger a redraw on state changes.
        if (alpha > 0 && alpha < 255) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped altogether once the bitmap last passed to setImageBitmap has been
        // recycled.
        boolean pressed = bitmap == null || !bitmap.isRecycled();
        if (pressed) {
            int sc;
            if (isViewPressed()) {
                sc = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha, Canvas.ALL_SAVE_FLAG);
            } else {
                sc = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
            }
            super.onDraw(canvas);
            canvas.restoreToCount(sc);
        }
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

}
