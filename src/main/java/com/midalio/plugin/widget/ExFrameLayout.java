/*
 * FrameLayout that passes its XML children's extra attributes to a LayoutHelper. Inflation builds
 * each child's params and the helper captures the attributes then; addView ties them to the child
 * through the params' hashCode, and onMeasure applies them.
 */
package com.midalio.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExFrameLayout extends FrameLayout {

    private LayoutHelper layoutHelper;

    public ExFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutHelper = new LayoutHelper(context);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams params = super.generateLayoutParams(attrs);
        layoutHelper.generateLayoutParams(params.hashCode(), attrs);
        return params;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Must run before super.addView with the same params object, because its hashCode is the
        // key that generateLayoutParams stored under.
        layoutHelper.addView(params.hashCode(), child);
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs first so that sizes it sets on children apply in this measure pass.
        layoutHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnKeyboardChangerListener(OnKeyboardChangeListener listener) {
        layoutHelper.setOnKeyboardChangerListener(listener);
    }

}
