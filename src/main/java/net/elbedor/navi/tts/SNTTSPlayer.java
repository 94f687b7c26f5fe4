/*
 * Plays raw PCM audio through a streaming AudioTrack. createAudioPlayer must run before playData,
 * playSetVolume or uninitialize can act on a track; SNaviEngineManager calls it from its
 * constructor through getInstance. uninitialize stops and releases the track if one exists.
 */
package net.elbedor.navi.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**TTS音频播放器*/

public class SNTTSPlayer {
	
	private Context mContext;
	private AudioTrack mAudioTrack;
	private static SNTTSPlayer mSNTTSPlayer = null;
	
	public static SNTTSPlayer getInstance() {
		if (null == mSNTTSPlayer) {
			mSNTTSPlayer = new SNTTSPlayer();
		}
		return mSNTTSPlayer;
	}
	
	public SNTTSPlayer(Context context) {
		// This constructor also installs the new object as the instance getInstance returns.
		mSNTTSPlayer = this;
		setContext(context);	
	}

	public SNTTSPlayer() {
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	public Context getContext() {
		return mContext;
	}

	public int initialize()
	{
		return 0;
	}
	
	public int uninitialize() 
	{ 
		if(mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
		}
	
		return 0;
	}
	
	/**
	 * 创建音频播放器
	 * @param samplePerSec 采样频率
	 * @param channel  声道数
	 * @param bitPerSample  深度
	 */
	public void createAudioPlayer(int samplePerSec, int channel, int bitPerSample) {
		// A channel value of 1 selects mono and any other value stereo; a bitPerSample of 8
		// selects 8-bit PCM and any other value 16-bit. The manager's call (11000, 1, 16) gives
		// 11000 Hz mono 16-bit audio with the minimum buffer size.
		int channelConfig = (1 == channel) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int streamType = AudioManager.STREAM_MUSIC;
		int bufsize = AudioTrack.getMinBufferSize(samplePerSec, channelConfig, (8 == bitPerSample) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
		mAudioTrack = new AudioTrack(streamType, samplePerSec, channelConfig, (8 == bitPerSample) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);
		Log.i("NavJava", "createAudioPlayer buffer size:" + bufsize);
		// Playback starts before any data arrives, so bytes written in stream mode are heard as
		// they are written.
		mAudioTrack.play();
	}
	
	/**
	 * 播放数据
	 * @param data 数据
	 * @param offset 偏移
	 * @param len 长度
	 */
	public void playData(byte[] data, int offset, int len) {
		byte[] mData = data;
		int receive = len;
		int wirte = offset;
		// write may accept fewer bytes than requested, so the loop moves the offset forward and
		// shrinks the remaining count. For example, with offset 0 and len 4000, a return of 2048
		// leaves receive 1952 and wirte 2048, and the next write of 1952 ends the loop. A negative
		// status stops it early.
		while (true) {
			int status = mAudioTrack.write(mData,wirte,receive);
			// 写入出错时停止
			if (status < 0) {
				break;
			}
			
			receive -= status;
			wirte += status;
			Log.i("NavJava", "playData receive(" + receive + ") wirte(" + status + ")");
			
			if (0 == receive) {
				break;
			}
		}
		// flush runs only when the final write position is not zero.
		if (0 != wirte) {
			mAudioTrack.flush();
		}
	}
	
	/**
	 * 设置音量
	 * @param left 左声道
	 * @param right 右声道
	 */
	public void playSetVolume(int left, int right) {
		// Maps 0..65535 onto 0.0..1.0, so 32768 becomes about 0.5; the max and min values below
		// are only logged.
		float fleft = (float)left / (float)65535;
		float fright = (float)right / (float)65535;
		
		Log.i("NavJava", "playSetVolume(" + fleft + "," + fright + ")");
		
		float max = AudioTrack.getMaxVolume();
		float min = AudioTrack.getMinVolume();
		
		Log.i("NavJava", "playSetVolume(max:" + max + ",min:" + min + ")");
		
		mAudioTrack.setStereoVolume(fleft, fright);
	}
}
