/*
 * Renders map label text and road-number icons into fixed-size pixel textures returned as byte
 * arrays, loads image files the same way, downloads tile and other data over HTTP, and relays
 * refresh events and GPS values. Every rendering method reuses and reconfigures the one static
 * texture_Paint, so settings left by one call carry into the next unless a method resets them. The
 * label drawers store the measured width and height in static fields that the width and height
 * getters only read back, so a getter reports the label drawn last. getTextureRoad sets the static
 * scale on its first use, and scaleRoadNumBitmapDPI depends on it.
 */
package net.elbedor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.elbedor.util.DeviceApi;

public class GenTexture {

	/**
	 * Single Paint shared by every text method here; each one sets the text size and color it
	 * needs before drawing or measuring.
	 */
	public static Paint texture_Paint = null;

	/**
	 * Reference density: scale is the device density divided by this, so a 480 dpi screen gives
	 * 1.5.
	 */
	public static final int standDPI = 320;
	/**
	 * Largest power-of-two text width and height seen so far across label draws; a larger label
	 * raises them and sets bBmpChange.
	 */
	public static int iWordWidthMax = 0;
	public static int iWordHightMax = 0;
	/**
	 * When true, the label drawers create a new tempBitmap sized to the current label; when false,
	 * they clear and reuse the one already there.
	 */
	public static boolean bBmpChange = false;
	public static Bitmap texture_Bitmap = null;
	/**
	 * Scratch bitmap holding one label before it is copied onto the corner of texture_Bitmap.
	 */
	public static Bitmap tempBitmap;
	public static Canvas canvasTemp = null;
	public static int[] buffer = null;
	public static SparseArray fontCache = null; 
	/**
	 * Exactly one of these three is set by getBitmapFromSD, or none of them, and getTextureRoad
	 * reads them to choose how to place the road number vertically.
	 */
	public static boolean isRxD = false;
	public static boolean isRgD = false;
	public static boolean isRsD = false;
	/**
	 * Scaled width of the last road icon, read through getWidthRoad.
	 */
	public static float widthR = 0;
	/**
	 * Zero until getTextureRoad first computes it from the device density; after that it is not
	 * recomputed.
	 */
	public static float scale = 0;
	private static IDownLoad_its iDownLoad_its;

	/**
	 * Label sizes from the latest draw_poi_lable or draw_poi_road_lable call, read back by the
	 * width and height getters.
	 */
	private static float mBitmapW = 0;
	private static float mBitmapW_road = 0;
	private static float mBitmapH = 0;

		/**
		 * Callback that doDownload_its runs after it has read a whole response body.
		 */
		public interface IDownLoad_its{
			public void onFinish();
		}

		/**
		 * Latest position values, handed out by get_gps_info_from_android.
		 */
		public static double lon=0;
		public static double lat=0;
		public static double bearing=0;
		public static long time=0l;
		public static double speed=0;
		public static double altitude=0;

