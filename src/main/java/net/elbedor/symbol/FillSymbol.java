package net.elbedor.symbol;

import android.graphics.Color;

/**
 * 描述面符号的抽象类（小于1级的面要素可以不用）
 */
public abstract class FillSymbol implements Symbol
{
    private static final long serialVersionUID = 1L;
	/**
	 * 填充颜色
	 */
	protected int mColor;
	/**
	 * 填充符号的边线符号
	 */
	protected LineSymbol mLineSymbol;


	/**
	 * Defaults: fully transparent fill, with a white outline of width 1, xLine 0 and xLen 16.
	 */
	public FillSymbol()
	{
		// 默认不填充
		mColor = Color.argb(0, 0, 0, 0);
		mLineSymbol = new SimpleLineSymbol(Color.WHITE, 1, 0, 16);
	}

	/**
	 * 获取填充颜色
	 * 
	 * @return 返回填充颜色，用ARGB表示
	 */
	public int getColor()
	{
		return mColor;
	}

	/**
	 * 设置填充颜色
	 * 
	 * @param color
	 *            填充颜色，用ARGB表示
	 */
	public void setColor(int color)
	{
		mColor = color;
	}

	/**
	 * 获取颜色的透明度
	 * @return 颜色的透明度，取值范围0~255
	 */
	public int getAlpha()
	{
		return Color.alpha(mColor);
	}

	/**
	 * 设置颜色的透明度属性
	 * @param alpha 颜色的透明度属性，取值范围0~255
	 */
	public void setAlpha(int alpha)
	{
		// Replaces only the top byte and keeps RGB. Example: alpha 0x80 on 0xFF00FF00 gives
		// 0x8000FF00. Expects 0–255; higher bits are shifted out, so 256 gives 0.
		mColor = ((alpha << 24) | (0x00FFFFFF & mColor));
	}

	/**
	 * 获取符号的边线符号
	 * 
	 * @return 返回用于描述填充符号的边线符号对象 LineSymbol 对象
	 */
	public LineSymbol getOutline()
	{
		return mLineSymbol;
	}

	/**
	 * 设置符号的边线属性
	 * 
	 * @param lineSymbol 代表描述填充符号的边线符号对象 LineSymbol 对象
	 */
	public void setOutline(LineSymbol lineSymbol)
	{
		mLineSymbol = lineSymbol;
	}


	/**
	 * Equal only for the same concrete class with the same color and equal outlines. Two null
	 * outlines count as equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (super.getClass() != obj.getClass())
			return false;
		FillSymbol localFillSymbol = (FillSymbol) obj;
		if (mColor != localFillSymbol.mColor)
			return false;
		if (mLineSymbol == null)
		{
			if (localFillSymbol.mLineSymbol != null)
				return false;
		}
		else if (!mLineSymbol.equals(localFillSymbol.mLineSymbol))
			return false;
		return true;
	}

	/**
	 * Consistent with equals: symbols that are equal share the same color.
	 */
	public int hashCode()
	{
		return 31 + mColor;
	}


}
