/*
 * Shows a subway line map decoded once from resources and lets zoom controls rescale it. Each
 * click changes shared scale factors and renders a new scaled copy of the original bitmap through
 * a Matrix, so each zoom level is drawn from the source bitmap and not from an earlier scaled
 * copy. Scale 1 is the upper limit: zoom-in grows the scale only while it is below 1, and zoom-out
 * shrinks it only while it is above 0.2.
 */
package com.zk.dtcx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.solvano.travel.R;

public class XltFragment extends Fragment {

	private LinearLayout layout;
	private RelativeLayout layout1;
	private ZoomControls zoom; private ImageView img;

	private int id = 0;
	private Bitmap bmp;
	private int displayWidth;
	private int displayHeight;

	/**
	 * Both factors change together, so the map keeps its aspect ratio.
	 */
	private float scaleWidth = 1;
	private float scaleHeight = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.dtcx_xlt, null, false);

		layout1 = (RelativeLayout) view.findViewById(R.id.layout1);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		displayWidth = dm.widthPixels;

		displayHeight = dm.heightPixels;

		// Kept as the source for every rescale.
		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.dtxlt);
		img = (ImageView) view.findViewById(R.id.imageView_xlt);

		zoom = (ZoomControls) view.findViewById(R.id.zoomControls1);
		img = (ImageView) view.findViewById(R.id.imageView_xlt);
		zoom.setIsZoomInEnabled(true);
		zoom.setIsZoomOutEnabled(true);

		zoom.setOnZoomInClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int bmpWidth = bmp.getWidth();
				int bmpHeight = bmp.getHeight();

				// Starting at 1, zoom-in leaves the scale unchanged; after one zoom-out (0.8) a
				// zoom-in brings it back to about 1.
				if (scaleWidth < 1) {
					scaleWidth = (float) (scaleWidth * 1.25);
					scaleHeight = (float) (scaleHeight * 1.25);
				}

				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				// Produces a new bitmap of the full source area, scaled by the matrix with
				// filtering on, each time the button is pressed.
				Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
						bmpHeight, matrix, true);

				img.setImageBitmap(resizeBmp);

			}
		});
		zoom.setOnZoomOutClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int bmpWidth = bmp.getWidth();
				int bmpHeight = bmp.getHeight();

				// Zoom-out steps go 0.8, 0.64, 0.512, 0.41, 0.33, 0.26, 0.21; at 0.21 the check
				// still passes, so the lowest scale reached is about 0.168.
				if (scaleWidth > 0.2) {
					scaleWidth = (float) (scaleWidth * 0.8);
					scaleHeight = (float) (scaleHeight * 0.8);
				}

				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
						bmpHeight, matrix, true);

				img.setImageBitmap(resizeBmp);

			}
		});

		return view;
	}
}
