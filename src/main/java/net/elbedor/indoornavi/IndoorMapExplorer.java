/*
 * A gesture listener that passes every callback, with its arguments and return value, straight to
 * a wrapped listener. It can be handed to a GestureDetector in place of that listener.
 */
package net.elbedor.indoornavi;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class IndoorMapExplorer implements GestureDetector.OnGestureListener
{
    /**
     * Public, so callers can swap the target after construction; the change applies from the next
     * callback.
     */
    public GestureDetector.OnGestureListener onGestureListener;

    /**
     * The listener must not be null, because every callback dereferences it without a check.
     */
    public IndoorMapExplorer(GestureDetector.OnGestureListener nGestureListener)
    {
        onGestureListener = nGestureListener;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return onGestureListener.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        onGestureListener.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {

        return onGestureListener.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        return onGestureListener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        onGestureListener.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        return onGestureListener.onFling(e1, e2, velocityX, velocityY);
    }
}
