/*
 * Renders labels, numbered markers, drawables and text symbols into ARGB_8888 bitmaps padded onto
 * a larger canvas, then copies the pixels into byte arrays stored on Icon objects. Each Icon
 * carries the drawn size (m), the canvas size (n) and an anchor point, and addIcon hands all of
 * these to JNIMapNavi under the map id of mapView. getIconByDrawable and getIconByTextSymbol reuse
 * static bitmaps, canvases, buffers and one static Icon, so each call overwrites the result of the
 * one before. setNumIcon draws and then advances a static counter shared by all instances.
 */
package net.elbedor.navimap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.elbedor.jni.JNIMapNavi;
import net.elbedor.symbol.TextSymbol;
import net.elbedor.util.FileUtil;
import net.elbedor.util.Log;

public class IconFactory {
	/**
	 * Fixed canvas sizes: text symbols are drawn on 256x32 and drawables on 64x64, which also caps
	 * drawable size before scaling.
	 */
	private final int TEXT_WIDTH   = 256;
	private final int TEXT_HEIGHT  = 32;
	private final int ICON_WIDTH   = 64;
	private final int ICON_HEIGHT  = 64;
	/**
	 * Static drawing objects are created lazily and reused by every instance, so concurrent
	 * callers share and overwrite them.
	 */
	public static Paint paint;
	public static Bitmap bitmap;
	public static Canvas canvas;
	public static Icon icon;
	public static Bitmap bmpIcon;
	public static Canvas canvasIcon;
	public static ByteBuffer mByteBufferIcon;
	/**
	 * Next number drawn by setNumIcon, starting at 1 and rising by one on each call.
	 */
	public static int Count = 1;
	public static ByteBuffer mByteBuffer = null;
	
	
	/**
	 * Must be set before addIcon or either remove method is called, since they read its map id.
	 */
	public MapView mapView = null;
	
	
	public Context mContext;
	
	public IconFactory(Context context) {
		super();
		this.mContext = context;
	}
	
	
	
	
	
