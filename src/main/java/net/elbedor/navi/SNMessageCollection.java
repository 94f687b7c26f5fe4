/*
 * One registry entry pairing an event code with the listener that SNaviEngineManager notifies for
 * it.
 */
package net.elbedor.navi;

/**定义消息结构类*/
public class SNMessageCollection
{
	public int event;
	public SNMessage listener;
}
