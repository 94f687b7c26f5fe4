/*
 * Gives each image resource id its own ImageView, created up front in the constructor, and hands
 * that same view back for its position on every getView call, so convertView is never reused.
 * setFocus paints every view's background black and the chosen one yellow.
 */
package com.zk.airplaneInfo;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AirplaneImageAdapter extends BaseAdapter {
	   private Context context;
	   // 显示的图片ID
	   private Integer[] imgeIDs;
	   private ImageView[] imageViews;
	   private int width;
	   private int height;
	   
	   public AirplaneImageAdapter(Context context,Integer[] img,int w,int h) {
	       this.context = context;
	       this.imgeIDs = img;
	       this.width=w;
	       this.height=h;
	       // One view per id, so a null id array throws here.
	       imageViews=new ImageView[imgeIDs.length];
	       for(int i=0;i<imageViews.length;i++){
	    	   imageViews[i]=new ImageView(context);
	       }
	   }
	   
	   public int getCount() {
	       return this.imgeIDs.length;
	   }
	   public Object getItem(int item) {
	       // Returns the position itself, not an image id.
	       return item;
	   }
	   public long getItemId(int id) {
	       return id;
	   }
	   
	   public void setFocus(int selectedID){
		   Log.e("Seqence", "setFocus");
		   for(int i=0;i<imageViews.length;i++){
			   imageViews[i].setBackgroundColor(Color.BLACK);
		   }
		   // selectedID must be between 0 and the id count minus one, or this throws.
		   imageViews[selectedID].setBackgroundColor(Color.YELLOW);
	   }
	   public View getView(int position, View convertView, ViewGroup parent) {
	       Log.e("Seqence", "getView");
	       imageViews[position].setImageResource(imgeIDs[position]);
	       imageViews[position].setLayoutParams(new AbsListView.LayoutParams(width,height));
	       // Replaces the background, so a color set by setFocus lasts only until this view is
	       // next bound.
	       imageViews[position].setBackgroundResource(android.R.drawable.picture_frame);
	       return imageViews[position];
	   }
}
