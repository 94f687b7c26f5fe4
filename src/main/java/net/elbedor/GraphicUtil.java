/*
 * Renders small ARGB_8888 images into Icon objects: a speech bubble built from asset slices around
 * a string of up to three 16-character lines, a numbered badge, a drawable scaled to fit 64x64, or
 * a text label on a 256x32 strip. Each path draws onto a Canvas, centres the drawing in a larger
 * canvas, copies the pixels into a ByteBuffer and gives the buffer's backing byte array to the
 * Icon. The drawable and text paths share one static Icon and cached static Bitmap, Canvas and
 * ByteBuffer objects, so each call overwrites the previous result. The badge path reads and
 * advances the static Count, which all instances share.
 */
package net.elbedor;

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
import java.nio.Buffer;
import java.nio.ByteBuffer;

import net.elbedor.symbol.TextSymbol;
import net.elbedor.util.FileUtil;
import net.elbedor.util.Log;

public class GraphicUtil {

	public Context mContext;
	/**
	 * Next number drawn by setNumIcon, shared by every instance; it starts at 1 and is
	 * post-incremented once per badge.
	 */
	public static int Count = 1;

	private final int TEXT_WIDTH;
	private final int TEXT_HEIGHT;
	private final int ICON_WIDTH;
	private final int ICON_HEIGHT;

	/**
	 * Fixes the text strip at 256x32 and the drawable canvas at 64x64; the cached static bitmaps
	 * take these sizes on first use.
	 */
	public GraphicUtil(Context context)
	{
		TEXT_WIDTH = 256;
		TEXT_HEIGHT = 32;
		ICON_WIDTH = 64;
		ICON_HEIGHT = 64;
		mContext = context;
	}
	
