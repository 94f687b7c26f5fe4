/*
 * Loads network images with Universal Image Loader and sets them as a view's background.
 * displayImage tags the view with the URL, shows a placeholder, and checks the tag again when the
 * load ends before applying the bitmap. The loader is initialised on first use with default
 * settings.
 */
package com.torvaren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载：作为控件背景显示，加载前显示默认图。控件的tag设为图片地址，点击时据此找到对应数据。
 */
public class ImageManager {
	private Context context;

	private ImageManager(Context context) {
		this.context = context;
		ImageLoader loader = ImageLoader.getInstance();
		// The shared loader must be initialised before use; the isInited check makes every later
		// from() call reuse the first configuration.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static ImageManager from(Context context) {
		return new ImageManager(context);
	}

	/**
	 * 显示图片
	 * @param target 显示图片的控件（设为背景）
	 * @param url 图片地址
	 * @param defaultResId 加载完成前的默认图
	 */
	public void displayImage(final View target, final String url, int defaultResId) {
		// The tag must be set before loading starts; it lets a reused view ignore a late result
		// for an older URL.
		target.setTag(url);
		target.setBackgroundResource(defaultResId);
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// 控件已换作显示其他图片时不再设置
				if (loadedImage != null && url.equals(target.getTag())) {
					// View.setBackground requires API level 16 or higher.
					target.setBackground(new BitmapDrawable(context.getResources(), loadedImage));
				}
			}
		});
	}
}
