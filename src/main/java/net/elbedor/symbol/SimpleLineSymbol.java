package net.elbedor.symbol;

/**
 * 简单的线符号
 */
public class SimpleLineSymbol extends LineSymbol
{
    private static final long serialVersionUID = 1L;
	/**
	 * 线符号的描述样式
	 */
	private STYLE mStyle = null;
	public static final String TYPE = "SimpleLineSymbol";

	/**
	 * Style stays null with this constructor. Anti-alias and alpha come from the LineSymbol
	 * defaults.
	 */
	public SimpleLineSymbol(int color, float width, int xLine, int xLen)
	{
		setColor(color);
		setWidth(width);
		setXLen(xLen);
		setXLine(xLine);
	}

	/**
	 *  电子海图线符号
	 *  线符号偏移值 实线 XLen为0  线偏移值为0  填充
	 * @param color 线符号颜色
	 * @param width 线符号粗细
	 * @param xLine 线符号偏移值
	 * @param xLen 线符号填充颜色
	 * @param style 线符号描述样式
	 */
	public SimpleLineSymbol(int color, float width, int xLine, int xLen, STYLE style)
	{
		this(color, width, xLine, xLen);
		this.setStyle(style);
	}

	/**
	 * Anti-alias is not carried over; the copy always starts anti-aliased.
	 */
	public SimpleLineSymbol(SimpleLineSymbol simpleLineSymbol)
	{
		this(simpleLineSymbol.getColor(), simpleLineSymbol.getWidth(), simpleLineSymbol.getXLine(), simpleLineSymbol.getXLen());
		this.mStyle = simpleLineSymbol.mStyle;

	}

	/**
	 * 定义了线符号的描述样式<br>
	 * <br>
	 * 函数 getStyle()返回的值为该枚举类型的实例之一。
	 */
	public enum STYLE
	{
		/**
		 * 虚线
		 */
		DASH, 
			/**
			 * 点划线
			 */
			DASHDOT, 
			/**
			 * 点点划线
			 */
			DASHDOTDOT, 
			/**
			 * 点线
			 */
			DOT, 
			/**
			 * null 空
			 */
			NULL, 
			/**
			 * solid 实线
			 */
			SOLID
	}

	/**
	 * 设置线符号的描述样式
	 * 
	 * @param style
	 *            代表线符号描述样式的值
	 */
	public void setStyle(STYLE style)
	{
		this.mStyle = style;
	}

	/**
	 * 获取简单线符号的样式
	 * 
	 * @return 线符号样式描述的值
	 */
	public STYLE getStyle()
	{
		return mStyle;
	}

	/**
	 * Adds style to the LineSymbol comparison. Two null styles compare equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (super.getClass() != obj.getClass())
			return false;
		SimpleLineSymbol localSimpleLineSymbol = (SimpleLineSymbol) obj;
		if (mStyle != localSimpleLineSymbol.mStyle)
			return false;
		return true;
	}

	public String getType()
	{
		return TYPE;
	}

	@Override
	public Symbol copy() throws Exception
	{
		return new SimpleLineSymbol(this);
	}

}
