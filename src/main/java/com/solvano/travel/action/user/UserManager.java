/*
 * Keeps the logged-in user's UserInfo in a static cached field backed by the default
 * SharedPreferences, where it is stored as Gson JSON under one key. getUserInfo loads it lazily
 * from preferences when first needed, setUserInfo updates the cache and storage together, and
 * delUserInfo clears both. Two private helpers instead write and read the user through Java
 * serialization to a file under the app data path.
 */
package com.solvano.travel.action.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.solvano.travel.app.ETApplication;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserManager {
	private static UserManager instance;
	public static UserInfo userinfo = null;
	public static UserInfo loginUserInfo = null;
	private SharedPreferences sp;

	private UserManager() {
		sp = PreferenceManager
				.getDefaultSharedPreferences(ETApplication.getInstance());
	}

	/**
	 * Creates the single instance lazily on the first call; the constructor binds the preferences
	 * to the application context.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		// The cache is filled only once, so preference changes made outside setUserInfo go unseen
		// while loginUserInfo is non-null.
		if (loginUserInfo == null) {
			String json = sp.getString("UserManager.USER_INFO", "");
			if (json != null && !json.isEmpty()) {
				Gson gson = new Gson();
				loginUserInfo = gson.fromJson(json, UserInfo.class);
			}
		}
		return loginUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		loginUserInfo = userInfo;
		String value = "";
		// A null user stores an empty string, which getUserInfo treats like a missing key, so it
		// returns null.
		if (userInfo != null) {
			Gson gson = new Gson();
			value = gson.toJson(userInfo);
		}
		// commit writes synchronously, so the value is persisted when this method returns.
		sp.edit().putString("UserManager.USER_INFO", value).commit();
	}

	public void delUserInfo() {
		loginUserInfo = null;
		sp.edit().remove("UserManager.USER_INFO").commit();
	}
	
	@SuppressWarnings("unused")
	private void userSerializable(UserInfo user) {
		ObjectOutputStream out = null;
		String appPath = ToolUtils.getDataPath(ETApplication.getInstance());
		if (appPath != null) {
			try {
				// 文件夹
				File dir = new File(appPath + "/taxi/user/");
				dir.deleteOnExit();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				final String saveUserPath = appPath + "/taxi/user/"
						+ "userinfo.ser";
				File userFile = new File(saveUserPath);
				if (userFile.exists()) {
					userFile.delete();
				}
				MyLog.i("saveUserPath=" + saveUserPath);
				out = new ObjectOutputStream(new FileOutputStream(saveUserPath));
				out.writeObject(user);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private UserInfo userDeserialization() {
		UserInfo result = null;
		ObjectInputStream in = null;
		final String saveUserPath = ToolUtils.getDataPath(ETApplication.getInstance()) + "/taxi/user/"
				+ "userinfo.ser";
		MyLog.i("saveUserPath=" + saveUserPath);
		try {
			File userFile = new File(saveUserPath);
			// With no file there is no saved user, so the method returns null before any stream is
			// opened.
			if (!userFile.exists()) {
				return null;
			}
			in = new ObjectInputStream(new FileInputStream(saveUserPath));
			result = (UserInfo) in.readObject();
		} catch (IOException e) {
			MyLog.e(e.getMessage());
			result = null;
		} catch (Throwable e) {
			// any other failure (e.g. unknown class) yields no user
			result = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
}
