/*
 * Point marker described by a fill color, an outline color, a size and a shape style. The copy
 * constructor first hands the source to MarkerSymbol's copy constructor, then copies this class's
 * four fields through their setters; copy simply calls it.
 */
package net.elbedor.symbol;

import android.graphics.Color;

/**
 * 简单点符号类
 */
public class SimpleMarkerSymbol extends MarkerSymbol {
    private static final long serialVersionUID = 1L;
    private int lineColor;
    public static final String TYPE = "SimpleMarkerSymbol";

    /**
     * 外观枚举类型
     */
    public enum STYLE {
        CIRCLE, CROSS, DIAMOND, SQUARE, X
    }

    private STYLE style;
    /**
     * This red default lasts only until a constructor runs, since both constructors call setColor.
     */
    private int color = Color.argb(255, 0xff, 0x0, 0x0);
    private float size;

    /**
     * size arrives as an int and is widened to float by setSize; style is stored as given and may
     * be null.
     */
    public SimpleMarkerSymbol(int color, int size, int lineColor, STYLE style) {
        this.setColor(color);
        this.setSize(size);
        this.setLineColor(lineColor);
        this.setStyle(style);
    }

    public SimpleMarkerSymbol(SimpleMarkerSymbol simpleMarkerSymbol) {
        super(simpleMarkerSymbol);
        this.setColor(simpleMarkerSymbol.getColor());
        this.setSize(simpleMarkerSymbol.getSize());
        this.setStyle(simpleMarkerSymbol.getStyle());
        this.setLineColor(simpleMarkerSymbol.lineColor);
    }

    @Override
    public Symbol copy() throws Exception {
        return new SimpleMarkerSymbol(this);

    }

    /**
     * 外观边线颜色
     * 
     * @return 颜色
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * 设置外观边线颜色
     * 
     * @param lineColor 色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * 外观颜色
     * 
     * @return 颜色
     */
    public int getColor() {
        return color;
    }

    /**
     * 设置外观颜色
     * 
     * @param color 色
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 外观大小
     * 
     * @return 大小
     */
    public float getSize() {
        return size;
    }

    /**
     * 设置外观大小
     * 
     * @param size 大小
     */
    public void setSize(float size) {
        this.size = size;
    }

    /**
     * 得到外观风格
     * 
     * @return 风格
     */
    public STYLE getStyle() {
        return style;
    }

    /**
     * 设置外观风格
     * 
     * @param style 风格
     */
    public void setStyle(STYLE style) {
        this.style = style;
    }

    @Override
    public String getType() {
        // Returns a new String equal to TYPE on each call, so compare the result with equals, not
        // ==.
        return new String("SimpleMarkerSymbol");
    }
}
