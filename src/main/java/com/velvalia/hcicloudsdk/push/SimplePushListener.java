/*
 * Handles callbacks for one SimplePushClient and moves its state forward. The no-argument a()
 * marks the client connected, resets its reconnect interval, sets WS_OPEN and passes a start
 * request built from pushParams to webSocket.a. The a(String) callback parses the payload's cmdid
 * and either records the authorization result or queues a message. Once the client is released,
 * both callbacks log and return, and a(int, String) reports the close to
 * SimplePushClient.onWebSocketClosed.
 */
package com.velvalia.hcicloudsdk.push;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import org.json.JSONObject;

final class SimplePushListener extends a.a.a.a.f
{
	/** 推送客户端 */
	private SimplePushClient client;
	
	@Override
	public void a(int code, String reason)
	{
		super.a(code, reason);
		CloudLog.i("TxSimplePush", "onClose, code = " + code + ", reason = " + reason);
		SimplePushClient.onWebSocketClosed(this.client);
	}

	@Override
	public void a()
	{
		super.a();
		CloudLog.i("TxSimplePush", "onOpen()");
		if (this.client.released)
		{
			CloudLog.i("TxSimplePush", "isReleased: " + this.client.released);
			return;
		}
		SimplePushClient.setConnected(this.client, true);

		// Resetting here makes a later reconnect start again from the default interval.
		this.client.reconnectInterval = SimplePushClient.DEFAULT_RECONNECT_INTERVAL;
		this.client.state = SimplePushClient.SocketState.WS_OPEN;

		if (this.client.webSocket != null)
		{
			String str = this.client.buildStartRequest(this.client.pushParams);
			this.client.webSocket.a(str);
			return;
		}
		CloudLog.i("TxSimplePush", "error: websocket is null!");
	}

	SimplePushListener(SimplePushClient simplePushClient) {
		super();
		this.client = simplePushClient;
	}

	@Override
	public void a(String payload)
	{
		super.a(payload);
		
		CloudLog.i("TxSimplePush", "onTextMessage()");
		
		if (client.released)
		{
			CloudLog.i("TxSimplePush", "isReleased: " + client.released);
			return;
		}
		
		try
		{
			JSONObject objMessage = new JSONObject(payload);
			CloudLog.i("TxSimplePush", objMessage.toString());
			int cmdid = objMessage.getInt("cmdid");
			switch(cmdid)
			{
			// cmdid 9001 carries the authorization result. Result code 0 sets WS_READY before
			// notifyAll, so every thread waiting on readyLock wakes to the new state.
			case 9001:
				PushResponse answer = (PushResponse) SimplePushClient.parseJson(payload, PushResponse.class);
				if (null != answer.getError())
				{
					CloudLog.e("TxSimplePush", "code = " + answer.getError().getCode() + ", " + answer.getError().getMessage());
				}
				
				if (null != answer.getResult())
				{
					int code = answer.getResult().getCode();
					if (code == 0)
					{
						client.state = SimplePushClient.SocketState.WS_READY;
						synchronized (client.readyLock)
						{
							// 授权成功，唤醒等待的线程
							client.readyLock.notifyAll();
						}
					}
					else 
					{
						CloudLog.e("TxSimplePush", "获取授权失败！code = "+ code);
					}
				}
				break;
			// cmdid 9051 queues the raw payload together with its parsed PushMessage, locking on
			// SimplePushClient.class, which any other code touching messageQueue has to share.
			case 9051:
				PushMessage message = (PushMessage) SimplePushClient.parseJson(payload, PushMessage.class);
				synchronized (SimplePushClient.class)
				{
					client.messageQueue.add(new PendingMessage(payload, message));
				}
				break;
			default:
				CloudLog.w("TxSimplePush", "未处理的cmdid = " + cmdid);
				break;
			}
		}
		catch(Exception e)
		{
			// Any parse failure, including a missing cmdid, is printed and the message is dropped.
			e.printStackTrace();
		}
	}

}
