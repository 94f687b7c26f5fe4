/*
 * Emits a GET_PUSH_MSG event on a fixed schedule through the MsgEvent mechanism it extends. A
 * Timer thread runs the task, which hands a message to mTimerHandler; that handler fires the
 * event, and MsgEvent then posts it to listeners. The task waits on objLock while isPause is set,
 * and resumeTimer wakes it.
 */
package com.melreria.it.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdatePushMsg extends MsgEvent {

	private static volatile UpdatePushMsg updatePushMsg;

	private static final Object objLock = new Object();
	private boolean isPause = false;
	private Timer mTimer;

	public final static int GET_PUSH_MSG = 1;

	/**
	 * Double-checked creation on the volatile field yields a single instance. The first caller's
	 * thread must have a Looper, since mTimerHandler is built on it.
	 */
	public static UpdatePushMsg getInstance() {

		if (null == updatePushMsg) {

			synchronized (UpdatePushMsg.class) {

				if (null == updatePushMsg) {
					updatePushMsg = new UpdatePushMsg();
				}
			}
		}
		return updatePushMsg;
	}

	private static Context context;

	/**
	 * 定时
	 */
	private TimerTask mTimerTask;
	SimpleDateFormat format;

	public void startTimer() {
		// Cancels any running timer first, so repeated starts never leave two schedules running.
		stopTimer();
		mTimer = new Timer();
		mTimerTask = new GalleryTimerTask();

		// The first tick comes after 5000 ms, then one every 10000 ms; for example, ticks at 5 s,
		// 15 s and 25 s.
		mTimer.scheduleAtFixedRate(mTimerTask, 5000, 10000);
	}

	public void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		isPause = false;
	}

	public void resumeTimer() {
		isPause = false;
		synchronized (objLock) {
			objLock.notifyAll();
		}
	}

	public Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);

			fireEvent(updatePushMsg, GET_PUSH_MSG, "订单有更新");
		}
	};

	public class GalleryTimerTask extends java.util.TimerTask {
		@Override
		public void run() {
			synchronized (objLock) {
				if (isPause) {
					try {
						objLock.wait();
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

				// 交给mTimerHandler分发更新事件
				mTimerHandler.obtainMessage().sendToTarget();

			}
		}
	}

}
