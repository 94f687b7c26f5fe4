/*
 * Keeps a registry of (listener, event code) pairs and delivers integer event codes to every
 * listener registered for that code. sendMessage appends the code to a shared static queue and,
 * under the same queue lock, drains the head right away on the calling thread, then wakes any
 * thread waiting on the condition object. messageDispatch is a loop that drains the same queue and
 * waits on the condition when the queue is empty; it routes event code 1 to initCore instead of to
 * listeners. The constructor also creates the TTS audio player through the SNTTSPlayer singleton,
 * and playTTSData forwards PCM bytes to it.
 */
package net.elbedor.navi;

import java.util.Vector;

import net.elbedor.navi.tts.SNTTSPlayer;
import net.elbedor.util.Log;

/**消息管理器
 * 消息注册、注销以及消息的分发*/

public class SNaviEngineManager {
	
	public static final String TAG = "SNaviEngineManager";
	
	/**
	 * Holds SNMessageCollection entries; regMessageListener rejects duplicates, so each (listener,
	 * event) pair appears at most once.
	 */
	private Vector<Object> m_ListenerArry;						//消息监听器组
	private Thread mDispatchThread;									//消息分发线程
	/**
	 * Used only as a monitor: messageDispatch waits on it and sendMessage calls notifyAll on it.
	 */
	private String condition;																								//线程等待条件变量
	/**
	 * Monitor guarding every add to and removal from the message queue.
	 */
	private String mMessageLocker;
	/**
	 * Static, so it is shared by all instances, but each constructor call replaces it with a new
	 * empty queue in initialize.
	 */
	private static Vector<Object> mMessageManager;				//消息队列
	private static SNaviEngineManager mInstance = null;
	private SNTTSPlayer mSNTTSPlayer = null;
	
	/**
	 * Lazily creates the shared instance; the public constructor can still build other instances.
	 */
	public static SNaviEngineManager getInstance() {
		if (null == mInstance) {
			mInstance = new SNaviEngineManager();
		}
		return mInstance;
	}
	
	public SNaviEngineManager(){
		m_ListenerArry = new Vector<Object>();
		initialize();
	}
	
	/**初始化：创建TTS播放器、条件变量以及消息队列*/
	private void initialize()
	{
		// 创建TTS播放器
		createTTSPlayer(11000, 1, 16);
		condition = "condition";
		mMessageLocker = "MessageLocker";
		mMessageManager = new Vector<Object>();
	}

	/**消息分发：负责当有消息发送时将消息分发给相应的监听器*/
	
