/*
 * Converts percentage attributes on child views into pixels based on a shared content width, and
 * guesses keyboard visibility from height changes. generateLayoutParams parks a child's attribute
 * strings under its params key and addView moves them to the child. onMeasure fixes the content
 * width, then applies and forgets every pending child's values. The pending maps, the width and
 * the orientation are static, so a measure of any container can resize children added through
 * another helper.
 */
package com.midalio.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Map;

public class LayoutHelper {

    private static int contentOrientation = 0;
    /**
     * Width in pixels of the container directly under android.R.id.content; 0 means not yet known,
     * and resizing waits until it is set.
     */
    private static int contentWidth = 0;
    /**
     * Children waiting to be resized, each with its attribute strings keyed by attribute id.
     */
    private static final Map<View, SparseArray<String>> viewMap = new HashMap<>();
    /**
     * Attributes read at inflation, keyed by the params object's hashCode, until addView claims
     * them.
     */
    private static final SparseArray<SparseArray<String>> paramsArray = new SparseArray<>();

    /**
     * Spec sizes from this helper's previous measure outside edit mode, used for keyboard
     * detection.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private Context context;
    private OnKeyboardChangeListener listener;

    public static int getContentWidth() {
        return contentWidth;
    }

    public LayoutHelper(Context context) {
        this.context = context;
    }

    public void setOnKeyboardChangerListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void generateLayoutParams(int key, AttributeSet attrs) {
        SparseArray<String> params = new SparseArray<>();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Layout);
        saveAttribute(params, R.attr.ex_sizeLayout, ta.getString(0));
        saveAttribute(params, R.attr.ex_minLayout, ta.getString(1));
        saveAttribute(params, R.attr.ex_maxLayout, ta.getString(2));
        saveAttribute(params, R.attr.ex_drawableLayout, ta.getString(3));
        saveAttribute(params, R.attr.ex_margin, ta.getString(4));
        saveAttribute(params, R.attr.ex_padding, ta.getString(5));
        saveAttribute(params, R.attr.ex_textSize, ta.getString(6));
        ta.recycle();
        // Params with none of the seven attributes are not stored, so addView finds nothing for
        // them.
        if (params.size() > 0) {
            paramsArray.put(key, params);
        }
    }

    private void saveAttribute(SparseArray<String> params, int resId, String value) {
        if (value != null) {
            params.put(resId, value);
        }
    }

    public void addView(int key, View view) {
        SparseArray<String> params = paramsArray.get(key);
        if (params != null) {
            viewMap.put(view, params);
            paramsArray.remove(key);
        }
    }

    public void onMeasure(ViewGroup view, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // In the layout editor the first measured width becomes the content width, and keyboard
        // tracking is skipped.
        if (view.isInEditMode()) {
            if (contentWidth == 0) {
                contentWidth = width;
            }
        } else {
            int orientation = view.getResources().getConfiguration().orientation;
            // Only the container placed directly in the content frame sets the width: on its first
            // measure, and again after the orientation changes, for example 1080 in portrait and
            // then 1920 after rotation.
            if ((contentWidth == 0 || contentOrientation != orientation)
                    && view.getParent() != null
                    && ((View) view.getParent()).getId() == android.R.id.content) {
                contentOrientation = orientation;
                contentWidth = width;
            }
            if (listener != null) {
                // At an unchanged width, a taller spec counts as the keyboard hiding and a shorter
                // one as it showing.
                if (lastWidth == width && lastHeight < height) {
                    listener.onKeyboardHide();
                } else if (lastWidth == width && lastHeight > height) {
                    listener.onKeyboardShow();
                }
            }
            lastWidth = width;
            lastHeight = height;
        }

        // Runs on every measure, in edit mode too, yet each pending view is applied at most once.
        resizeAll();
    }

    private void resizeAll() {
        // Views added before the content width is known stay queued until a later measure.
        if (contentWidth > 0 && viewMap.size() > 0) {
            for (Map.Entry<View, SparseArray<String>> entry : viewMap.entrySet()) {
                resize(entry.getKey(), entry.getValue());
            }
            viewMap.clear();
        }
    }

    public void resize(View v, SparseArray<String> params) {
        for (int i = 0; i < params.size(); i++) {
            int key = params.keyAt(i);
            switch (key) {
                case R.attr.ex_sizeLayout:
                    updateSizeLayout(v, params.get(key));
                    break;
                case R.attr.ex_minLayout:
                    updateMinLayout(v, params.get(key));
                    break;
                case R.attr.ex_maxLayout:
                    updateMaxLayout(v, params.get(key));
                    break;
                case R.attr.ex_drawableLayout:
                    updateDrawableLayout(v, params.get(key));
                    break;
                case R.attr.ex_margin:
                    updateMargin(v, params.get(key));
                    break;
                case R.attr.ex_padding:
                    updatePadding(v, params.get(key));
                    break;
                case R.attr.ex_textSize:
                    updateTextSize(v, params.get(key));
                    break;
            }
        }
        // Clearing the array also empties the map entry that was passed in, so a later call with
        // it applies nothing.
        params.clear();
    }

    private void updateSizeLayout(View v, String value) {
        // Takes two values, width then height; a value that fails to parse keeps the current
        // param, so "50,wrap" sets only the width.
        String[] sizes = value.split(",");
        if (sizes.length == 2) {
            // Requires the child's params to be MarginLayoutParams, as updateMargin does; other
            // types throw ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.width = getInt(sizes[0], params.width);
            params.height = getInt(sizes[1], params.height);
            v.setLayoutParams(params);
        }
    }

    private void updateMinLayout(View v, String value) {
        String[] sizes = value.split(",");
        if (sizes.length == 2) {
            int width = getInt(sizes[0], -1);
            int height = getInt(sizes[1], -1);
            // Values that parse to 0 or fail to parse leave the minimum unchanged.
            if (width > 0) v.setMinimumWidth(width);
            if (height > 0) v.setMinimumHeight(height);
        }
    }

    private void updateMaxLayout(View v, String value) {
        String[] sizes = value.split(",");
        if (sizes.length == 2) {
            int width = getInt(sizes[0], -1);
            int height = getInt(sizes[1], -1);
            if (width > 0) {
                if (v instanceof TextView) {
                    ((TextView) v).setMaxWidth(width);
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setMaxWidth(width);
                }
            }
            if (height > 0) {
                if (v instanceof TextView) {
                    ((TextView) v).setMaxHeight(height);
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setMaxHeight(height);
                }
            }
        }
    }

    private void updateDrawableLayout(View v, String value) {
        if (!(v instanceof TextView)) {
            return;
        }
        String[] sizes = value.split(",");
        // Takes three values: drawable width, height and padding. The size applies to all four
        // compound drawables, and only when both parts are positive.
        if (sizes.length == 3) {
            int width = getInt(sizes[0], -1);
            int height = getInt(sizes[1], -1);
            int padding = getInt(sizes[2], -1);

            if (width > 0 && height > 0) {
                // Bounds set in place take effect after the same drawables are passed back to
                // setCompoundDrawables.
                Drawable[] drawables = ((TextView) v).getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                    }
                }
                ((TextView) v).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            if (padding > 0) {
                ((TextView) v).setCompoundDrawablePadding(padding);
            }
        }
    }

    private void updateMargin(View v, String value) {
        String[] margins = value.split(",");
        // Takes four values in left, top, right, bottom order; each value that fails to parse
        // keeps its current margin.
        if (margins.length == 4) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.leftMargin = getInt(margins[0], params.leftMargin);
            params.topMargin = getInt(margins[1], params.topMargin);
            params.rightMargin = getInt(margins[2], params.rightMargin);
            params.bottomMargin = getInt(margins[3], params.bottomMargin);
            v.setLayoutParams(params);
        }
    }

    private void updatePadding(View v, String value) {
        String[] paddings = value.split(",");
        if (paddings.length == 4) {
            int left = getInt(paddings[0], v.getPaddingLeft());
            int top = getInt(paddings[1], v.getPaddingTop());
            int right = getInt(paddings[2], v.getPaddingRight());
            int bottom = getInt(paddings[3], v.getPaddingBottom());
            v.setPadding(left, top, right, bottom);
        }
    }

    private void updateTextSize(View v, String value) {
        if (v instanceof TextView) {
            // The size is set in pixels because the percentage is already converted: 4 at a width
            // of 1080 gives 43.2 px.
            float textSize = getFloat(value, -1.0f);
            if (textSize > 0) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    private float getFloat(String value, float defaultValue) {
        try {
            // The value is a percentage of the content width: "50" at 1080 gives 540.0. Text that
            // fails to parse returns the default unchanged.
            defaultValue = (Float.parseFloat(value) * contentWidth) / 100.0f;
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    private int getInt(String value, int defaultValue) {
        // Parsed values round to the nearest pixel, so 4.5 percent of 1080 is 48.6, giving 49.
        return Math.round(getFloat(value, defaultValue));
    }

}
