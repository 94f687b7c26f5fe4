/*
 * Static holder for an application Context that must be assigned before use; both helpers return
 * null until then.
 */
package net.elbedor;

import android.content.Context;

public class STApplication {
	public static Context context;

	public static String getLibDir() {
		if (null != context) {
			Context context2 = context.getApplicationContext();
			String bin = context2.getFilesDir().getAbsolutePath();
			// String.replace swaps every occurrence of files, so a path ending in /files becomes
			// one ending in /lib.
			return bin.replace("files", "lib");
		} else {
			return null;
		}
	}

	public static String getAppDir() {
		if (null != context) {
			Context context2 = context.getApplicationContext();
			return context2.getFilesDir().getAbsolutePath();
		} else {
			return null;
		}
	}

}
