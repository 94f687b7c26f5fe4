/*
 * Wraps another AudioRecorderInterface with a background thread that keeps pulling audio into a
 * growable byte buffer, so callers can read at their own pace. initRecorder allocates a 512 KB
 * buffer, initializes the wrapped recorder to learn its chunk size and creates the loader;
 * startRecorder starts both; read drains the buffer; stopRecorder and releaseRecorder tear down in
 * reverse. The loader writes and callers read through the synchronized transfer, which guards the
 * buffer and its positions. Read errors from the wrapped recorder reach readError through
 * VolumeMonitor.
 */
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.utils.CloudAssert;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.util.Arrays;

public class BufferedAudioRecorder implements AudioRecorderInterface
{
	/**
	 * Volatile because initRecorder waits on it until releaseRecorder clears it, possibly from
	 * another thread.
	 */
	private volatile boolean	initialized = false;
	private boolean			    started = false;

	private byte[]				voiceBuffer = null;
	/**
	 * Unread audio is voiceBuffer[readPos, writePos).
	 */
	private int					readPos = 0;
	private int					writePos = 0;
	
	private int                 minLoadDataSize = 0;
	private AudioRecorderInterface   recorder = null;
	
	private LoadVoiceDataThread      loadThread = null;
	
	/**
	 * Package-private so VolumeMonitor.onLoadError can set it. Once set, read returns -1 until
	 * stopRecorder or initRecorder clears it.
	 */
	boolean 					readError = false;
	
	public BufferedAudioRecorder(AudioRecorderInterface recorder)
	{
		if (recorder == null)
		{
			throw new NullPointerException("本地AudioRecorder为空");
		}
		
		this.recorder = recorder;
	}
	
	// 将data中的数据写入缓冲区
	public int writeToBuffer(byte[] data, int len)
	{	
		if (len > 0)
		{
			// The strict comparison keeps at least one byte free, so an exact fit also grows the
			// buffer.
			if (voiceBuffer.length - writePos > len)
			{
				System.arraycopy(data, 0, voiceBuffer, writePos, len);
				writePos += len;
			}
			else
			{
				CloudLog.i("BufferedAudioRecorder", "writeToBuffer(): increase buffer");
				
				// Grows in steps of 102400 until strictly above the needed size. For example,
				// length 524288, writePos 524000 and len 400 need 524400, so one step gives
				// 626688. The unread span moves to the front, and the recursive call then finds
				// enough room.
				int newBufferSize = writePos + len;
				int bufferSize = voiceBuffer.length;
				while (bufferSize <= newBufferSize)
				{
					bufferSize += 102400;
				}
				
				byte[] buffer = new byte[bufferSize];
				System.arraycopy(voiceBuffer, readPos, buffer, 0, writePos - readPos);
				writePos = writePos - readPos;	
				readPos = 0;
			
				voiceBuffer = buffer;
				
				System.gc();

				writeToBuffer(data, len);
			}
			
			// Once more than a third of the buffer lies before readPos, the unread span is copied
			// to the front of a new array of the same length, freeing that space for later writes.
			if (readPos > voiceBuffer.length / 3)
			{ 
				CloudLog.i("BufferedAudioRecorder", "writeToBuffer(): move data");
				byte[] buffer = new byte[voiceBuffer.length];
				System.arraycopy(voiceBuffer, readPos, buffer, 0, writePos - readPos);
				writePos = writePos - readPos;
				readPos = 0;
				
				voiceBuffer = buffer;
				
				System.gc();
			}
		}
		
		return len;
	}
	
	// 从缓冲区读取数据放入data中
	public int readFromBuffer(byte[] data, int offset, int len)
	{
		// Returns 0 when empty, otherwise the smaller of len and the unread count. For example,
		// 300 unread bytes with len 1024 copies 300 to data at offset.
		if (writePos == readPos)
		{
			len = 0;
		}
		else
		{
			if (writePos - readPos >= len)
			{
				System.arraycopy(voiceBuffer, readPos, data, offset, len);
				readPos += len;
			}
			else
			{
				System.arraycopy(voiceBuffer, readPos, data, offset, writePos - readPos);
				len = writePos - readPos;
				readPos += len;
			}		
		}
		
		return len;
	}
	
	// 读写缓冲区，type为0时读，否则写
	private synchronized int transfer(byte[] data, int offset, int len, int type)
	{
		int readSize = 0;

		if (voiceBuffer == null)
		{
			CloudAssert.assertTrue("BufferedAudioRecorder", "voice buffer is not null", false);
		}
		else
		{
			if (type == 0)
			{
				readSize = readFromBuffer(data, offset, len); // 读数据
			}
			else
			{
				readSize = writeToBuffer(data, len); // 写数据
			}
		}
		
		return readSize;
	}

