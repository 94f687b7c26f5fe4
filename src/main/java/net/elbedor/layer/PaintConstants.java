/*
 * Provides four shared Paint instances, all anti-aliased with a stroke width of 3: grey, red and
 * green strokes, and a blue fill. Each static block runs after its field is declared and
 * configures that paint when the class loads. The objects are shared and mutable, so a layer that
 * changes a paint copies it first, as PointLayer does.
 */
package net.elbedor.layer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 一些绘制需要用到的paint常量.<br>
 * 在构造OverLayer的时候往往会用到一些描述颜色，线条、填充style的对象，这些对象一般使用<b>PaintConstants</b>里面的。<br>
 * 当然，如果你有独特的风格，就自己构造
 */
public final class PaintConstants{

	public final static Paint PAINT_DEFAULT = new Paint();
	
	static{
		PAINT_DEFAULT.setStyle(Paint.Style.STROKE);
		PAINT_DEFAULT.setColor(Color.rgb(60, 60, 60));
		PAINT_DEFAULT.setStrokeWidth(3);
		PAINT_DEFAULT.setAntiAlias(true);
	}
	
	public final static Paint PAINT_RED = new Paint();
	
	static{
		PAINT_RED.setStyle(Paint.Style.STROKE);
		PAINT_RED.setColor(Color.rgb(100, 0, 0));
		PAINT_RED.setStrokeWidth(3);
		PAINT_RED.setAntiAlias(true);
	}
	
	public final static Paint PAINT_GREEN = new Paint();
	
	static{
		PAINT_GREEN.setStyle(Paint.Style.STROKE);
		PAINT_GREEN.setColor(Color.rgb(0, 100, 0));
		PAINT_GREEN.setStrokeWidth(3);
		PAINT_GREEN.setAntiAlias(true);
	}
	
	public final static Paint PAINT_FILL_BLUE = new Paint();
	
	static{
		PAINT_FILL_BLUE.setStyle(Paint.Style.FILL);
		PAINT_FILL_BLUE.setColor(Color.rgb(0, 0, 100));
		PAINT_FILL_BLUE.setStrokeWidth(3);
		PAINT_FILL_BLUE.setAntiAlias(true);
	}

}
