/*
 * Alarm screen driven by its intent extras. It plays the ringtone at the given URI if one resolves
 * and starts looping vibration when asked. It stops both in onDestroy once the stop button
 * finishes the screen.
 */
package com.telmelia.view.fragment.circuit;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.solvano.travel.R;

/**
 * 到站提醒：快到设定的站点时由 DownWarnService 打开，响起所选的铃声（uri），按设置振动（isVibrator），
 * 点“知道了”停止并关闭
 */
public class Activity_DownWarnAlarm extends Activity {
	private Ringtone ringtone;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downwarn_alarm);
		String uri = getIntent().getStringExtra("uri");
		if (uri != null && uri.length() > 0) {
			ringtone = RingtoneManager.getRingtone(this, Uri.parse(uri));
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (getIntent().getBooleanExtra("isVibrator", false)) {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// The pattern waits 500 ms and then vibrates for 1000 ms; repeat index 0 loops it
			// until cancel() is called.
			vibrator.vibrate(new long[] { 500, 1000 }, 0);
		}
		findViewById(R.id.downwarn_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Both must be stopped here, because otherwise the ringtone and the looping vibration keep
		// going after the screen closes.
		if (ringtone != null) {
			ringtone.stop();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}
}