	/**
	 * Draws black text with its baseline at textSize into a cleared 256×32 ARGB_8888 bitmap and
	 * returns its pixels, 256 × 32 × 4 = 32768 bytes. The stroke settings apply only when this
	 * call creates the paint; otherwise the style left by an earlier call is used. Text wider than
	 * 256 pixels, or taller than 32, is clipped.
	 */
	public static byte[] getBitmapBytes(String str, float textSize) {
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setStrokeWidth(1.0f);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.ROUND);
			texture_Paint.setStyle(Style.STROKE);
			texture_Paint.setTextSize(textSize);
			texture_Paint.setAntiAlias(true);
		}
		texture_Paint.setColor(Color.BLACK);// 设置文字颜色
		texture_Paint.setTextSize(textSize);
		Bitmap texture_Bitmap = Bitmap.createBitmap(256, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(texture_Bitmap);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawText(str, 0, textSize, texture_Paint);
		canvas.drawText(str, 0, textSize, texture_Paint);

		// The buffer is exactly the bitmap's byte size; copyPixelsToBuffer fails if the buffer is
		// smaller.
		ByteBuffer bb = ByteBuffer.allocate(256 * 32 * 4);
		texture_Bitmap.copyPixelsToBuffer(bb);
		return bb.array();
	}

	/**
	 * Same as the simpler overload, but the caller chooses the text color.
	 */
	public static byte[] getBitmapBytes(String sText, float sTextSize, int sTextColor, String sFontName) {
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setStrokeWidth(1);
			texture_Paint.setTextSize(sTextSize);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.ROUND);
			texture_Paint.setStyle(Style.STROKE);
			texture_Paint.setAntiAlias(true);
		}
		texture_Paint.setColor(sTextColor);// 设置文字颜色
		texture_Paint.setTextSize(sTextSize);
		Bitmap texture_Bitmap = Bitmap.createBitmap(256, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(texture_Bitmap);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawText(sText, 0, sTextSize, texture_Paint); // 绘制字符串
		ByteBuffer bb = ByteBuffer.allocate(256 * 32 * 4);
		texture_Bitmap.copyPixelsToBuffer(bb);
		return bb.array();
	}
	
	/**
	 * Draws a one-line label into a tempBitmap sized to the measured text, copies it onto the
	 * top-left of a (256·n)×(32·n) texture and returns that texture's pixels. Before this, the
	 * paint is reset so that no settings from earlier calls remain. With a border, the text is
	 * stroked first in the border color and then filled in the text color on top, which gives
	 * outlined glyphs.
	 */
	public static byte[] draw_poi_road_lable(String str, StyleLabel pStyle, int nScaleParam) {
		int textSize = pStyle.getSize();
		if (texture_Paint == null) {
			texture_Paint = new Paint();
		} else {
			texture_Paint.reset();
		}

		texture_Paint.setSubpixelText(true);
		texture_Paint.setAntiAlias(true);
		texture_Paint.setFilterBitmap(true);
		texture_Paint.setTextSize(textSize);
		mBitmapW_road = getTextureRW(str, pStyle);
		mBitmapH = getTextureH(str, pStyle);
		// getTextureH doubles the height for text over eight characters, expecting two lines; road
		// labels stay on one line, so the height is halved back to a single line.
		if (str.length() > 8) {
			mBitmapH /= 2;
		}
		texture_Bitmap = Bitmap.createBitmap(256 * nScaleParam, 32 * nScaleParam, Bitmap.Config.ARGB_8888);
		int[] textarr = new int[4];
		FontMetrics fm = texture_Paint.getFontMetrics();
		int realwidth = (int) texture_Paint.measureText(str);
		int h = (int) Math.ceil(fm.descent - fm.ascent);

		textarr[0] = realwidth;
		textarr[1] = h;
		// Rounds up to a power of two: a width of 100 gives log2 ≈ 6.64, ceil 7, so 128; a height
		// of 37 gives 64.
		realwidth = (int) Math.pow(2, (int) Math.ceil(Math.log(realwidth) / Math.log(2)));
		h = (int) Math.pow(2, (int) Math.ceil(Math.log(h) / Math.log(2)));
		if (iWordWidthMax < realwidth || iWordHightMax < h) {
			bBmpChange = true;
			iWordWidthMax = realwidth;
			iWordHightMax = h;
		}
		textarr[2] = iWordWidthMax;
		textarr[3] = iWordHightMax;
		if (bBmpChange) {
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				tempBitmap.recycle();
			}
			tempBitmap = Bitmap.createBitmap((int) mBitmapW_road, (int) mBitmapH, Bitmap.Config.ARGB_8888);
			canvasTemp = new Canvas();
			canvasTemp.setBitmap(tempBitmap);
		} else {
			// The reused bitmap keeps the size of the label that created it, so it is cleared
			// rather than resized.
			tempBitmap.eraseColor(Color.TRANSPARENT);
			canvasTemp = new Canvas();
			canvasTemp.setBitmap(tempBitmap);
		}
		int nWordsIndex = 0;
		if (pStyle.getBack() == 1) {
			canvasTemp.drawColor(pStyle.getBackColor());
		}
		if (pStyle.getBorder() == 1) {
			texture_Paint.setStrokeWidth(pStyle.getBorderSize());
			texture_Paint.setDither(true);
			texture_Paint.setFilterBitmap(true);
			texture_Paint.setStyle(Paint.Style.STROKE);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.MITER);
			texture_Paint.setColor(pStyle.getBorderColor());
			if (pStyle.getBack() == 1) {
					// nWordsIndex is 0, so this baseline is −ascent, the same as the other branch;
					// the top of the glyphs sits at the top edge of the bitmap.
					canvasTemp.drawText(str, nWordsIndex, nWordsIndex - fm.ascent, texture_Paint);
			} else
			{
					canvasTemp.drawText(str, nWordsIndex, +0 - fm.ascent, texture_Paint);
			}

		}
		texture_Paint.setStyle(Paint.Style.FILL);
		texture_Paint.setColor(pStyle.getColor());
		if (pStyle.getBack() == 1) {
				canvasTemp.drawText(str, nWordsIndex, nWordsIndex - fm.ascent, texture_Paint);
		} else
		{
				canvasTemp.drawText(str, nWordsIndex, 0 - fm.ascent, texture_Paint);

		}
		// The label is placed at (0,0) on the fixed-size texture; any part wider than 256·n or
		// taller than 32·n is clipped.
		canvasTemp = new Canvas(texture_Bitmap);
		canvasTemp.drawBitmap(tempBitmap, 0, 0, texture_Paint);
		// Sized to the whole scaled texture: with n = 2 this is 512 × 64 × 4 = 131072 bytes.
		ByteBuffer bb = ByteBuffer.allocate(256 * 32 * nScaleParam * nScaleParam * 4);
		texture_Bitmap.copyPixelsToBuffer(bb);
		return bb.array();
	
	}

	/**
	 * Draws a POI label in the same way as draw_poi_road_lable, but text longer than eight
	 * characters is split by get2Str into two lines. With a background, the text moves 5 pixels to
	 * the right, which uses half of the 10 extra pixels that getTextureW adds, and the corners are
	 * then rounded.
	 */
	public static byte[] draw_poi_lable(String str, StyleLabel pStyle, int nScaleParam) {

		int textSize = pStyle.getSize();
		if (texture_Paint == null) {
			texture_Paint = new Paint();
		} else {
			texture_Paint.reset();
		}

		texture_Paint.setSubpixelText(true);
		texture_Paint.setAntiAlias(true);
		texture_Paint.setFilterBitmap(true);
		texture_Paint.setTextSize(textSize);
		// getTextureW measures only the first half of split text, because the wider line sets the
		// label width.
		mBitmapW = getTextureW(str, pStyle);
		mBitmapH = getTextureH(str, pStyle);
		texture_Bitmap = Bitmap.createBitmap(256 * nScaleParam, 32 * nScaleParam, Bitmap.Config.ARGB_8888);
		int[] textarr = new int[4];
		FontMetrics fm = texture_Paint.getFontMetrics();
		int realwidth = (int) texture_Paint.measureText(str);
		int h = (int) Math.ceil(fm.descent - fm.ascent);

		textarr[0] = realwidth;
		textarr[1] = h;
		realwidth = (int) Math.pow(2, (int) Math.ceil(Math.log(realwidth) / Math.log(2)));
		h = (int) Math.pow(2, (int) Math.ceil(Math.log(h) / Math.log(2)));
		if (iWordWidthMax < realwidth || iWordHightMax < h) {
			bBmpChange = true;
			iWordWidthMax = realwidth;
			iWordHightMax = h;
		}
		textarr[2] = iWordWidthMax;
		textarr[3] = iWordHightMax;
		if (bBmpChange) {
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				tempBitmap.recycle();
			}
			tempBitmap = Bitmap.createBitmap((int) mBitmapW, (int) mBitmapH, Bitmap.Config.ARGB_8888);
			canvasTemp = new Canvas();
			canvasTemp.setBitmap(tempBitmap);
		} else {
			tempBitmap.eraseColor(Color.TRANSPARENT);
			canvasTemp = new Canvas();
			canvasTemp.setBitmap(tempBitmap);
		}
		int nWordsIndex = 0;
		if (pStyle.getBack() == 1) {
			canvasTemp.drawColor(pStyle.getBackColor());
		}
		if (pStyle.getBorder() == 1) {
			texture_Paint.setStrokeWidth(pStyle.getBorderSize());
			texture_Paint.setDither(true);
			texture_Paint.setFilterBitmap(true);
			texture_Paint.setStyle(Paint.Style.STROKE);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.MITER);
			texture_Paint.setColor(pStyle.borderColor);
			if (pStyle.getBack() == 1) {//有背景时文字横向偏移5
				if (str.length() > 8) {
					// Each line gets its own baseline: the first at −ascent, the second at
					// −2·ascent, one line height lower, inside the doubled height from
					// getTextureH.
					String[] sTemp = get2Str(str, texture_Paint);
					canvasTemp.drawText(sTemp[0], 5, nWordsIndex - fm.ascent, texture_Paint);
					canvasTemp.drawText(sTemp[1], 5, nWordsIndex - 2 * fm.ascent, texture_Paint);

				} else {
					canvasTemp.drawText(str, 5, nWordsIndex - fm.ascent, texture_Paint);
				}
			} else
			{
				if (str.length() > 8) {
					String[] sTemp = get2Str(str, texture_Paint);
					canvasTemp.drawText(sTemp[0], nWordsIndex, +0 - fm.ascent, texture_Paint);
					canvasTemp.drawText(sTemp[1], nWordsIndex, +0 - 2 * fm.ascent, texture_Paint);
				} else {
					canvasTemp.drawText(str, nWordsIndex, +0 - fm.ascent, texture_Paint);
				}
			}

		}
		texture_Paint.setStyle(Paint.Style.FILL);
		texture_Paint.setColor(pStyle.getColor());
		if (pStyle.getBack() == 1) {//有背景时文字横向偏移5
			if (str.length() > 8) {
				// The split is recomputed with the same text size, so the fill lines up with the
				// border pass.
				String[] sTemp = get2Str(str, texture_Paint);
				canvasTemp.drawText(sTemp[0], 5, 0 - fm.ascent, texture_Paint);
				canvasTemp.drawText(sTemp[1], 5, 0 - 2 * fm.ascent, texture_Paint);
			} else {
				canvasTemp.drawText(str, 5, 0 - fm.ascent, texture_Paint);
			}
			// Clips the finished label, background included, to a rectangle with corners of radius
			// 5.
			tempBitmap = getRouteBitamp(tempBitmap, 5);
		} else
		{
			if (str.length() > 8) {
				String[] sTemp = get2Str(str, texture_Paint);
				canvasTemp.drawText(sTemp[0], nWordsIndex, 0 - fm.ascent, texture_Paint);
				canvasTemp.drawText(sTemp[1], nWordsIndex, 0 - 2 * fm.ascent, texture_Paint);
			} else {
				canvasTemp.drawText(str, nWordsIndex, 0  - fm.ascent, texture_Paint);
			}
		}
		canvasTemp = new Canvas(texture_Bitmap);
		canvasTemp.drawBitmap(tempBitmap, 0, 0, texture_Paint);
		ByteBuffer bb = ByteBuffer.allocate(256 * 32 * nScaleParam * nScaleParam * 4);
		texture_Bitmap.copyPixelsToBuffer(bb);
		return bb.array();
	}

	/**
	 * Splits text into two parts at the shortest prefix whose width reaches half the full width,
	 * rounded. For ten 10-pixel glyphs the full width is 100 and the target is 50. The loop trims
	 * one character at a time until the prefix measures 40, below 50, then steps back one
	 * character, so the parts are five characters each. It is called only for text over eight
	 * characters.
	 */
	public static String[] get2Str(String str, Paint paint) {
		String[] sReturn = new String[2];
		int iLength = str.length();

		float fWidth = paint.measureText(str);
		int iDi = (int) (fWidth / 2 + 0.5f);
		int liCount = 0;
		while (fWidth >= iDi) {
			sReturn[0] = str.substring(0, iLength - liCount);
			fWidth = paint.measureText(sReturn[0]);
			if (fWidth < iDi) {
				sReturn[0] = str.substring(0, iLength - liCount + 1);
				break;
			}
			liCount++;
		}
		// The second part is everything after the first, so joining the two gives back the
		// original text.
		sReturn[1] = str.substring(sReturn[0].length(), iLength);
		return sReturn;
	}

	/**
	 * Decodes an image file and copies it onto a blank ARGB_8888 bitmap of the same size, so the
	 * pixel bytes are four per pixel whatever format the file decoded to. If decoding returns null
	 * or throws, the TextureInfo comes back with its fields unset.
	 */
	public static TextureInfo load_image(String pImagePath) {
		Log.e("st-inoor", "load_image " + pImagePath);
		TextureInfo info = new TextureInfo();
		Bitmap texture_Bitmap_temp = null;
		try {
			texture_Bitmap_temp = BitmapFactory.decodeFile(pImagePath);
		} catch (Exception e) {
			Log.e("st-indoor", e.toString());
		}
		if (texture_Bitmap_temp != null) {
			Bitmap texture_Bitmap = Bitmap.createBitmap(texture_Bitmap_temp.getWidth(), texture_Bitmap_temp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(texture_Bitmap);
			texture_Bitmap.eraseColor(Color.TRANSPARENT);
			Log.e("st-inoor", "load_image eraseColor" + texture_Bitmap_temp.getConfig().toString());

			canvas.drawBitmap(texture_Bitmap_temp, 0, 0, null);

			// The buffer is height × width × 4, which matches the ARGB_8888 copy exactly.
			ByteBuffer bb = ByteBuffer.allocate(texture_Bitmap.getHeight() * texture_Bitmap.getWidth() * 4);
			texture_Bitmap.copyPixelsToBuffer(bb);
			byte[] data = bb.array();
			info.textureData = data;
			info.textureHeight = texture_Bitmap.getHeight();
			info.textureWidth = texture_Bitmap.getWidth();

		}

		return info;
	}

	/**
	 * Returns the width stored by the last draw_poi_lable call; the arguments are not read.
	 */
	public static float get_poi_lable_width(String szName, float icon_scale, int nScaleParam) {
		return mBitmapW;
	}

	
	/**
	 * Returns the width stored by the last draw_poi_road_lable call; the arguments are not read.
	 */
	public static float get_poi_road_lable_width(String szName, float icon_scale, int nScaleParam) {
		return mBitmapW_road;
	}

	/**
	 * Returns the height stored by the last label draw; the arguments are not read.
	 */
	public static float getTextureHeight(String str, float textSize) {
		return mBitmapH;
	}

	/**
	 * Line height is descent − ascent at the style's size, doubled for text over eight characters,
	 * which draw_poi_lable shows as two lines. With a border, this also leaves the shared paint in
	 * stroke style with the border width.
	 */
	public static float getTextureH(String str, StyleLabel pStyle) {
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setColor(pStyle.getBorderColor());// 设置文字颜色
			texture_Paint.setTextSize(pStyle.getSize());
			texture_Paint.setAntiAlias(true);
		}
		if (pStyle.getBorder() == 1) {
			texture_Paint.setStrokeWidth(pStyle.getBorderSize());
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.ROUND);
			texture_Paint.setStyle(Style.STROKE);
		}
		texture_Paint.setTextSize(pStyle.getSize());
		FontMetrics fm = texture_Paint.getFontMetrics();
		if (str.length() > 8) {
			return (fm.descent - fm.ascent) * 2;
		} else {
			return fm.descent - fm.ascent;
		}
	}

	/**
	 * Width of the text, or of its first split line when it is over eight characters, plus 10
	 * pixels when the style has a background, which leaves 5 pixels of margin on each side.
	 */
	public static float getTextureW(String str, StyleLabel pStyle) {
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setColor(pStyle.getColor());// 设置文字颜色
			texture_Paint.setStrokeWidth(1);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.ROUND);
			texture_Paint.setStyle(Style.STROKE);
			texture_Paint.setTextSize(pStyle.getSize());
			texture_Paint.setAntiAlias(true);
		}
		texture_Paint.setTextSize(pStyle.getSize());
		float width = 0;
		if (str.length() > 8) {
			String[] sTemp = get2Str(str, texture_Paint);
			if (pStyle.getBack() == 1) {//给文字两边留白，加到文本框中
				width = texture_Paint.measureText(sTemp[0]) + 10;
			} else {
				width = texture_Paint.measureText(sTemp[0]);
			}
		} else {
			if (pStyle.getBack() == 1) {
				width = texture_Paint.measureText(str) + 10;
			} else {
				width = texture_Paint.measureText(str);
			}
		}
		return width;
	}

	/**
	 * Single-line width of road text; both branches measure it the same way and add no margin.
	 */
	private static float getTextureRW(String str, StyleLabel pStyle) {
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setColor(pStyle.getColor());// 设置文字颜色
			texture_Paint.setStrokeWidth(1);
			texture_Paint.setStrokeCap(Cap.ROUND);
			texture_Paint.setStrokeJoin(Join.ROUND);
			texture_Paint.setStyle(Style.STROKE);
			texture_Paint.setTextSize(pStyle.getSize());
			texture_Paint.setAntiAlias(true);
		}
		texture_Paint.setTextSize(pStyle.getSize());
		float width = 0;
		if (pStyle.getBack() == 1) {
			width = texture_Paint.measureText(str);
		} else {
			width = texture_Paint.measureText(str);
		}
		return width;
	}

	
	/**
	 * Returns one advance width per char of str, measured with a fresh Paint, so the shared paint
	 * is left as it was.
	 */
	public static float[] getTextWidths(String str, float textSize) {
		Paint paint = new Paint();

		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeJoin(Join.ROUND);
		float[] outWidths = new float[str.length()];
		paint.getTextWidths(str, outWidths);
		return outWidths;
	}
	
	static class BitmapFileNotFoundException extends Exception {
		private static final long serialVersionUID = 623122606560657459L;

		public BitmapFileNotFoundException(String msg) {
			super(msg);
		}
	}

	/**
	 * Chooses a road icon file from the first character and the length of the code: 'G' or 'S'
	 * codes of length 2, 3 or 5 map to numbered files, length 4 to the RGD or RSD icon and sets
	 * its flag, and any other first character gives RXD. A 'G' or 'S' code of any other length
	 * selects no file name. The code must not be empty, because charAt(0) is read.
	 */
	private static Bitmap getBitmapFromSD(String trdcd) throws BitmapFileNotFoundException {
		isRxD = false;
		isRsD = false;
		isRgD = false;
		String fileURL = MapView.map_path + "/stconfig/res/";
		String file = null;
		if (trdcd.charAt(0) == 'G') {
			switch (trdcd.length()) {
			case 2:
				file = "/G1.png";
				break;
			case 3:
				file = "/G2.png";
				break;
			case 4:
				file = "/RGD.png";
				isRgD = true;
				break;
			case 5:
				file = "/G4.png";
				break;
			}
		} else if (trdcd.charAt(0) == 'S') {
			switch (trdcd.length()) {
			case 2:
				file = "/S1.png";
				break;
			case 3:
				file = "/S2.png";
				break;
			case 4:
				file = "/RSD.png";
				isRsD = true;
				break;
			case 5:
				file = "/S4.png";
				break;
			}
		} else {
			isRxD = true;
			file = "/RXD.png";
		}
		Bitmap roadBitmap = BitmapFactory.decodeFile(fileURL + file);
		// A null decode means the file could not be read; the exception lets getTextureRoad return
		// null instead of drawing.
		if (roadBitmap == null) {
			throw new BitmapFileNotFoundException("道路图标文件未找到！");
		}
		return roadBitmap;

	}

	/**
	 * 根据道路编号生成道路图标纹理
	 * @param str 待转化的道路编号
	 */
	public static byte[] getTextureRoad(String str, float textSize, int nScaleParam) {
		// Computed once: 480 dpi gives 480 / 320 = 1.5.
		if(scale==0){
			scale = DeviceApi.densityDPI * 1.0f / standDPI;
		}
		// The text size is doubled and then scaled, so 10 at 1.5 becomes 30.
		textSize = 2 * textSize * scale;
		Log.e("showtek getTextureRoad", str + textSize);
		if (texture_Paint == null) {
			texture_Paint = new Paint();
			texture_Paint.setTextSize(textSize);
			texture_Paint.setStyle(Style.FILL);
			texture_Paint.setAntiAlias(true);
		}
		texture_Paint.setColor(Color.WHITE);// 设置文字颜色
		texture_Paint.setTextSize(textSize);
		float textWidth = texture_Paint.measureText(str);
		try {
			Bitmap roadNumBitmap;
				roadNumBitmap = getBitmapFromSD(str);
				// Scaling by the density keeps the icon and the text in proportion: a 100-pixel
				// icon becomes 150 pixels at 1.5.
				roadNumBitmap = scaleRoadNumBitmapDPI(roadNumBitmap, DeviceApi.densityDPI);
				widthR = roadNumBitmap.getWidth();
					Bitmap bitmap = Bitmap.createBitmap(256*nScaleParam, 32*nScaleParam, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawARGB(0, 0, 0, 0);
					canvas.drawBitmap(roadNumBitmap, 0, 0, null);
					
					if(isRxD){
						texture_Paint.setColor(Color.GRAY);// 设置文字颜色
						FontMetrics fm = texture_Paint.getFontMetrics();
						// Centers one line of text vertically: the baseline is textSize plus half
						// of the space left between the icon height and the line height.
						float y = textSize + (roadNumBitmap.getHeight() - (fm.descent - fm.ascent)) / 2.0f;
						canvas.drawText(str, 0 + (roadNumBitmap.getWidth() - textWidth) / 2, y, texture_Paint);
					} else if(isRsD){
						FontMetrics fm = texture_Paint.getFontMetrics();
						float y = textSize + (roadNumBitmap.getHeight() - (fm.descent - fm.ascent)) / 2.0f;
						canvas.drawText(str, 0 + (roadNumBitmap.getWidth() - textWidth) / 2, y, texture_Paint);
					}else if(isRgD){
						FontMetrics fm = texture_Paint.getFontMetrics();
						float y = textSize + (roadNumBitmap.getHeight() - (fm.descent - fm.ascent)) / 2.0f;
						canvas.drawText(str, 0 + (roadNumBitmap.getWidth() - textWidth) / 2, y, texture_Paint);
					} else{
						// For the numbered G and S icons, the baseline sits a fixed 6 pixels,
						// scaled, below textSize instead of being centered from the font metrics.
						canvas.drawText(str, 0 + (roadNumBitmap.getWidth() - textWidth) / 2, textSize + scale * 6, texture_Paint);
					}
					

					ByteBuffer bb = ByteBuffer.allocate(256 * 32 * nScaleParam * nScaleParam * 4);
					bitmap.copyPixelsToBuffer(bb);
					return bb.array();
	
		} catch (BitmapFileNotFoundException e) {
			Log.i("Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the widthR
	 */
	public static float getWidthRoad() {
		return widthR;
	}
	
	/**
	 * Fetches an image over HTTP, decodes it and returns its pixels, or null when the response is
	 * not 200, on an IOException, or when decoding yields nothing. A known Content-Length is read
	 * in chunks of up to 512 bytes into an array of that size. An unknown length (−1) is read
	 * whole by readFully, after which the chunk loop only meets end-of-stream.
	 */
	public static byte[] doDownload_tile(String url) {
		Log.e("showtek", "download tile:  " + url);
		java.net.HttpURLConnection cn = null;
		try {
			cn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			cn.setRequestProperty("User-Agent", "showtek-tile");
			cn.setConnectTimeout(1000);
			int resCode = cn.getResponseCode();
			Log.e("showtek", "download tile:  " + url + "resultCode:" + resCode);
			if (resCode == HttpURLConnection.HTTP_OK) {
				InputStream is = cn.getInputStream();
				Bitmap bitmap = null;
				int size = cn.getContentLength();
				byte[] body = null;
				if (size < 0) {
					body = readFully(is);
					size = body.length;
				}
				if (size >= 0) {
					byte[] data = body != null ? body : new byte[size];
					byte[] tmp = new byte[512];
					int readedLength = 0;
					int l = 0;
					while (readedLength < size
							&& (l = is.read(tmp, 0, Math.min(tmp.length, size - readedLength))) > -1) {
						System.arraycopy(tmp, 0, data, readedLength, l);
						readedLength += l;
					}
					BitmapFactory.Options bo = new BitmapFactory.Options();
					try {
						// If decoding runs out of memory, it is tried once more with default
						// Options; a second OutOfMemoryError is not caught.
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} catch (OutOfMemoryError e) {
						System.out.println("outofmemoryerror...");						
						e.printStackTrace();
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bo);
					}
					is.close();
				}
				if (bitmap != null) {
					// Sized for a 256×256 tile at four bytes per pixel, so the decoded image must
					// fit that size.
					ByteBuffer bb = ByteBuffer.allocate(256 * 256 * 4);
					bitmap.copyPixelsToBuffer(bb);
					return bb.array();
				}
			}
		} catch (IOException ioe) {
			// url error
		} finally {
			if (cn != null) {
				cn.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Reads until end-of-stream into a growing buffer, for responses with no Content-Length.
	 */
	private static byte[] readFully(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] tmp = new byte[512];
		int l;
		while ((l = is.read(tmp)) > -1) {
			bos.write(tmp, 0, l);
		}
		return bos.toByteArray();
	}

	public static void setOnDownLoadListener(IDownLoad_its nDownLoad_its){
		iDownLoad_its = nDownLoad_its;
	}
	/**
	 * Downloads a response body and returns the raw bytes, using the same reading logic as
	 * doDownload_tile but without decoding. The registered listener is notified only after a body
	 * has been read in full, just before it is returned; on a non-200 code or an IOException, null
	 * is returned and the listener is not called.
	 */
	public static byte[] doDownload_its(String url) {
		Log.e("showtek", "download tile:  " + url);
		java.net.HttpURLConnection cn = null;
		try {
			cn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			cn.setRequestProperty("User-Agent", "showtek-tile");
			cn.setConnectTimeout(1000);
			int resCode = cn.getResponseCode();
			Log.e("showtek", "download tile:  " + url + "resultCode:" + resCode);
			if (resCode == HttpURLConnection.HTTP_OK) {
				InputStream is = cn.getInputStream();
				int size = cn.getContentLength();
				Log.e("showtek","length"+size);
				byte[] body = null;
				if (size < 0) {
					body = readFully(is);
					size = body.length;
				}
				if (size >= 0) {
					byte[] data = body != null ? body : new byte[size];
					byte[] tmp = new byte[512];
					int readedLength = 0;
					int l = 0;
					while (readedLength < size
							&& (l = is.read(tmp, 0, Math.min(tmp.length, size - readedLength))) > -1) {
						System.arraycopy(tmp, 0, data, readedLength, l);
						readedLength += l;
					}
                    
					if(iDownLoad_its != null){
						iDownLoad_its.onFinish();
					}

					return data;
				}
			}
			return null;
		} catch (IOException ioe) {
			// url error
		} finally {
			if (cn != null) {
				cn.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Converts each byte to an eight-digit binary string, in the same order as the input.
	 */
	public static String[] bytes2bit(byte[] bytes) {
        String[] strs = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
                strs[i] = byte2bits(bytes[i]);
        }
        return strs;
}

/**
 * 字节转换为二进制字符串
 */
public static String byte2bits(byte b) {
        // OR-ing in 256 sets bit 8, so the binary string always has at least nine digits and its
        // last eight keep their leading zeros: 5 gives 261, which is "100000101", so "00000101". A
        // negative byte sign-extends to all ones, so −1 gives "11111111".
        int z = b;
        z |= 256;
        String str = Integer.toBinaryString(z);
        int len = str.length();
        return str.substring(len - 8, len);
}
	
	/**
	 * Draws an anti-aliased rounded rectangle, then draws the bitmap with SRC_IN, which keeps its
	 * pixels only where the rectangle is, so the corners become transparent.
	 */
	private static Bitmap getRouteBitamp(Bitmap bmp, int roundPx) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		final Rect src = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(src);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, null, src, paint);
		return output;
	}
	/**
	 * Scales by the static scale field, not by the DPI argument, so scale has to be set before
	 * this is called.
	 */
	private static Bitmap scaleRoadNumBitmapDPI(Bitmap bmpBitmap, int DPI) {
		int w = bmpBitmap.getWidth();
		int h = bmpBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap
				.createBitmap(bmpBitmap, 0, 0, w, h, matrix, true);
	}
	
	/**
	 * Posts message 1003 with the version number in arg1 to MapView's handler.
	 */
	public static void refresh_its_end(int version){
		Message msgMessage = MapView.mHandler.obtainMessage();
		msgMessage.what = 1003;
		msgMessage.arg1 = version;
		MapView.mHandler.sendMessage(msgMessage);
	}
	/**
	 * Posts message 1002 carrying the current local time as a 14-digit yyyyMMddHHmmss string.
	 */
	public static void refresh_its_start(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(
				System.currentTimeMillis());
		String str = formatter.format(curDate);
		Message msgMessage = MapView.mHandler.obtainMessage();
		msgMessage.what = 1002;
		msgMessage.obj = str;
		MapView.mHandler.sendMessage(msgMessage);
	}
	/**
	 * The array order is lon, lat, time, bearing, speed, altitude, which differs from the order
	 * the fields are declared in; time is widened to a double.
	 */
	public static double[] get_gps_info_from_android(){
		double[] gps_info = new double[6];
		gps_info[0] = lon;
		gps_info[1] = lat;
		gps_info[2] = time;
		gps_info[3] = bearing;
		gps_info[4] = speed;
		gps_info[5] = altitude;
		return gps_info;
	}
}