	/**
	 * Splits the name into lines of 16 chars, picks a bubble asset set by line count, tiles left
	 * cap, split tiles, anchor tile, split tiles and right cap, draws the text on top and returns
	 * the pixels.
	 */
	public Icon iconDecodString(String strName){
		Icon mIcon = new Icon(strName);
		
		Bitmap gcodingStart = null;
		Bitmap gcodingEnd = null;
		Bitmap gcodingSplit = null;
		Bitmap gcodingMid = null;
		float textSize = 20;
		float textWidth = 0;
     
		int lines = 1;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
	
		// A 20-char name gives 2 lines with width measured on its first 16 chars; names over 48
		// chars fall to the single-line branch and are measured whole.
		if( strName.length() > 32 && strName.length() <= 48){
			textWidth = paint.measureText(strName,0 , 16);
			lines = 3;
		}else if( strName.length() <= 32 && strName.length() > 16){
			textWidth = paint.measureText(strName,0 , 16);
			lines = 2;
		}else{
			textWidth = paint.measureText(strName);
     		lines = 1;
	    }
		
		try {
			if(lines == 1){
				gcodingStart = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.9.png");
				gcodingEnd = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.9.png");
				gcodingSplit = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.9.png");
				gcodingMid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.9.png");
				
			   }else if(lines == 2){
				gcodingStart = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.915.png");
				gcodingEnd = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.915.png");
				gcodingSplit = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.915.png");
				gcodingMid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.915.png");	
			   }else if(lines == 3){
				gcodingStart = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.92.png");
				gcodingEnd = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.92.png");
				gcodingSplit = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.92.png");
				gcodingMid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.92.png");
			    }
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// number of split tiles on each side of the anchor tile
		int n = (int)((textWidth-gcodingMid.getWidth())/2.0f);
		
		// Width is both caps plus 2n split tiles plus the anchor tile; height is the taller of the
		// two caps.
		int bmWidth = gcodingStart.getWidth() * 2 + gcodingSplit.getWidth() * n * 2 + gcodingMid.getWidth();
		int bmHeight = Math.max(gcodingStart.getHeight(), gcodingEnd.getHeight()); 
		mIcon.setmWidth(bmWidth);
		mIcon.setmHeight(bmHeight);
		
		// The padded size is strictly larger than the bubble: a width of 100 becomes 128, and a
		// width of 128 becomes 256.
		int W = getN(bmWidth);
		int H = getN(bmHeight);
		
		mIcon.setnWidth(W);
		mIcon.setnHeight(H);
		
		// Offsets centre the bubble in the padded canvas; every tile and text position below is
		// shifted by them.
		float startW = (W-bmWidth)/2.0f;
		float startH = (H-bmHeight)/2.0f;
		Bitmap bmp = Bitmap.createBitmap(W ,H , Bitmap.Config.ARGB_8888);	
	
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(gcodingStart, startW, startH , null);
		int i;
		for(i = 0;i < n ;i++){
			canvas.drawBitmap(gcodingSplit, gcodingStart.getWidth() + startW + gcodingSplit.getWidth()* i,  startH , null);
		  }
		// The anchor tile sits between two equal runs of n split tiles, so it lands at the
		// horizontal middle of the bubble.
		canvas.drawBitmap(gcodingMid, gcodingStart.getWidth() + startW + gcodingSplit.getWidth() * n, startH, null);
		
		for( i= 0;i < n ;i++) {
			canvas.drawBitmap(gcodingSplit, gcodingStart.getWidth() + startW + gcodingMid.getWidth() + gcodingSplit.getWidth()* (n + i) ,  startH , null);
		  }
		
		canvas.drawBitmap(gcodingEnd, gcodingStart.getWidth() + startW + gcodingMid.getWidth() + gcodingSplit.getWidth()* 2 * n,  startH , null);
		if(lines == 1){
			// One line is drawn from just right of the left cap with its baseline at the canvas
			// middle.
			canvas.drawText(strName, gcodingStart.getWidth() + startW , H/2, paint);
		}
		else if( lines == 2 ){
			// Full lines start after the left cap at baselines textSize+10 and then 15 px per
			// extra line; the last, shorter line is centred within the bubble width.
			canvas.drawText(strName.substring(0, 16), gcodingStart.getWidth() + startW, startH + textSize + 10, paint);
			canvas.drawText(strName.substring(16, strName.length()), (bmWidth-paint.measureText(strName.substring(16, strName.length())))/2.0f + startW, startH + textSize*2 + 15, paint);
		}
		else if( lines == 3){
			canvas.drawText(strName.substring(0, 16), gcodingStart.getWidth() + startW, startH + textSize + 10, paint);
			canvas.drawText(strName.substring(16, 32), gcodingStart.getWidth() + startW, startH + textSize*2 + 15, paint);
			canvas.drawText(strName.substring(32, strName.length()), (bmWidth-paint.measureText(strName.substring(32, strName.length())))/2.0f + startW, startH + textSize*3 + 20, paint);
		}
		
		// The anchor is the centre of the padded canvas.
		mIcon.setfIcon_center_x(W/2);
		mIcon.setfIcon_center_y(H/2);
		
		Log.e("sd-indoor", "["+W+","+H+"]");
		
		ByteBuffer buffer = null;
		if(lines == 1){
			// The buffer must hold at least W*H*4 bytes. For one line it is 256x64 in size
			// unless the padded bitmap is larger.
			buffer = ByteBuffer.allocate(Math.max(256*4*ICON_HEIGHT, W*H*4));
		}else if(lines == 2){
			buffer = ByteBuffer.allocate(256*4*128*2);
		}else if(lines == 3){
			buffer = ByteBuffer.allocate(256*4*128*4);
		}
		ByteBuffer.allocate(256*4*128*4);
		// Pixels fill W*H*4 bytes from the buffer start; the returned array is the whole backing
		// array.
		bmp.copyPixelsToBuffer(buffer);
		byte[] b = buffer.array();		
		if (bmp != null) {
			// The bitmap is recycled once its pixels are held in the byte array.
			bmp.recycle();
			System.gc(); 
		}
		
		mIcon.setBytes(b);
		// Bubbles are flagged false; the other builders set true.
		mIcon.setIsbSelFlag(false);
		
		return mIcon;
	}
	
	
	// smallest power of two above i, at least 4
	private int getN(int i) {
		for (int t = 4;; t *= 2) {
			if (t > i)
				return t;
		}
	}
	/**
	 * Returns the native id of the new icon, which removeIconById takes later.
	 */
	public int addIcon(GeoPoint iconGP, Icon icon) {
		int iconId = JNIMapNavi.add_map_icon(mapView.getMapId(),
				icon.getBytes(), icon.getnWidth(), icon.getnHeight(),
				icon.getfIcon_center_x(), icon.getfIcon_center_y(),
				iconGP.getX(), iconGP.getY(), icon.getmWidth(),
				icon.getmHeight(), icon.isIsbSelFlag());

		return iconId;
	}
	public void removeIconById(int iconID) {
		JNIMapNavi.remove_map_icon(mapView.getMapId(), iconID);
	}
	public void removeAllIcon() {
		JNIMapNavi.remove_all_icon(mapView.getMapId());
	}
	
	
	/**
	 * Draws the marker asset centred on a power-of-two canvas, writes the current Count on it and
	 * advances Count.
	 */
	public Icon setNumIcon() {

		Icon icon = new Icon();
		float textSize = 20;
		Bitmap gcoding = null;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		
		try {
			gcoding = FileUtil.decodeAsset(mContext, "nci-conf/icon_gcoding.png");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		int W = gcoding.getWidth();
		int H = gcoding.getHeight();
		
		icon.setmWidth(W);
		icon.setmHeight(H);
		
		W = getN(W);
		H = getN(H);
		
		icon.setnWidth(W);
		icon.setnHeight(H);

		float startW = (W-icon.getmWidth())/2.0f;
		float startH = (H-icon.getmHeight())/2.0f;
		
		Bitmap bmp = Bitmap.createBitmap(W ,H , Bitmap.Config.ARGB_8888);	
		Canvas canvas = new Canvas(bmp);
	
		
		canvas.drawBitmap(gcoding, startW, startH , null);
		
		// The x shift roughly centres the digits: 7 is drawn at W/2-5, 42 at W/2-9 and 123 at
		// W/2-15.
		if(Count < 10){
			
			// Count++ draws the current value and then increments it.
			canvas.drawText(Count++ +"",W/2 - 5, 23+startH, paint);
		}
		else if(Count >= 100){
			canvas.drawText(Count++ +"", W/2  - 15, 23+startH, paint);
		}
		else {
			
			canvas.drawText(Count++ +"",W/2 - 9, 23+startH, paint);
		}
		
		icon.setfIcon_center_x(W/2);
		// The anchor is 5 px below the top of the marker image rather than its centre.
		icon.setfIcon_center_y(5+startH);
		
		
		// Fixed at 64*4*64*2 = 32768 bytes, which holds a 64x128 canvas.
		ByteBuffer buffer = ByteBuffer.allocate(64*4*ICON_HEIGHT*2);
		bmp.copyPixelsToBuffer(buffer);
		byte[] b = buffer.array();		
		if (bmp != null) {
			bmp.recycle();
			System.gc(); 
		}

		icon.setBytes(b);
		icon.setIsbSelFlag(true);
		
		return icon;
	}
	
	
	/**
	 * The drawable is cast to BitmapDrawable, so it must be one. The returned Icon is the shared
	 * static one, and its bytes are the shared buffer's array, so a later call changes earlier
	 * results.
	 */
	public Icon getIconByDrawable(Drawable drawable, boolean isbSelFlag){
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap gcoding = null;
 
		gcoding = bd.getBitmap();
 
		if (icon == null) {
			icon = new Icon();
		}
 
		int w = gcoding.getWidth();
		int h = gcoding.getHeight();
 
		// Only images with a side over 64 are shrunk; smaller ones keep their size and are
		// centred.
		if(w > ICON_WIDTH || h > ICON_HEIGHT)
			gcoding = getScaleBitmap(gcoding, w, h);
 
		w = gcoding.getWidth();
		h = gcoding.getHeight();
 
		icon.setmWidth(w);
		icon.setmHeight(h);
 
		int W = ICON_WIDTH;
		int H = ICON_HEIGHT;
		icon.setnWidth(W);
		icon.setnHeight(H);
 
		float x = (W - w) / 2.0f;
		float y = (H - h) / 2.0f;
 
		if(bmpIcon == null)
			bmpIcon = Bitmap.createBitmap(W ,H , Bitmap.Config.ARGB_8888);	
		if(canvasIcon == null)
			canvasIcon = new Canvas(bmpIcon);
 
		// The reused bitmap is cleared to transparent so earlier pixels do not show through.
		bmpIcon.eraseColor(0);
		
		canvasIcon.drawARGB(0, 0, 0, 0);
		// The selected state draws through a colour filter that scales every channel, alpha
		// included, by 2.
		if(isbSelFlag){
			
			Paint pt = new Paint(); 
			ColorMatrix cm = new ColorMatrix(); 
			
	        cm.setSaturation(0.5f);
	        cm.setScale(2,2,2,2);
	        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
	        pt.setColorFilter(f); 
	        canvasIcon.drawBitmap(gcoding, x, y , pt);
			
		}
		else
			canvasIcon.drawBitmap(gcoding, x, y , null);
		
 
		// The anchor is the centre of the 64x64 canvas.
		icon.setfIcon_center_x(32);
		icon.setfIcon_center_y(32);
		
		if(mByteBufferIcon == null)
			mByteBufferIcon = ByteBuffer.allocate(ICON_WIDTH*4*ICON_HEIGHT);
		else
		{
			// clear resets the position to zero so the copy overwrites the buffer from its start.
			mByteBufferIcon.clear();
			mByteBufferIcon.position(0);
		}
		bmpIcon.copyPixelsToBuffer(mByteBufferIcon);
		byte[] tmp = mByteBufferIcon.array();	
		
		icon.setBytes(tmp);
		icon.setIsbSelFlag(true);
 
		return icon;
	}
	
	/**
	 * Draws the symbol text centred on the shared 256x32 bitmap; the selected state uses the
	 * inverted colour and bold text. The static paint is created once and then only has its colour
	 * and size updated.
	 */
	public Icon getIconByTextSymbol(TextSymbol symbol, boolean isbSelFlag){
 
 
		if (icon == null) {
			icon = new Icon();
		}
 
		if(paint == null)
		{
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(symbol.getColor());
			paint.setStrokeWidth(1);
			paint.setTextSize(symbol.getSize());
			paint.setAntiAlias(true);
		}
		else
		{
			paint.setColor(symbol.getColor());
			paint.setTextSize(symbol.getSize());
		}
		// Width is the measured text and height is taken as the text size.
		int w = (int) paint.measureText(symbol.getText());
		int h = (int) symbol.getSize();
 
		icon.setmWidth(w);
		icon.setmHeight(h);
 
		int W = TEXT_WIDTH;
		int H = TEXT_HEIGHT;
 
		icon.setnWidth(W);
		icon.setnHeight(H);
 
		float x = (W - w) / 2.0f;
		float y = (H - h) / 2.0f;
 
		if(bitmap == null)
		{
			bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
 
		}
		bitmap.eraseColor(0);
		
		if(canvas == null)
		{
			canvas = new Canvas(bitmap);
		}
		if(isbSelFlag)
		{
			// Each RGB channel is inverted with alpha opaque: (200,50,0) becomes (55,205,255).
			int color = Color.rgb(255 -Color.red(symbol.getColor()), 255 -Color.green(symbol.getColor()), 255 -Color.blue(symbol.getColor()));
 
			Paint paintFlag = new Paint();
			paintFlag.setStyle(Paint.Style.FILL);
			paintFlag.setColor(color);
			paintFlag.setFakeBoldText(true);
			paintFlag.setTextSize(symbol.getSize());
			paintFlag.setAntiAlias(true);
 
			// Empty text draws nothing, leaving a transparent icon.
			if(symbol.getText().length() != 0)
			canvas.drawText(symbol.getText(), x, h + y - 4, paintFlag);
			
		}
		else
		{
 
			if(symbol.getText().length() != 0)
			canvas.drawText(symbol.getText(), x, h + y - 4, paint);
		}
		
		
		icon.setfIcon_center_x(TEXT_WIDTH/2);
		icon.setfIcon_center_y(TEXT_HEIGHT/2);
		
		if(mByteBuffer == null)
			mByteBuffer = ByteBuffer.allocate(TEXT_WIDTH*4*TEXT_HEIGHT);
		
		// Resetting the position makes the copy overwrite the shared buffer from byte 0.
		mByteBuffer.position(0);
		bitmap.copyPixelsToBuffer(mByteBuffer);
		byte[] tmp = mByteBuffer.array();		
 
		icon.setBytes(tmp);
		icon.setIsbSelFlag(true);
 
		return icon;
	}
 
	/**
	 * Scales so the longer side becomes 64: a 128x96 image gets factor 0.5 and comes out 64x48.
	 */
	private Bitmap getScaleBitmap(Bitmap bmp, int W, int H)
	{
		float scle = 0.0f;
		
		if(W > H)
			scle = ICON_WIDTH/(float)W ;
		else
			scle = ICON_WIDTH/(float)H ;
 
		Matrix m = new Matrix();  
		m.postScale(scle,scle);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp,0,0,W,H,m,true);
 
		return resizeBmp;
	}
	

}
