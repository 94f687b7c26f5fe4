/*
 * Reports whether the active network is available, and shows a short toast when an active network
 * exists but is unavailable.
 */
package com.melreria.it.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class Network {
	/**
	 * 检查网络是否可用，不可用时提示
	 * 
	 * @param context
	 *            上下文
	 * @return 有网络返回true,否则返回false
	 */
	public static boolean checkNetwork(Context context) {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network at all, the method returns false without a toast.
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();

			if (!flag) {
				Toast.makeText(context, "无网络可用,请检查!",
						Toast.LENGTH_SHORT).show();
			}

		}

		return flag;
	}
}
