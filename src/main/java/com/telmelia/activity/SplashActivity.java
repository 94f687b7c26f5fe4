/*
 * Shows the splash layout and sets the current city to 佛山, both in GloableParameters and in the
 * default shared preferences. A background thread then copies the INTO asset into the app's files
 * directory if it is not there yet. It waits two seconds, opens MainActivity and finishes the
 * splash.
 */
package com.telmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Window;

import com.telmelia.util.GloableParameters;
import com.solvano.travel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		initCity();
		new Thread() {
			public void run() {
				// copyDB copies on this thread, so INTO is fully written before MainActivity
				// starts.
				copyDB("INTO");

				// The wait runs after the copy, so a first launch shows the splash for the copy
				// time plus two seconds.
				SystemClock.sleep(2000);
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			};
		}.start();

	}

	private void copyDB(final String filename) {
		File file = new File(getFilesDir(), filename);
		// An existing file is never replaced, so a changed asset reaches only fresh installs or
		// cleared app data.
		if (!file.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 返回一个输入流
				is = getAssets().open(filename);
				fos = new FileOutputStream(file);

				int len = 0;
				// Copies in 1024-byte chunks; read returns -1 at the end of the asset.
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed copy deletes the partial file, so the next launch tries again instead
				// of keeping a truncated file.
				file.delete();
			} finally {
				// Closing again is harmless after the closes above, and it covers the paths where
				// an exception skipped them.
				try { if (fos != null) fos.close(); } catch (Exception ignored) {}
				try { if (is != null) is.close(); } catch (Exception ignored) {}
			}
		}
	}

	private void initCity() {
		String cityInfo = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("cityName", "");
		GloableParameters.cityName = "佛山";
		// Writes only when the stored value differs, so the preference ends up as 佛山 either way;
		// commit writes synchronously.
		if (!cityInfo.equals("佛山")) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("cityName", "佛山").commit();
		}
	}
}
