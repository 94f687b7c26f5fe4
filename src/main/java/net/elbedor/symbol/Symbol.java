/*
 * Contract for every map symbol: a type name and a copy method that may throw.
 */
package net.elbedor.symbol;

import java.io.Serializable;

/**
 * 符号的接口
 *
 */
public interface Symbol extends Serializable
{

	public abstract String getType();
	/**
	 * 符号类的拷贝函数
	 */
	public abstract Symbol copy() throws Exception;

}
