package net.elbedor.symbol;

/**
 * 简单填充符号类
 */
public class SimpleFillSymbol extends FillSymbol
{
    private static final long serialVersionUID = 1L;
	/**
	 * 填充样式
	 */
	private STYLE mStyle = STYLE.SOLID;
	public static final String TYPE = "SimpleFillSymbol";


	/**
	 * 简单填充符号构造函数
	 * 
	 * @param color
	 *            填充符号的颜色
	 * @param style
	 *            填充符号的样式
	 */
	public SimpleFillSymbol(int color, STYLE style)
	{
		setColor(color);
		// The FillSymbol constructor has already set a default white outline; only color and style
		// are replaced here.
		setStyle(style);
	}

	/**
	 * 简单填充符号构造函数
	 * @param color 填充符号的颜色
	 */
	public SimpleFillSymbol(int color)
	{
		this(color, STYLE.SOLID);
	}

	/**
	 * The outline is deep-copied. A null outline in the source stays null, replacing the default
	 * outline set by the parent constructor.
	 */
	public SimpleFillSymbol(SimpleFillSymbol symbol) throws Exception
	{
		this(symbol.getColor(), symbol.getStyle());
		if (symbol.mLineSymbol != null)
		{
			this.mLineSymbol = (LineSymbol) symbol.getOutline().copy();
		}
		else
		{
			this.mLineSymbol = null;
		}
	}

	/**
	 * 填充样式<br>
	 * getStyle() 函数返回的填充样式取值就是该枚举类型的值。
	 */
	public enum STYLE
	{
		/**
		 * 反向对角式
		 */
		BACKWARD_DIAGONAL, 
			/**
			 * 十字式
			 */
			CROSS, 
			/**
			 * 对称十字式
			 */
			DIAGONAL_CROSS, 
			/**
			 * 正向对角式
			 */
			FORWARD_DIAGONAL, 
			/**
			 * 水平式
			 */
			HORIZONTAL, 
			/**
			 * 空，不填充
			 */
			NULL, 
			/**
			 * 整体填充
			 */
			SOLID, 
			/**
			 * 竖式
			 */
			VERTICAL
	}

	/**
	 * 设置简单填充符号的样式
	 * 
	 * @param style 代表填充符号样式的值
	 */
	public void setStyle(STYLE style)
	{
		mStyle = style;
	}

	/**
	 * 获取简单填充符号的样式
	 * 
	 * @return 填充符号样式的值
	 */
	public STYLE getStyle()
	{
		return mStyle;
	}


	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// super.equals rejects null and other classes before the cast.
		if (!super.equals(obj))
			return false;
		if (super.getClass() != obj.getClass())
			return false;
		SimpleFillSymbol localSimpleFillSymbol = (SimpleFillSymbol) obj;
		if (mStyle != localSimpleFillSymbol.mStyle)
			return false;
		return true;
	}
	
	@Override
	public Symbol copy() throws Exception
	{
		// A null outline stays null in the copy, as with the copy constructor.
		SimpleFillSymbol localSimpleFillSymbol = new SimpleFillSymbol(mColor, mStyle);
		localSimpleFillSymbol.mLineSymbol = mLineSymbol != null ? (LineSymbol) mLineSymbol.copy() : null;
		return localSimpleFillSymbol;
	}

	@Override
	public String getType()
	{
		return TYPE;
	}


}
