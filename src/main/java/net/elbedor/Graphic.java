/*
 * A map feature pairing a geometry and a symbol with a unique id, a drawing order, a selection
 * flag and named attributes. The attributes sit in a synchronized, insertion-ordered map that the
 * constructors and setAttributs fill by replacing. The getters hand out copies of the attributes
 * and symbol, so callers cannot change the feature's state through them.
 */
package net.elbedor;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 地理要素 包含了几何形和符号相关信息
 */

public class Graphic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This geometry type comes from the net.elbedor.geometry package, not the Geometry class in
	 * this package.
	 */
	private net.elbedor.geometry.Geometry geometry = null;
	private net.elbedor.symbol.Symbol symbol = null;
	// 矢量的唯一标识id
	private int uid = 0;
	// 绘制顺序
	private int drawOrder = 0;
	// 当前要素是否被选择
	public boolean select = false;

	/**
	 * Synchronized so single calls are thread-safe, and a LinkedHashMap so the names keep their
	 * insertion order.
	 */
	protected final Map<String, Object> attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

	/**
	 * drawOrder stays 0 and the attributes stay empty.
	 */
	public Graphic(net.elbedor.geometry.Geometry geometry, net.elbedor.symbol.Symbol mSymbol) {
		this.geometry = geometry;
		symbol = mSymbol;
	}

	public Graphic(net.elbedor.geometry.Geometry geometry, net.elbedor.symbol.Symbol mSymbol, int drawOrder) {
		this.geometry = geometry;
		this.symbol = mSymbol;
		this.drawOrder = drawOrder;
	}

	public Graphic(net.elbedor.geometry.Geometry geometry, net.elbedor.symbol.Symbol mSymbol, Map<String, Object> paramMap) {
		this.geometry = geometry;
		this.symbol = mSymbol;
		setAttributs(paramMap);
	}

	public Graphic(net.elbedor.geometry.Geometry geometry, net.elbedor.symbol.Symbol mSymbol, Map<String, Object> paramMap, int drawOrder) {
		this.geometry = geometry;
		this.symbol = mSymbol;
		this.drawOrder = drawOrder;
		setAttributs(paramMap);
	}

	/**
	 * Clears first, so a null or empty map leaves the feature with no attributes rather than the
	 * old ones.
	 */
	public void setAttributs(Map<String, Object> paramMap) {
		attributes.clear();

		if ((paramMap != null) && (paramMap.size() > 0)) {
			attributes.putAll(paramMap);
		}
	}

	public String[] getAttributeNames() {
		if (attributes == null) {
			return null;
		}

		// A snapshot array in insertion order; later attribute changes do not show in it.
		return attributes.keySet().toArray(new String[0]);
	}

	public net.elbedor.geometry.Geometry getGeometry() {
		if (geometry == null) {
			return null;
		}
		return geometry;
	}

	/**
	 * Returns a fresh copy from Symbol.copy, or null when no symbol is set or copying throws; the
	 * exception is only printed.
	 */
	public net.elbedor.symbol.Symbol getSymbol() {
		net.elbedor.symbol.Symbol localSymbol = null;

		if (symbol != null) {
			try {
				localSymbol = symbol.copy();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}

		return localSymbol;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public Object getAttributeValue(String paramString) {
		if (attributes == null) {
			return null;
		}
		return attributes.get(paramString);
	}

	public Map<String, Object> getAttributes() {
		if (attributes == null) {
			return null;
		}
		// A new map in the same order, so edits to it do not reach the feature.
		return new LinkedHashMap<String, Object>(attributes);
	}

	public int getDrawOrder() {
		return drawOrder;
	}

}