	@Override
	public int initRecorder(String audioEncoder)
	{
		CloudLog.i("BufferedAudioRecorder", "initRecorder(): enter");

		// Waits in 200 ms steps while a previous session is initialized, so a second call blocks
		// until releaseRecorder clears the flag.
		while(initialized)
		{
			try 
			{
				Thread.sleep(200);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		voiceBuffer = new byte[512 * 1024]; // 初始化缓冲区
		readPos = 0;
		writePos = 0;

		// The returned value becomes the loader's chunk size; 0 or less makes the loader exit at
		// once without reading.
		minLoadDataSize = recorder.initRecorder(audioEncoder); // 初始化recorder
		
		// The earlier loader is only cancelled here, not joined.
		if (loadThread != null)
		{
			loadThread.cancel();
		}
		
		// A Thread can be started only once, so each init creates a fresh loader for the next
		// startRecorder.
		loadThread = new LoadVoiceDataThread(new VolumeMonitor(this));
		
		readError = false;
		initialized = true;
		CloudLog.i("BufferedAudioRecorder", "initRecorder(): leave");
		
		return minLoadDataSize;
	}

	@Override
	public void startRecorder()
	{
		CloudLog.i("BufferedAudioRecorder", "startRecorder(): enter");
		
		CloudAssert.assertTrue("BufferedAudioRecorder", "mMinLoadDataBufferSize is larger than zero", minLoadDataSize >= 0);
		
		CloudAssert.assertTrue("BufferedAudioRecorder", "voiceBuffer is not null", voiceBuffer != null);
		
		recorder.startRecorder();
		
		loadThread.setPriority(Thread.MAX_PRIORITY);
		loadThread.start();
			
		started = true;
		
		CloudLog.i("BufferedAudioRecorder", "startRecorder(): leave");
	}

	@Override
	public int read(byte[] audioData, int sizeInBytes, int audioDataLen)
	{
		// Returns -1 before startRecorder or after a load error. sizeInBytes is used as the offset
		// into audioData and audioDataLen as the byte count.
		if (!started)
		{
			return -1;
		}
		
		if (readError)
		{
			return -1;		
		}
	
		int readSize = transfer(audioData, sizeInBytes, audioDataLen, 0);
    	// The 50 ms pause on an empty buffer keeps a polling caller from spinning, and 0 is still
    	// returned.
    	if (readSize == 0) // 缓冲区暂无数据时稍作等待
    	{
    		try 
    		{
				Thread.sleep(50);
			}
    		catch (InterruptedException e)
			{
				e.printStackTrace();
			}
    	}

    	return readSize;
	}

	@Override
	public void stopRecorder()
	{
		CloudLog.i("BufferedAudioRecorder", "stopRecorder(): enter");

		try
		{
			// The loader is cancelled and joined before the wrapped recorder stops, so its loop
			// has ended by then.
			if (loadThread != null)
			{
	  		    loadThread.cancel(); // thread stop
	    		loadThread.join();
			}	     
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		if (recorder != null)
		{
   		    recorder.stopRecorder(); // audio record stop
		}

		readError = false;
		started = false;
		CloudLog.i("BufferedAudioRecorder", "stopRecorder(): leave");
	}

	@Override
	public void releaseRecorder()
	{
		CloudLog.i("BufferedAudioRecorder", "releaseRecorder(): enter");

		// Stops first if running, then releases. Clearing initialized last lets a waiting
		// initRecorder continue only after the buffer is dropped.
		if (started == true)
		{
			stopRecorder(); // audio record stop
		}

		if (recorder != null)
		{
		    recorder.releaseRecorder(); // audio record release
		}
		
		voiceBuffer = null;
		readPos = 0;
		writePos = 0;
		System.gc();

		initialized = false;

		CloudLog.i("BufferedAudioRecorder", "releaseRecorder(): leave");
	}
	
	final class LoadVoiceDataThread extends Thread
	{
		private volatile boolean running = true;
		private VolumeMonitor callback = null;
		
		LoadVoiceDataThread(VolumeMonitor callback)
		{
			this.callback = callback;
		}
		
		final void cancel()
		{
			CloudLog.i("BufferedAudioRecorder", "LoadVoiceDataThread: read recorder thread cancel!");
			running = false;
		}

		@Override
		public final void run()
		{
			if (minLoadDataSize > 0)
			{
				byte[] buffer = new byte[minLoadDataSize];

				while (running)
				{
					// Cleared on every round, though only readSize bytes are passed on.
					Arrays.fill(buffer, (byte)0);     // 每次读取前将buffer中的内容清空
					int readSize = recorder.read(buffer, 0, buffer.length);

					if ( readSize > 0 )
					{
						transfer(buffer, 0, readSize, 1);
					} 
					else
					{
						// A negative read flags the error through the callback, but the loop keeps
						// polling every 150 ms until cancelled; a zero read just waits.
						if (readSize < 0)
						{
							CloudLog.e("BufferedAudioRecorder", "LoadVoiceDataThread: read form AudioRecord error-->" + readSize);
							callback.onLoadError();
						}

						try
						{
							Thread.sleep(150);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}					
					}
				}
			}
		}
	}
}