	private void messageDispatch()
	{
		// Each pass takes the queue head under the queue lock; if there is none, it waits on
		// condition until sendMessage calls notifyAll and then retries from the top.
		while(true){
			Log.i(TAG,"messageDispatch");
			Integer instance = null;
			synchronized(mMessageLocker)
			{
				if(mMessageManager.size() > 0)
				{	
					instance = (Integer)mMessageManager.elementAt(0);
					mMessageManager.remove(0);
				}
			}
			// wait() requires holding the condition monitor, so the empty check and the wait share
			// this block.
			synchronized(condition)
			{
				if (instance == null) {
				    try {
				    	condition.wait();
				    } catch (Exception e) {
				        e.printStackTrace();
				    }
				    continue;
				}
			}

			final int event = instance;
			// 引擎初始化消息
			if(1 == event)
			{
				initCore();
				continue;
			}
						
			// Holding the registry lock keeps indices stable against concurrent register and
			// unregister calls, and the per-entry catch lets the remaining listeners still be
			// notified if one throws.
			synchronized (m_ListenerArry)
			{
				for(int i = 0; i < m_ListenerArry.size(); i ++ )
				{
					SNMessageCollection msgCollection;
					try
					{
						msgCollection = (SNMessageCollection)m_ListenerArry.elementAt(i);
						
						if(msgCollection.event == event && null != msgCollection.listener) 
						{
							msgCollection.listener.sendMessage(event);
						}
					}catch(Exception e)
					{
						if(null != e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		
	}
		
	/**初始化核心*/
	private void initCore()
	{}
	
	/**实现消息监听器的注册
	@param listener : <code>SNMessage</code>消息监听器的抽象接口
	@param event : <code>int</code>要注册的消息类型
	*/	
	public boolean regMessageListener(SNMessage listener, int event)
	{
		// Returns false without adding when the same listener object (compared by ==) is already
		// registered for this event; otherwise it adds the entry and returns true.
		boolean nRet = false;
		
		synchronized(m_ListenerArry)
		{
			for(int i = 0; i < m_ListenerArry.size(); i ++ )
			{
				SNMessageCollection msgCollection = (SNMessageCollection)m_ListenerArry.elementAt(i);
				
				if(msgCollection.listener == listener && msgCollection.event == event) 
				{
					return nRet;
				}
			}
			
			SNMessageCollection msgCollection = new SNMessageCollection();
			msgCollection.listener = listener;
			msgCollection.event = event;		
		
			m_ListenerArry.add(msgCollection);
		}
		
		nRet = true;
		return nRet;
	}
	/**实现消息监听器的注销
	@param listener : <code>SNMessage</code>消息监听器的抽象接口
	@param event : <code>int</code>要注销的消息类型
	*/	
	public boolean unregMessageListener(SNMessage listener, int event)
	{
		synchronized (m_ListenerArry)
		{
			for(int i = 0; i < m_ListenerArry.size(); i ++ )
			{
				SNMessageCollection msgCollection = (SNMessageCollection)m_ListenerArry.elementAt(i);
				
				// Removes the first match only, which is enough because duplicates are never
				// added; returns false when the pair is not registered.
				if(msgCollection.listener == listener && msgCollection.event == event) 
				{
					m_ListenerArry.remove(msgCollection);					
					return true;
				}
			}
		}
		
		return false;
	}
	/**发送消息
	@param msg : <code>int</code>发送新消息的类型*/
	public void sendMessage(int msg)
	{
		// The add and the immediate drain share one lock, so the queue is non-empty when
		// messageDispatchT unboxes its head, and listeners run on the caller's thread before
		// sendMessage returns.
		synchronized (mMessageLocker)
		{
			mMessageManager.add(msg);		//将消息添加到消息队列中
			messageDispatchT();
		}
		synchronized(condition)
		{
			// Wakes a messageDispatch loop that is blocked waiting on an empty queue.
			condition.notifyAll();
		}
	}
	/**
	 * Removes the queue head and calls every listener registered for that code. The caller must
	 * hold mMessageLocker and the queue must be non-empty, since unboxing a null head throws.
	 */
	private void messageDispatchT()
	{
		Integer instance = null;
		
		if(mMessageManager.size() > 0)
		{	
			instance = (Integer)mMessageManager.elementAt(0);
			mMessageManager.remove(0);
		}
		
		final int event = instance;
		int i;
		for(i = 0; i < m_ListenerArry.size(); i ++ )
		{
			SNMessageCollection msgCollection;
			try
			{
				msgCollection = (SNMessageCollection)m_ListenerArry.elementAt(i);
					
				if(msgCollection.event == event && null != msgCollection.listener) 
				{
					msgCollection.listener.sendMessage(event);
				}
			}catch(Exception e)
			{
				if(null != e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public void createTTSPlayer(int samplePerSec, int channel, int bitPerSample) {
		// The player is created only once, so later calls with different audio formats are ignored
		// while it exists.
		if (mSNTTSPlayer == null) {
			mSNTTSPlayer = SNTTSPlayer.getInstance();
			mSNTTSPlayer.createAudioPlayer(samplePerSec, channel, bitPerSample);
		}
	}
	
	public void playTTSData(byte[] data, int offset, int len) {
		// Does nothing when no player has been created.
		if (mSNTTSPlayer != null) {
			mSNTTSPlayer.playData(data, offset, len);
			Log.i(TAG,"playTTSData:" + offset+"-"+len);
		}
	}
	
}
