package net.elbedor.symbol;

import android.graphics.Color;

/**
 * 线符号的抽象类
 */
public abstract class LineSymbol implements Symbol
{
    private static final long serialVersionUID = 1L;
	/**
	 * 线符号颜色
	 */
	private int mColor;
	/**
	 * 线符号宽度
	 */
	private float mWidth;

	/**
	 * 电子海图中，线符号偏移值 实线 XLen为0  线偏移值为0 <br>
	 */
	private int XLine = 0;
	/**
	 * 电子海图中，线符号偏移值 实线 XLen为0  线偏移值为0或者填充<br>
	 */
	private int XLen = 0x10;

	/**
	 * 是否抗锯齿
	 */
	private boolean mAntiAlias;

	/**
	 * Defaults: opaque green, width 0, anti-aliased, XLine 0, XLen 0x10.
	 */
	public LineSymbol()
	{
		mColor = Color.argb(0xFF, 0x00, 0xFF, 0x00);
		mWidth = 0;
		mAntiAlias = true;
	}

	/**
	 * 获取线符号的颜色
	 * 
	 * @return 线符号的颜色
	 */
	public int getColor()
	{
		return mColor;
	}

	/**
	 * 设置线符号的颜色
	 * 
	 * @param color 代表线符号的颜色的值
	 */
	public void setColor(int color)
	{
		mColor = color;
	}

	/**
	 * 获取线符号的粗细值
	 * 
	 * @return 线符号的粗细值
	 */
	public float getWidth()
	{
		return mWidth;
	}

	/**
	 * 设置线符号的粗细值
	 * 
	 * @param value 代表线符号的粗细值
	 */
	public void setWidth(float value)
	{
		mWidth = value;
	}

	/**
	 * 获取电子海图中线符号偏移值
	 * 
	 * @return 偏移值
	 */
	public int getXLine()
	{
		return XLine;
	}

	/**
	 *  设置电子海图中线符号偏移值
	 *  线符号偏移值 实线 XLen为0  线偏移值为0  填充
	 * @param xLine 线偏移值
	 */
	public void setXLine(int xLine)
	{
		this.XLine = xLine;
	}

	/**
	 * 获取电子海图中线符号填充颜色
	 * @return 线符号填充颜色
	 */
	public int getXLen()
	{
		return XLen;
	}

	/**
	 * 设置电子海图中线符号填充颜色
	 * 线符号偏移值 实线 XLen为0  线偏移值为0  填充
	 * @param xLen
	 */
	public void setXLen(int xLen)
	{
		this.XLen = xLen;
	}

	/**
	 * 获取颜色的透明度
	 * 
	 * @return 颜色的透明度，取值范围0~255
	 */
	public int getAlpha()
	{
		return Color.alpha(mColor);
	}

	/**
	 * 设置颜色的透明度
	 * 
	 * @param alpha 颜色的透明度属性，取值范围0~255
	 */
	public void setAlpha(int alpha)
	{
		// Keeps RGB and swaps the alpha byte. Example: alpha 0 on 0xFF00FF00 gives 0x0000FF00.
		// Values above 255 lose their high bits.
		mColor = ((alpha << 24) | (0x00FFFFFF & mColor));
	}

	/**
	 * 返回线符号是否抗锯齿
	 * 
	 * @return 线符号是否抗锯齿
	 */
	public boolean isAntiAlias()
	{
		return mAntiAlias;
	}

	/**
	 * 设置线符号是否抗锯齿
	 * 
	 * @param antiAlias 线符号是否抗锯齿
	 */
	public void setAntiAlias(boolean antiAlias)
	{
		mAntiAlias = antiAlias;
	}


	/**
	 * Compares anti-alias, color and width only. XLine and XLen are not compared, so symbols
	 * differing only there are equal. Width uses float !=, so a NaN width never matches.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (super.getClass() != obj.getClass())
			return false;
		LineSymbol localLineSymbol = (LineSymbol) obj;
		if (mAntiAlias != localLineSymbol.mAntiAlias)
			return false;
		if (mColor != localLineSymbol.mColor)
			return false;
		if (mWidth != localLineSymbol.mWidth)
			return false;
		return true;
	}


}
