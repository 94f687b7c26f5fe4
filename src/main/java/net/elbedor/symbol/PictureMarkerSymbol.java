/*
 * Marker symbol drawn from a Drawable. copy goes through the copy constructor, which passes the
 * source to MarkerSymbol's copy constructor and then takes the same Drawable reference, so both
 * symbols share one Drawable.
 */
package net.elbedor.symbol;

import android.graphics.drawable.Drawable;

/**
 * 描述点符号的图片若干符号
 */
public class PictureMarkerSymbol extends MarkerSymbol
{
    private static final long serialVersionUID = 1L;
	/**
	 * 符号图片
	 */
	private Drawable drawable = null;


	public PictureMarkerSymbol(Drawable d)
	{
		this.drawable = d;
	}

	public PictureMarkerSymbol(PictureMarkerSymbol symbol)
	{
		super(symbol);
		this.drawable = symbol.getDrawable();

	}

	/**
	 * 获取符号图片
	 * 
	 * @return 符号图片
	 */
	public Drawable getDrawable()
	{
		return drawable;
	}

	@Override
	public Symbol copy() throws Exception
	{
		return new PictureMarkerSymbol(this);
	}

	@Override
	public String getType()
	{
		return new String("PictureMarkerSymbol");
	}

}
