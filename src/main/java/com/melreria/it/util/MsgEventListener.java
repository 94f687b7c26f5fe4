/*
 * Callback that MsgEvent invokes with the sender, the message id and the event's arguments.
 */
package com.melreria.it.util;

public interface MsgEventListener {

	void onMessageReceive(Object sender, int msgID,	Object... args);

}