	public Icon iconDecodString(String str)
	{
		Icon mIcon = new Icon(str);
		
		Bitmap bm_normal_left = null;
		Bitmap bm_normal_right = null;
		Bitmap bm_normal_mid = null;
		Bitmap bm_normal_mid_left = null;
		float fontSize = 20;
		
		Paint paint = new Paint(); 
		paint.setStyle(Paint.Style.FILL);  
        paint.setColor(Color.BLACK); 
        paint.setStrokeWidth(1);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        
        float real_str_with = 0;
        int mNumLine = 0;
       
		// Length picks the layout: 17..32 characters give two lines, 33..48 give three, and
		// anything else, including empty or longer than 48, is drawn as one line. Multi-line
		// widths measure only the first 16 characters, because each full line holds 16.
		if(str.length()>16*2&&str.length()<=16*3)
		{
			real_str_with = paint.measureText(str, 0, 16);
			mNumLine = 3;
		}
		else if(str.length()<=16*2 && str.length()>16)
		{
			real_str_with = paint.measureText(str, 0, 16);
			mNumLine = 2;
		}
		else
		{
			real_str_with = paint.measureText(str);
			mNumLine = 1;
		}
				
		// Each line count has its own set of four slices, so the bubble height follows the number
		// of lines. An IOException is only printed, and the code below needs all four bitmaps to
		// be non-null.
		try {
			if(mNumLine == 1)
			{
				bm_normal_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.9.png");
				bm_normal_right = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.9.png");
				bm_normal_mid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.9.png");
				bm_normal_mid_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.9.png");
			}
			else if(mNumLine == 2)
			{
				bm_normal_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.915.png");
				bm_normal_right = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.915.png");
				bm_normal_mid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.915.png");
				bm_normal_mid_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.915.png");
			}
			else if(mNumLine == 3)
			{
				bm_normal_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.92.png");
				bm_normal_right = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.92.png");
				bm_normal_mid = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.92.png");
				bm_normal_mid_left = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.92.png");
			}
		}catch (IOException e) {
			e.printStackTrace();
		}		
		
		// number of middle segments on each side of the anchor
		int sForNumber = (int)((real_str_with - bm_normal_mid_left.getWidth())/2.0f);
		// The drawn width is two end caps, the middle slices repeated on both sides, and the
		// anchor slice between them; the height is the taller end cap.
		int mWidth = 2*bm_normal_left.getWidth()+2*sForNumber*bm_normal_mid.getWidth()+bm_normal_mid_left.getWidth();
		int mHeight = Math.max(bm_normal_left.getHeight(),bm_normal_right.getHeight());
		mIcon.setmWidth(mWidth);
		mIcon.setmHeight(mHeight);
		
		int Icon_nWidth = getN(mWidth);
		int Icon_nHeight = getN(mHeight);
		mIcon.setnWidth(Icon_nWidth);
		mIcon.setnHeight(Icon_nHeight);
		
		// Centres the bubble inside the power-of-two canvas; for example, a width of 100 gives
		// nWidth 128 and SsX 14.
		float SsX = (Icon_nWidth-mWidth)/2.0f;
		float SsY = (Icon_nHeight-mHeight)/2.0f;
		
		Bitmap bitmap = Bitmap.createBitmap(Icon_nWidth, Icon_nHeight, Bitmap.Config.ARGB_8888);
		
		Canvas canvas =new Canvas(bitmap);
		canvas.drawBitmap(bm_normal_left,SsX , SsY,null);
		// Slices are laid left to right: the left cap, sForNumber middles, the anchor, sForNumber
		// more middles, then the right cap. Each x offset adds up the widths of the slices before
		// it.
		for(int i=0;i<sForNumber;i++)
		{
			canvas.drawBitmap(bm_normal_mid, bm_normal_left.getWidth()+SsX+bm_normal_mid.getWidth()*i, SsY, null);
		}
		canvas.drawBitmap(bm_normal_mid_left, bm_normal_left.getWidth()+SsX+bm_normal_mid.getWidth()*sForNumber, SsY, null);
		for(int i=0;i<sForNumber;i++)
		{
			canvas.drawBitmap(bm_normal_mid, bm_normal_left.getWidth()+SsX+bm_normal_mid_left.getWidth()+bm_normal_mid.getWidth()*(sForNumber+i), SsY, null);
		}
		canvas.drawBitmap(bm_normal_right, bm_normal_left.getWidth()+SsX+bm_normal_mid_left.getWidth()+2*sForNumber*bm_normal_mid.getWidth(), SsY, null);
		
		if(mNumLine == 1)
		{
			// A single line has its baseline at the canvas's vertical middle, which uses integer
			// division.
			canvas.drawText(str, bm_normal_left.getWidth()+SsX, Icon_nHeight/2, paint);
		}
		else if(mNumLine == 2)
		{
			// With fontSize 20, the baselines fall at SsY+30, SsY+55 and SsY+80. Full lines start
			// just after the left cap, and the last, shorter line is centred over the bubble
			// width.
			canvas.drawText(str.substring(0, 16), bm_normal_left.getWidth()+SsX,SsY+fontSize+10, paint);
			canvas.drawText(str.substring(16,str.length()),(mWidth-paint.measureText(str.substring(16,str.length())))/2.0f+SsX,SsY+2*fontSize+15, paint);
		}
		else if(mNumLine == 3)
		{
			canvas.drawText(str.substring(0, 16), bm_normal_left.getWidth()+SsX,SsY+fontSize+10, paint);
			canvas.drawText(str.substring(16,32), bm_normal_left.getWidth()+SsX,SsY+2*fontSize+15, paint);
			canvas.drawText(str.substring(32,str.length()), (mWidth-paint.measureText(str.substring(32,str.length())))/2.0f+SsX,SsY+3*fontSize+20, paint);
		}
		
		mIcon.setfIcon_center_x(Icon_nWidth/2);
		mIcon.setfIcon_center_y(Icon_nHeight/2);
		
		Log.e("sd-indoor","["+Icon_nWidth+","+Icon_nHeight+"]");
		
		ByteBuffer buf=null;
		
		// copyPixelsToBuffer needs at least nWidth*nHeight*4 bytes remaining. The one-line buffer
		// is sized from that product with a floor of 65536 bytes, and the other layouts use fixed
		// sizes.
		if(mNumLine==1)
		{
			buf = ByteBuffer.allocate(Math.max(256*256, Icon_nWidth*Icon_nHeight*4));
		}
		else if(mNumLine ==2)
		{
			buf = ByteBuffer.allocate(512*512);
		}
		else if(mNumLine == 3)
		{
			buf = ByteBuffer.allocate(1024*512);
		}
		ByteBuffer mtmpbyte=ByteBuffer.allocate(1024*512);
		bitmap.copyPixelsToBuffer(buf);
		byte[] mBytes = buf.array();
		// The pixels are already in mBytes, so the bitmap is released at once and is not reused.
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
			}
		
