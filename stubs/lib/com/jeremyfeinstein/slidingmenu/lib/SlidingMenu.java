// Stand-in for SlidingMenu (not served by any registry): a layout that holds the menu behind the
// content and slides the content aside to show it, on a call or on a horizontal drag that starts
// where the touch mode above allows (margin: within 48dp of the menu's edge; fullscreen:
// anywhere; none: never).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

    private View menu, content;
    private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset, shadowDrawable;
    private float fadeDegree;
    private boolean menuShowing, mayDrag, dragging;
    private float downX, downY;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View view) {
        if (menu != null) removeView(menu);
        menu = view;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    public void setContent(View view) {
        if (content != null) removeView(content);
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    public void setTouchModeAbove(int touchModeAbove) { this.touchModeAbove = touchModeAbove; }
    /**
     * Only the id is kept and no shadow is drawn, unlike SlidingMenu, which draws it beside the
     * content.
     */
    public void setShadowDrawable(int resId) { shadowDrawable = resId; }
    public void setBehindOffsetRes(int resId) { behindOffset = getResources().getDimensionPixelSize(resId); }
    /**
     * Stored only; the menu does not fade as it does in SlidingMenu.
     */
    public void setFadeDegree(float fadeDegree) { this.fadeDegree = fadeDegree; }
    public void setOnClosedListener(OnClosedListener listener) { onClosedListener = listener; }
    public boolean isMenuShowing() { return menuShowing; }

    public void toggle() {
        if (menuShowing) showContent(); else showMenu();
    }

    public void showMenu() {
        menuShowing = true;
        if (menu != null) menu.setVisibility(VISIBLE);
        // The content jumps into place with no sliding animation, unlike SlidingMenu, which
        // scrolls it smoothly.
        if (content != null) content.setTranslationX((mode == RIGHT ? -1 : 1) * Math.max(0, getWidth() - behindOffset));
    }

    public void showContent() {
        menuShowing = false;
        if (content != null) content.setTranslationX(0);
        if (menu != null) menu.setVisibility(INVISIBLE);
        if (onClosedListener != null) onClosedListener.onClosed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return mayDrag;
    }

    /** Follows a touch: true once it is a horizontal drag; at its end the menu opens or closes. */
    private boolean drag(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            float margin = 48 * getResources().getDisplayMetrics().density;
            boolean atEdge = (mode != RIGHT && downX <= margin) || (mode != LEFT && downX >= getWidth() - margin);
            mayDrag = touchModeAbove != TOUCHMODE_NONE && (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN || atEdge);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mayDrag && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                // The content does not follow the finger during the drag as in SlidingMenu; it
                // moves only at release.
                dragging = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                boolean open = mode == LEFT ? dx > 0 : mode == RIGHT ? dx < 0 : !menuShowing;
                if (open && !menuShowing) showMenu();
                else if (!open && menuShowing) showContent();
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
