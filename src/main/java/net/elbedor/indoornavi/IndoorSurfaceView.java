/*
 * View subclass with only a Context constructor; it adds no drawing or state.
 */
package net.elbedor.indoornavi;

import android.content.Context;
import android.view.View;

/**
 * 室内图上层的透明视图（位于IndoorGLSurfaceView之上）
 */
public class IndoorSurfaceView extends View {
	public IndoorSurfaceView(Context context) {
		super(context);
	}
}
