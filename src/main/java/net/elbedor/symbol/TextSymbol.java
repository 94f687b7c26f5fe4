/*
 * Marker symbol that carries a text string, a font size, a color and an alignment. Every
 * constructor goes through the private set helper, which also pushes the font size into the
 * inherited width and height, so a new symbol's box is size by size. copy uses the copy
 * constructor, which passes the source to MarkerSymbol's copy constructor and then re-applies this
 * class's fields; the text reference is shared, which is harmless because String is immutable.
 */
package net.elbedor.symbol;

/**
 * 文本符号类
 *
 */
public class TextSymbol extends MarkerSymbol {

    private static final long serialVersionUID = 1L;
    /**
     * 字体大小
     */
    private float size = 8.0F;
    /**
     * 文本内容
     */
    private String text = null;
    /**
     * 字体颜色
     */
    private int color;
    /**
     * 水平对齐
     */
    private HorizontalAlignment horizontalAlignment;
    /**
     * 垂直对齐
     */
    private VerticalAlignment verticalAlignment;

    private void set(float size, String text, int color,
            HorizontalAlignment halign, VerticalAlignment valign) {
        this.size = size;
        this.text = text;
        this.color = color;
        this.setWidth(size);
        this.setHeight(size);
        this.horizontalAlignment = halign;
        this.verticalAlignment = valign;
    }

    /**
     * Defaults to LEFT and BOTTOM alignment when none is given.
     */
    public TextSymbol(float size, String text, int color) {
        this(size, text, color, HorizontalAlignment.LEFT,
                VerticalAlignment.BOTTOM);
    }

    public TextSymbol(float size, String text, int color,
            HorizontalAlignment halign, VerticalAlignment valign) {
        this.set(size, text, color, halign, valign);
    }

    public TextSymbol(TextSymbol textSymbol) {
        super(textSymbol);
        // set runs after super, so whatever width and height the superclass copied are replaced by
        // the source's font size.
        this.set(textSymbol.getSize(), textSymbol.getText(),
                textSymbol.getColor(), textSymbol.getHorizontalAlignment(),
                textSymbol.getVerticalAlignment());
    }

    /**
     * 获取字体大小
     * 
     * @return 字体大小
     */
    public float getSize() {
        return size;
    }

    /**
     * 设置字体大小
     * 
     * @param size 大小
     */
    public void setSize(float size) {
        // Only the font size changes here; the width and height written by set keep their old
        // value. For example, new TextSymbol(8, "A", c) followed by setSize(12) leaves width and
        // height at 8.
        this.size = size;
    }

    /**
     * 获取文本内容
     * 
     * @return 文本内容
     */
    public String getText() {
        return text;
    }

    /**
     * 设置文本内容
     * 
     * @param text 文本内容
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 获取字体颜色
     * @return  颜色
     */
    public int getColor() {
        return color;
    }

    /**
     * 设置字体颜色
     * @param color 颜色
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * HorizontalAlignment:水平对齐方向
     */
    public enum HorizontalAlignment {
        LEFT, RIGHT, CENTER
    }

    /**
     * VerticalAlignment:垂直对齐方向
     */
    public enum VerticalAlignment {
        TOP, MIDDLE, BOTTOM
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    @Override
    public Symbol copy() throws Exception {
        return new TextSymbol(this);
    }

    @Override
    public String getType() {
        return new String("TextSymbol");
    }
}
