package net.elbedor.geometry;

import java.io.Serializable;

/**
 * 基本地图元素结构类型
 * 
 */
public abstract class Geometry implements Serializable {

	/**
	 * The version id for Serializable
	 */
	private static final long serialVersionUID = 1;

	/**
	 * Returns only what createInstance builds. This method copies no field values.
	 */
	public Geometry copy() {
		return createInstance();
	}

	/**
	 * Each subclass supplies the new instance that copy returns.
	 */
	protected abstract Geometry createInstance();

	/**
	 * 几何类型,如：点、线、面
	 * 
	 * @return
	 */
	public abstract Type getType();

	/**
	 * 几何类型定义
	 * 
	 */
	public enum Type {
		/**
		 * 点
		 */
		POINT,
		/**
		 * 线
		 */
		POLYLINE,
		/**
		 * 面
		 */
		POLYGON;
	}

	/**
	 * 标识这个对象是否被touch
	 */
	protected volatile int m_touchFlag;

}
