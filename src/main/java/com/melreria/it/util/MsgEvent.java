/*
 * Dispatches events by integer message id. Listeners are registered under one or more ids in a
 * shared map. fireEvent copies the listeners for an id under the instance lock, then posts each
 * call to a Handler. The Handler is static and is made on the thread that first fires an event
 * from any instance, so every later listener call runs on that thread's looper.
 */
package com.melreria.it.util;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

/**
 * 按消息ID管理监听器并分发事件
 */
public class MsgEvent {

	/**
	 * Each id maps to a list of listeners, which get returns as an ArrayList; one listener may sit
	 * under several ids.
	 */
	public MsgEventHashMap<Integer, MsgEventListener> map = new MsgEventHashMap<Integer, MsgEventListener>();

	/**
	 * get by event msgID
	 * 
	 * @param msgID
	 * @return the number of listeners
	 */
	public int getListenerCount(int msgID) {
		ArrayList<MsgEventListener> ls = map.get(msgID);
		return ls != null ? ls.size() : 0;
	}

	public boolean hasListener(int msgID) {
		return getListenerCount(msgID) > 0;
	}

	/**
	 * @return the number of keys
	 */
	public int size() {
		return map.size();
	}

	/**
	 * when set the listener,it will remove the old listener which under the
	 * same msgID
	 * 
	 * @param msgID
	 * @param listener
	 */
	synchronized public void setListener(int msgID, MsgEventListener listener) {

		if (listener != null) {
			// Clearing the id first leaves the new listener as the only one under it.
			map.remove(msgID);
			map.put(msgID, listener);

		}

	}

	synchronized public void addListener(MsgEventListener listener, int[] msgIds) {

		if (listener != null && msgIds != null) {
			for (int i : msgIds) {
				map.put(i, listener);
			}
		}

	}

	synchronized public void addListener(MsgEventListener listener, int msgId) {

		if (listener != null) {
			map.put(msgId, listener);
		}

	}
	
	synchronized public void removeListener(MsgEventListener listener,
			int... msgIds) {
		if (listener != null && msgIds != null) {
			for (int i : msgIds) {
				// Removes the listener only from the given ids; other ids keep it.
				map.remove(i, listener);
			}
		}
	}

	synchronized public void removeListener(MsgEventListener listener) {
		if (listener != null) {
			map.removeValue(listener);
		}
	}

	synchronized public void clearListeners() {
		map.clear();
	}
	

	/**
	 * 同一个listener可能会被map中的多个key对应
	 */
	public void fireEvent(final Object sender, final int msgID, final Object... args) {

		final MsgEventListener[] arrays;
		// The copy is taken under the lock and the calls are posted outside it, so listeners
		// registered or removed during dispatch do not change this round.
		synchronized (this) {
			ArrayList<MsgEventListener> ls = map.get(msgID);
			if (ls == null)
				return;
			arrays = new MsgEventListener[ls.size()];
			ls.toArray(arrays);
			if (arrays == null)
				return;
		}

		for (final MsgEventListener observer : arrays) {
			if (observer != null)
				try {
					// Created lazily on the current thread, which must have a Looper because
					// Android's no-argument Handler constructor requires one.
					if (handler == null) {
						handler = new Handler(); // handler绑定到创建它的线程
					}
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							observer.onMessageReceive(sender, msgID, args);
							Log.e("MsgEvent", "sender="+sender+",msgID="+msgID+",args="+args);
							
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	public static Handler handler;

	public void fireEvent(int msgID, Object... args) {
		// Null or empty arguments become an empty array, so listeners never receive null args; the
		// sender is this instance.
		if (args != null && args.length > 0) {
			fireEvent(this, msgID, args);
		} else {
			fireEvent(this, msgID, new Object[] {});
		}
	}

}