		mIcon.setBytes(mBytes);

		mIcon.setIsbSelFlag(false);
		return mIcon;
	}
	
	/** Smallest power of two greater than val, never below 4. */
	private int getN(int val)
	{
		int ret = 2;
		// Doubles before testing, so the result always exceeds val: 3 gives 4, 4 gives 8, 100
		// gives 128.
		do{
			ret = ret*2;
		}while(ret<=val);
		return ret;
	}
	
	public Icon setNumIcon()
	{
		Icon response_icon = new Icon();

		Bitmap bm_normal_gcoding = null;
        
		Paint paint = new Paint(); 
		paint.setStyle(Paint.Style.FILL);  
        paint.setColor(Color.BLACK); 
        paint.setStrokeWidth(1);
        paint.setTextSize(20);
        paint.setAntiAlias(true);
		
		try {    
			bm_normal_gcoding = FileUtil.decodeAsset(mContext, "nci-conf/icon_gcoding.png");

		}catch (IOException e) {
			e.printStackTrace();
		}
		int iconWidth = bm_normal_gcoding.getWidth();
		int iconHeight = bm_normal_gcoding.getHeight();

		response_icon.setmWidth(iconWidth);
		response_icon.setmHeight(iconHeight);
		
		int Icon_nWidth = getN(iconWidth);
		int Icon_nHeight = getN(iconHeight);
		response_icon.setnWidth(Icon_nWidth);
		response_icon.setnHeight(Icon_nHeight);
		
		float SsX = (Icon_nWidth-iconWidth)/2.0f;
		float SsY = (Icon_nHeight-iconHeight)/2.0f;
		
		Bitmap bitmap = Bitmap.createBitmap(Icon_nWidth, Icon_nHeight, Bitmap.Config.ARGB_8888);
		
		Canvas canvas =new Canvas(bitmap);

		canvas.drawBitmap(bm_normal_gcoding,SsX , SsY,null);
		
		// The number is shifted left by 5, 9 or 15 pixels for one, two or three-plus digits, to
		// keep it roughly centred on the badge.
		if(Count < 10)
		{
			canvas.drawText(""+(Count++), Icon_nWidth/2-5, SsY+23, paint);
		}
		else if(Count < 100)
		{
			canvas.drawText(""+(Count++), Icon_nWidth/2-9, SsY+23, paint);
		}
		else if(Count >= 100)
		{
			canvas.drawText(""+(Count++), Icon_nWidth/2-15, SsY+23, paint);
		}

		response_icon.setfIcon_center_x(Icon_nWidth/2);
		// Unlike the other icons, the centre point is near the top edge of the image, 5 pixels
		// below SsY.
		response_icon.setfIcon_center_y(SsY+5);
	
		ByteBuffer buf=null;
		buf = ByteBuffer.allocate(128*256);
		bitmap.copyPixelsToBuffer(buf);
		byte[] mBytes = buf.array();
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
			}
		
		response_icon.setBytes(mBytes);

		response_icon.setIsbSelFlag(true);
		return response_icon;
	}
	
	public static Canvas canvasIcon = null;
	public static ByteBuffer mByteBufferIcon = null;
	public static Icon icon = null;
	public static Bitmap bmpIcon = null;
	/**
	 * The drawable must be a BitmapDrawable, or the cast throws. The returned Icon and its byte
	 * array are the shared static objects, so a later call from either this method or
	 * getIconByTextSymbol overwrites them.
	 */
	public Icon getIconByDrawable(Drawable drawable, boolean bSelect)
	{
		BitmapDrawable bd = (BitmapDrawable)drawable;
		Bitmap bitmap = bd.getBitmap();
		if(icon==null)
		{
			icon = new Icon();
		}
		int  bitmapWidth = bitmap.getWidth();
		int  bitmapHeight = bitmap.getHeight();
		// Only images larger than 64 on either side are shrunk; smaller ones keep their size and
		// are centred.
		if(bitmapWidth > ICON_WIDTH || bitmapHeight > ICON_HEIGHT)
		{
			bitmap = getScaleBitmap(bitmap, bitmapWidth, bitmapHeight);
		}
		
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		icon.setmWidth(bitmapWidth);
		icon.setmHeight(bitmapHeight);
		
		int Icon_nWidth = ICON_WIDTH;
		int Icon_nHeight = ICON_HEIGHT;
		icon.setnWidth(Icon_nWidth);
		icon.setnHeight(Icon_nHeight);
		
		float SsX = (Icon_nWidth-bitmapWidth)/2.0f;
		float SsY = (Icon_nHeight-bitmapHeight)/2.0f;
		if(bmpIcon ==null)
		{
		    bmpIcon = Bitmap.createBitmap(Icon_nWidth, Icon_nHeight, Bitmap.Config.ARGB_8888);
			
		}
		if(canvasIcon ==null)
		{
		    canvasIcon =new Canvas(bmpIcon);
		}
		// The cached canvas keeps the previous icon's pixels, so it is erased before drawing.
		bmpIcon.eraseColor(Color.TRANSPARENT);
		canvasIcon.drawARGB(0, 0, 0, 0);
		
		if(bSelect)
		{
			// highlight the selected icon by adjusting saturation and scaling its colours
			Paint paint = new Paint();
			ColorMatrix cMatrix=new ColorMatrix(); 
			cMatrix.setSaturation(0.5f);
			ColorMatrix cScale = new ColorMatrix();
			// Alpha is doubled too, so semi-transparent pixels become more opaque;
			// ColorMatrixColorFilter clamps each channel at 255.
			cScale.setScale(2.0f, 2.0f, 2.0f, 2.0f);
			cMatrix.postConcat(cScale);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix); 
			paint.setColorFilter(f);
			canvasIcon.drawBitmap(bitmap, SsX, SsY, paint);
		}
		else
		{
		    canvasIcon.drawBitmap(bitmap, SsX, SsY, null);
		}
		icon.setfIcon_center_x(Icon_nWidth/2);
		icon.setfIcon_center_y(Icon_nHeight/2);

	    // After a copy, the buffer position sits at its end; clearing it lets the next copy write
	    // from byte 0 with full capacity remaining.
	    if(mByteBufferIcon==null)
	    {
	    	// 4 bytes per ARGB_8888 pixel
	    	mByteBufferIcon = ByteBuffer.allocate(Icon_nWidth*Icon_nHeight*4);
	    }
	    else
	    {
	    	((Buffer) mByteBufferIcon).clear();
	    	((Buffer) mByteBufferIcon).position(0);
	    }

	    bmpIcon.copyPixelsToBuffer(mByteBufferIcon);
		byte[] mBytes = mByteBufferIcon.array();
		icon.setBytes(mBytes);
		icon.setIsbSelFlag(true);
		return icon;
	}

	public static Paint paint =null;
	public static Canvas canvas = null;
	public static Bitmap bitmap = null;
	public static ByteBuffer mByteBuffer = null;
	public Icon getIconByTextSymbol(TextSymbol mTextSymbol,boolean bSelect)
	{
		if(icon==null)
		{
			icon = new Icon();
		}
		
		icon.setText(mTextSymbol.getText());

		// The static Paint is created once; later calls change only its colour and size, so its
		// style, stroke and anti-aliasing stay as first set.
		if(paint ==null)
        {
			paint = new Paint(); 
			paint.setStyle(Paint.Style.FILL);  
			paint.setColor(mTextSymbol.getColor()); 
			paint.setStrokeWidth(1);
			paint.setTextSize(mTextSymbol.getSize());
			paint.setAntiAlias(true);
         }
			else
			{
				paint.setColor(mTextSymbol.getColor());
				paint.setTextSize(mTextSymbol.getSize());
			}
		
		// The drawn width is the measured text width truncated to int, and the drawn height is the
		// text size, so size 20 in the 32-pixel strip gives SsY 6 and a baseline of 22.
		int bitmapWidth = (int)paint.measureText(mTextSymbol.getText());
		int bitmapHeight = (int) mTextSymbol.getSize();
		icon.setmWidth(bitmapWidth);
		icon.setmHeight(bitmapHeight);


		int Icon_nWidth = TEXT_WIDTH;
		int Icon_nHeight = TEXT_HEIGHT;
		icon.setnWidth(Icon_nWidth);
		icon.setnHeight(Icon_nHeight);
		
		float SsX = (Icon_nWidth-bitmapWidth)/2.0f;
		float SsY = (Icon_nHeight-bitmapHeight)/2.0f;
		
		if(bitmap ==null)
		{
		    bitmap = Bitmap.createBitmap(Icon_nWidth, Icon_nHeight, Bitmap.Config.ARGB_8888);
			
		}
		if(canvas ==null)
		{
		    canvas =new Canvas(bitmap);
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		
		if(bSelect)
		{
			// selected text is drawn bold in the inverted colour
			int colorSelect = Color.rgb(255-Color.red(mTextSymbol.getColor()), 255-Color.green(mTextSymbol.getColor()), 255-Color.blue(mTextSymbol.getColor()));
			Paint paintSelect = new Paint(); 
			paintSelect.setStyle(Paint.Style.FILL);  
			paintSelect.setColor(colorSelect); 
			paintSelect.setFakeBoldText(true);
			paintSelect.setTextSize(mTextSymbol.getSize());
			paintSelect.setAntiAlias(true);
			// Empty text draws nothing and leaves the strip transparent.
			if(mTextSymbol.getText().length()!=0)
			{
			    canvas.drawText(mTextSymbol.getText(), SsX, SsY+bitmapHeight-4, paintSelect);
			}
		}
		else
		{
			if(mTextSymbol.getText().length()!=0)
			{
		        canvas.drawText(mTextSymbol.getText(), SsX, SsY+bitmapHeight-4, paint);
			}
		}
		icon.setfIcon_center_x(Icon_nWidth/2);
		icon.setfIcon_center_y(Icon_nHeight/2);

	    if(mByteBuffer==null)
	    {
	    	// 32768 bytes is exactly 256x32 pixels at 4 bytes each. Resetting the position before
	    	// each copy starts writing at byte 0, and the limit stays at capacity because it is
	    	// never changed.
	    	mByteBuffer = ByteBuffer.allocate(256*128);
	    }

    	((Buffer) mByteBuffer).position(0);
	    bitmap.copyPixelsToBuffer(mByteBuffer);
		byte[] mBytes = mByteBuffer.array();
		icon.setBytes(mBytes);
		icon.setIsbSelFlag(true);
		return icon;
	}
	
    private Bitmap getScaleBitmap(Bitmap bmpsrc, int bitmapWidth, int bitmapHeight)
    {
		// The scale maps the longer side to 64, with ICON_WIDTH standing in for both limits since
		// both are 64. For example, 128x96 gives zoom 0.5 and a 64x48 result, and 80x100 gives
		// zoom 0.64 and about 51x64.
		float zoom = 1;
		if(bitmapWidth > bitmapHeight)
		{
			zoom = ((float)ICON_WIDTH)/bitmapWidth;
		}
		else
		{
			zoom = ((float)ICON_WIDTH)/bitmapHeight;
		}
		
		Matrix matrix =new Matrix();
		matrix.postScale(zoom, zoom);
		return Bitmap.createBitmap(bmpsrc, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
   
}
