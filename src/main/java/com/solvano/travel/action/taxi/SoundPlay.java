package com.solvano.travel.action.taxi;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.solvano.travel.app.ETApplication;
import com.solvano.travel.tools.MyLog;

public class SoundPlay implements SoundPool.OnLoadCompleteListener {
	private static String TAG = "SoundPlay";
	private final SoundPool mSoundPool;
	private final SparseIntArray mSampleIds = new SparseIntArray();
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
			// The first call loads the resource and playback starts in onLoadComplete;
			// later calls replay the already loaded sample.
			int sampleId = sInstance.mSampleIds.get(resId, 0);
			if (sampleId != 0) {
				sInstance.mSoundPool.play(sampleId, 1, 1, 10, 0, 1);
			} else {
				sInstance.mSampleIds.put(resId, sInstance.mSoundPool
						.load(ETApplication.getInstance(), resId, 1));
			}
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
