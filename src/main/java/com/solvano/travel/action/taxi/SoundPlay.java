package com.solvano.travel.action.taxi;

import android.media.AudioManager;
import android.media.SoundPool;

import com.solvano.travel.app.ETApplication;
import com.solvano.travel.tools.MyLog;

public class SoundPlay implements SoundPool.OnLoadCompleteListener {
	private static String TAG = "SoundPlay";
	private final SoundPool mSoundPool;
	private static SoundPlay sInstance = null;

	public SoundPlay() {
		sInstance = this;
		// SoundPool初始化
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(this);
	}

	/**
	 * 播放sound
	 * 
	 * @param resId sound resource id
	 */
	public static void play(int resId) {
		if (sInstance == null) {
			new SoundPlay();
		}
		try {
			// Each call reloads the resource; playback starts only in onLoadComplete.
			sInstance.mSoundPool
					.load(ETApplication.getInstance(), resId, 1);
		} catch (Exception ex) {
			MyLog.e(TAG, "openFd Exception" + ex);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Plays once (loop 0) at full volume and normal rate.
		soundPool.play(sampleId, // sample id
				1, // leftvol
				1, // rightvol
				10, // priority
				0, // loop
				1); // rate
	}
}
