/*
 * Renders icons onto Android bitmaps and hands them over as Icon objects carrying raw ARGB_8888
 * pixel bytes. There are four kinds: text bubbles stitched from asset slices, numbered markers,
 * drawables fitted into a 64x64 square, and text symbols in a 256x32 strip. Each method sizes a
 * canvas, draws the content centered, and records the content size, canvas size and anchor point
 * on the Icon. It then copies the pixels into a ByteBuffer whose backing array becomes the icon's
 * bytes. The drawable and text-symbol methods reuse the static fields, so they return the same
 * Icon object and overwrite what earlier calls returned.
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
import java.nio.ByteBuffer;

import net.elbedor.symbol.TextSymbol;
import net.elbedor.util.FileUtil;
import net.elbedor.util.Log;

public class IconFactory {
	/**
	 * Next number drawn by setNumIcon; it is shared by all instances and goes up by one on each
	 * call.
	 */
	public static int Count = 1;
	public static Bitmap bitmap;
	public static Bitmap bmpIcon;
	public static Canvas canvas;
	public static Canvas canvasIcon;
	public static Paint paint;
	public static Icon icon;
	public static ByteBuffer mByteBuffer = null;
	public static ByteBuffer mByteBufferIcon=null;
	private final int TEXT_WIDTH = 256;
	private final int TEXT_HEIGHT = 32;
	private final int ICON_WIDTH=64;
	private final int ICON_HEIGHT=64;
	public Context mContext;

	public IconFactory(Context context) {
		this.mContext = context;
	}
	/**
	 * Picks the row count from the string length: 17–32 chars give 2 rows and 33–48 give 3.
	 * Anything else gives 1 row, including strings over 48, which are then measured at full width.
	 * For several rows only the first 16 chars set the bubble width.
	 */
	public Icon iconDecodString(String string) {
		Icon icon = new Icon(string);
		Bitmap bubble_normal_start= null;
		Bitmap bubble_normal_end= null;
		Bitmap bubble_normal_split= null;
		Bitmap bubble_mid=null;
		float fontSize=20;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true); 
		float strWidth;
		int rows= 1; 
		if (string.length() > 32 && string.length() <= 48) {
			strWidth = paint.measureText(string, 0, 16); // 获取中文长度
			rows=3;
		} else if (string.length() <= 32 && string.length() > 16) {
			strWidth = paint.measureText(string, 0, 16); 
			rows=2;
		} else {
			strWidth = paint.measureText(string);
			rows=1;
		}
		
		try {
			if(rows==1){
				bubble_normal_start = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.9.png");
				bubble_normal_end = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.9.png");
				bubble_normal_split=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.9.png");
				bubble_mid=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.9.png");
			}else if(rows==2){
				bubble_normal_start = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.915.png");
				bubble_normal_end = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.915.png");
				bubble_normal_split=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.915.png");
				bubble_mid=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.915.png");
				
			}else if(rows==3){
				
				bubble_normal_start = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_left_normal.92.png");
				bubble_normal_end = FileUtil.decodeAsset(mContext, "indoor-conf/bubble_right_normal.92.png");
				bubble_normal_split=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_normal.92.png");
				bubble_mid=FileUtil.decodeAsset(mContext, "indoor-conf/bubble_mid_with_anchor_normal.92.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// N is how many split slices go on each side of the anchor slice. For example, strWidth
		// 150 and an anchor 30 wide give N = 60. When the text is narrower than the anchor, N is
		// zero or below and the split loops draw nothing.
		int N = (int) ((strWidth-bubble_mid.getWidth()) / 2);
		int W = bubble_normal_start.getWidth()* 2+ bubble_normal_split.getWidth() * N * 2+ bubble_mid.getWidth();
		int Y = Math.max(bubble_normal_start.getHeight(), bubble_normal_end.getHeight());
		icon.setmWidth(W);
		icon.setmHeight(Y);
		// Canvas sides come from getN, so W = 100 becomes 128 and Y = 64 becomes 128.
		int Wn = getN(W);
		int Yn = getN(Y);

		icon.setnWidth(Wn);
		icon.setnHeight(Yn);
		float dw = (Wn- W) / 2.0f;// 居中
		float dh = (Yn - Y) / 2.0f;
		Bitmap bmNew = Bitmap.createBitmap(Wn, Yn, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmNew);
		// 贴图
		canvas.drawBitmap(bubble_normal_start, dw, dh, null);
		
		for (int i = 0; i < N; i++)
			canvas.drawBitmap(bubble_normal_split,dw +bubble_normal_start.getWidth() + bubble_normal_split.getWidth() * i, dh,null);
		canvas.drawBitmap(bubble_mid,dw + bubble_normal_start.getWidth() + bubble_normal_split.getWidth() * N,dh, null);
		for (int i = 0; i < N; i++)
			canvas.drawBitmap(bubble_normal_split,dw +bubble_normal_start.getWidth()+ bubble_mid.getWidth() + bubble_normal_split.getWidth()* (N + i), dh, null);
		canvas.drawBitmap(bubble_normal_end,dw + bubble_normal_start.getWidth() + bubble_mid.getWidth()+ bubble_normal_split.getWidth() * 2 * N,dh, null);
		// A single row sits on a baseline at Yn/2. Multiple rows start at fontSize+dh+10 and step
		// down by fontSize+5. The last, shorter row is centered within W: with W = 200 and a tail
		// 60 wide, it starts at dw+70.
		if(rows==1){
			canvas.drawText(string, dw + bubble_normal_start.getWidth(), Yn/2	, paint);
		}else if(rows==2){
			canvas.drawText(string.substring(0,16), dw + bubble_normal_start.getWidth(), fontSize+dh+10, paint);
			canvas.drawText(string.substring(16,string.length()), dw + (W-paint.measureText(string.substring(16,string.length())))/2, 2*fontSize+dh+15, paint);
		}else if(rows==3){
			canvas.drawText(string.substring(0,16), dw + bubble_normal_start.getWidth(), fontSize+dh+10, paint);
			canvas.drawText(string.substring(16,32), dw + bubble_normal_start.getWidth(), 2*fontSize+dh+15, paint);
			canvas.drawText(string.substring(32,string.length()), dw + (W-paint.measureText(string.substring(32,string.length())))/2, 3*fontSize+dh+20, paint);
		}
		icon.setfIcon_center_x(Wn/2);
		icon.setfIcon_center_y(Yn/2);
		Log.e("sd-indoor", "["+Wn+","+Yn+"]");
		ByteBuffer buf=null;
		// copyPixelsToBuffer needs Wn*Yn*4 bytes remaining in the buffer. Because the returned
		// array has the buffer's full capacity, bytes past the pixel data stay zero.
		if(rows==1){
			buf = ByteBuffer
					.allocate(Math.max(256 * 256, Wn * Yn * 4));
		}else if(rows==2){
			buf = ByteBuffer
					.allocate(256*256*4);
		}else if(rows==3){
			buf = ByteBuffer
					.allocate(256*256*8);
		}
		
		ByteBuffer buf_center = ByteBuffer
				.allocate(256*256*8);
		bmNew.copyPixelsToBuffer(buf);// 字节直接写入缓冲区
	
		// The pixels now sit in the heap array, so recycling the bitmap afterward leaves the icon
		// bytes intact.
		byte[] bytesnew = buf.array();
		if (bmNew != null) {
			bmNew.recycle();
			System.gc();
		}
		
		icon.setBytes(bytesnew);
		// Text bubbles start unselected, while the other three builders set the flag to true.
		icon.setIsbSelFlag(false);// 默认没有选中
		return icon;
	}

	// 大于 W 的最小的 2 的幂，至少为 4
	private int getN(int W) {

		// N doubles before the first test, so the result is at least 4 and strictly greater than
		// W: W = 3 gives 4, and W = 4 gives 8.
		int N = 2;
		do {
			N = N * 2;
		} while (N <= W);
		return N;

	}


	/**
	 * Draws the marker asset with the current Count on top, then advances Count.
	 */
	public Icon setNumIcon() {
		Icon icon = new Icon();

		Bitmap gcoding = null;

		// 定义画笔
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setTextSize(20);
		paint.setAntiAlias(true); // 防止边缘的锯齿

		try {
			gcoding = FileUtil.decodeAsset(mContext, "nci-conf/icon_gcoding.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		int W = gcoding.getWidth();
		int Y = gcoding.getHeight();
		icon.setmWidth(W);
		icon.setmHeight(Y);
		int Wn = getN(W);
		int Yn = getN(Y);

		icon.setnWidth(Wn);
		icon.setnHeight(Yn);
		float dw = (Wn - W) / 2.0f;// 居中
		float dh = (Yn - Y) / 2.0f;
		Bitmap bm = Bitmap.createBitmap(Wn, Yn, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// 贴图
		canvas.drawBitmap(gcoding, dw, dh, null);

		// The x position shifts left by 5, 9 or 15 px for one, two, or three or more digits, to
		// roughly center the number.
		if (Count < 10) {
			canvas.drawText(Count++ + "", Wn / 2 - 5, 18f + 5f + dh, paint);
		} else if (Count >= 10 && Count < 100) {
			canvas.drawText(Count++ + "", Wn / 2 - 9, 18f + 5f + dh, paint);
		} else if (Count >= 100) {
			canvas.drawText(Count++ + "", Wn / 2 - 15, 18f + 5f + dh, paint);
		}

		icon.setfIcon_center_x(Wn / 2);
		// The anchor sits 5 px below the top of the marker image rather than at its middle.
		icon.setfIcon_center_y(dh + 5);
		// This buffer holds 32768 bytes, which is exactly Wn*Yn*4 for a 128x64 canvas.
		ByteBuffer buf = ByteBuffer.allocate(32 * 32 * 32);
		bm.copyPixelsToBuffer(buf);
		byte[] bytesnew = buf.array();
		if (bm != null) {
			bm.recycle();
			System.gc();
		}
		icon.setBytes(bytesnew);
		icon.setIsbSelFlag(true);
		return icon;
	}

	// 根据图标大小
	public Icon getIconByDrawable(Drawable drawable, boolean picSelect) {
		// Only a BitmapDrawable works here; any other Drawable throws ClassCastException on this
		// cast.
		Bitmap gcoding = ((BitmapDrawable) drawable).getBitmap();
		if(icon==null)
			icon=new Icon();
		int W = gcoding.getWidth();
		int Y = gcoding.getHeight();
		Bitmap bitmap = gcoding;
		
		// getScaleBitmap fits the longer side to 64. For example, a 128x96 image scales by 0.5 to
		// 64x48, which gives dw = 0 and dh = 8.
		if(W>ICON_WIDTH||Y>ICON_HEIGHT){
			bitmap=getScaleBitmap(gcoding,W,Y);
		}
		W=bitmap.getWidth();
		Y=bitmap.getHeight();
		
		icon.setmWidth(W);
		icon.setmHeight(Y);
		int Wn = ICON_WIDTH;
		int Yn = ICON_HEIGHT;
		icon.setnWidth(Wn);
		icon.setnHeight(Yn);
		float dw = (Wn - W) / 2.0f;// 居中
		float dh = (Yn - Y) / 2.0f;
		// The bitmap and canvas are created once and reused on every call, which is why the bitmap
		// is erased before each draw.
		if(bmpIcon==null){
			bmpIcon= Bitmap.createBitmap(Wn, Yn, Bitmap.Config.ARGB_8888);
		}
		if(canvasIcon==null){
			canvasIcon = new Canvas(bmpIcon);
		}
		// 背景清空
		bmpIcon.eraseColor(Color.TRANSPARENT);
		canvasIcon.drawARGB(0, 0, 0, 0);
		// 贴图
		if (picSelect == true) {
			// The selected look halves saturation and then doubles every channel, including alpha,
			// with results clamped to 255.
			Paint paint1 = new Paint();
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0.5f); // 饱和度
			ColorMatrix cmScale = new ColorMatrix();
			cmScale.setScale(2.0f, 2.0f, 2.0f, 2.0f); // 提升亮度
			cm.postConcat(cmScale);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint1.setColorFilter(f);
			canvasIcon.drawBitmap(bitmap, dw, dh, paint1);
		} else {
			canvasIcon.drawBitmap(bitmap, dw, dh, null);
		}
		
		icon.setfIcon_center_x(ICON_WIDTH / 2);
		icon.setfIcon_center_y(ICON_HEIGHT / 2);
		
		// The buffer is allocated once at 64*64*4 = 16384 bytes, matching the bitmap exactly.
		// clear() rewinds it so each copy starts at byte 0.
		if(mByteBufferIcon==null)
			mByteBufferIcon= ByteBuffer.allocate(ICON_HEIGHT * ICON_WIDTH*4);	
		else{
			mByteBufferIcon.clear();
			mByteBufferIcon.position(0);
		}
			bmpIcon.copyPixelsToBuffer(mByteBufferIcon);
		// Every call returns this same backing array, so bytes handed out earlier change on the
		// next call.
		byte[] bytesnew = mByteBufferIcon.array();
		icon.setBytes(bytesnew);
		icon.setIsbSelFlag(true);
		
		return icon;
	}


	/**
	 * Draws the symbol's text centered in a fixed 256x32 strip. Text wider than 256 px gets a
	 * negative dw and is clipped.
	 */
	public Icon getIconByTextSymbol(TextSymbol symbol, boolean colorSelect) {
		if (icon == null) {
			icon = new Icon();
		}
		// Style, stroke and anti-aliasing are set only when the shared paint is first created;
		// color and size are refreshed on every call.
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(symbol.getColor());// 直接转化为颜色
			paint.setStrokeWidth(1);
			paint.setTextSize(symbol.getSize());
			paint.setAntiAlias(true); // 防止边缘的锯齿
		} else {
			paint.setColor(symbol.getColor());// 直接转化为颜色
			paint.setTextSize(symbol.getSize());
		}
		int W = (int) paint.measureText(symbol.getText());
		int Y = (int) symbol.getSize();
		icon.setmWidth(W);
		icon.setmHeight(Y);
		int Wn = TEXT_WIDTH;
		int Yn = TEXT_HEIGHT;
		icon.setnWidth(Wn);
		icon.setnHeight(Yn);
		float dw = (Wn - W) / 2.0f;// 居中
		float dh = (Yn - Y) / 2.0f;
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(Wn, Yn, Bitmap.Config.ARGB_8888);
		}
		// 背景清空
		bitmap.eraseColor(Color.TRANSPARENT);
		if (canvas == null) {
			canvas = new Canvas(bitmap);
		}
		// 贴图
		if (colorSelect == true) {
			// The selected color inverts each RGB channel, so (200,50,0) becomes (55,205,255).
			// Color.rgb makes it fully opaque.
			int selectColor = Color.rgb(255 - Color.red(symbol.getColor()),
					255 - Color.green(symbol.getColor()), 255 - Color.blue(symbol.getColor()));// 反色
			Paint paintSelected = new Paint();
			paintSelected.setStyle(Paint.Style.FILL);
			paintSelected.setColor(selectColor);
			paintSelected.setFakeBoldText(true);
			paintSelected.setTextSize(symbol.getSize());
			paintSelected.setAntiAlias(true);// 防止边缘的锯齿
			if (symbol.getText().length() != 0)
				canvas.drawText(symbol.getText(), dw, dh + Y - 4f, paintSelected);
		} else {
			// 文字颜色
			if (symbol.getText().length() != 0)
				canvas.drawText(symbol.getText(), dw, dh + Y - 4f, paint);
		}

		icon.setfIcon_center_x(TEXT_WIDTH / 2);
		icon.setfIcon_center_y(TEXT_HEIGHT / 2);
		// 256*32*4 = 32768 bytes, exactly one ARGB_8888 strip.
		int count = TEXT_HEIGHT * TEXT_WIDTH * 4;
		if (mByteBuffer == null)
			mByteBuffer = ByteBuffer.allocate(count);
		// copyPixelsToBuffer advances the position. Without this rewind, the second call would
		// find no room left and fail.
		mByteBuffer.position(0);
		bitmap.copyPixelsToBuffer(mByteBuffer);
		byte[] bytesnew = mByteBuffer.array();
		icon.setBytes(bytesnew);
		icon.setIsbSelFlag(true);
		return icon;
	}

	/**
	 * Scales uniformly so the longer side becomes 64; square images use the height. The filter
	 * flag smooths the resampling.
	 */
	private Bitmap getScaleBitmap(Bitmap bitmap,int w,int h){
		float scale=1.0f;
		if(w>h){
			scale=ICON_WIDTH/(float)w;
		}else{
			scale=ICON_HEIGHT/(float)h;
		}
		Matrix matrix=new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);
	}
}
