// Part of the Robolectric stand-in (not the app's): Robolectric's own shadow of
// ZoomButtonsController builds no zoom controls, so the map controller's calls on them would fail
// there; this shadow keeps their state instead (visible, zoom in/out enabled).
package net.elbedor.shadows;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsControllerState extends ShadowZoomButtonsController {
    private boolean visible, zoomInEnabled = true, zoomOutEnabled = true;

    @Implementation
    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Implementation
    protected boolean isVisible() {
        return visible;
    }

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
        zoomInEnabled = enabled;
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
        zoomOutEnabled = enabled;
    }

    @Implementation
    protected boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
