// Stand-in for afinal (not served by any registry): loads an image into a view with the served
// universal-image-loader.
package net.tsz.afinal;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
    public static FinalBitmap create(Activity activity) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        return new FinalBitmap();
    }

    public void display(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
