/*
 * Fills station rows of the item layout with a name, an address, a phone number and a picture,
 * each read by key from a map and trimmed. Pictures are loaded through the shared ImageLoader
 * instance with options from ImageLoad, which show default_img while loading, for an empty URI and
 * on failure, and round the corners. AnimateFirstDisplayListener fades a picture in only the first
 * time its URI finishes loading, and rows with an empty img value get default_img directly.
 */
package com.melreria.it.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solvano.travel.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类型：BaseAdapter
 * 功能：车站列表适配器
 */

public class StationAdapter extends BaseAdapter {	//继承BaseAdapter
	private Context context; 					//运行上下文
	private List<? extends Map<String, ?>> mylist;		//信息列表
	private LayoutInflater layoutInflater;
	private TextView name,address,tell;
	private ImageView img;
	/**
	 * One listener serves every row, so its record of shown URIs covers the whole list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * This is built by ImageLoad, which getView calls whenever it inflates a row, before that
	 * row's first displayImage call.
	 */
	private DisplayImageOptions options;
	public StationAdapter(Context context, List<? extends Map<String, ?>> list) {
		this.context = context;
		layoutInflater=LayoutInflater.from(context);
		mylist = list;
	}
	
	@Override
	public int getCount() {
		return mylist.size();				//返回数据项数量
	}
	
	@Override
	public Object getItem(int position) {
		return mylist.get(position);		//返回数据项的内容
	}
	
	@Override
	public long getItemId(int position){
		return position;					//返回数据项的ID
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	//返回数据项显示界面
		// A recycled row is reused, and only a newly inflated one triggers ImageLoad.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.item, null);
			ImageLoad();
		}
		name=(TextView) convertView.findViewById(R.id.station_item_name);  	 							//站名		
		address=(TextView) convertView.findViewById(R.id.station_address);     							//地址
		tell=(TextView) convertView.findViewById(R.id.station_tell);          							//电话
		img=(ImageView) convertView.findViewById(R.id.station_img);          				   			//图片
		name.setText(mylist.get(position).get("name").toString().trim());              					//站名
		// Address and phone get the fixed labels "地址：" and "电话：" in front of their values.
		address.setText("地址："+mylist.get(position).get("address").toString().trim());    	  			//地址	
		tell.setText("电话："+mylist.get(position).get("tell").toString().trim());    	  					//电话
		// An empty "img" skips loading; the ImageView is reset to the default image instead.
		if(!"".equals(mylist.get(position).get("img").toString().trim())){								//图片	
			ImageLoader.getInstance().displayImage(mylist.get(position).get("img").toString().trim(), 	img, options, animateFirstListener);
		}else{
			// A reused row may still have a pending load for its earlier URI. Cancelling it keeps
			// that load from replacing the default image.
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(R.drawable.default_img);
		}																
		return convertView;
	}
	/**
	 * ImageView初始化
	 */
    public void ImageLoad(){
        // default_img covers loading, an empty URI and failure. Images are not cached in memory,
        // EXIF rotation and flipping are applied, and corners are rounded with a radius of 20
        // pixels.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img) //设置图片下载期间及地址为空时显示的图片
		.showImageOnFail(R.drawable.default_img).cacheInMemory(false) 	//设置下载的图片是否缓存在内存中
		.considerExifParams(true) 										//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(20)) 
		.build();														//创建配置过得DisplayImageOption对象
    }
    /**
     * This listener fades an image in over 500 ms only on the first successful load of each URI,
     * and later loads of the same URI appear without animation. It keeps every faded-in URI for as
     * long as the adapter exists.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load delivers no bitmap, so nothing is animated or recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completion for a URI finds it absent, animates it and adds
                // it, and a second completion finds it present and skips the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
