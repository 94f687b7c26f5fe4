/*
 * Callback that SNaviEngineManager calls with each integer event code a listener registered for.
 */
package net.elbedor.navi;

/**消息基类*/
public interface SNMessage{
	abstract public void sendMessage(int msg);
}
