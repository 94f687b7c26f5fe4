/*
 * Static helpers for folders on external storage: they build the ShowMap tree, resolve the storage
 * root, read asset images, and create or delete files and folders.
 */
package net.elbedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.elbedor.MapProvider;

/**
 * 地图数据文件工具：数据存放在存储卡根目录下的 <PROVIDER_NAME_SHOWMAP>/ 目录中
 * （stconfig、data、indoordata），导航数据在根目录下的 ShowNavi 中。
 */
public class FileUtil {

	/**
	 * 创建地图数据目录
	 */
	public static void initMapDataPath(Context context) {
		String mapPath = getRootPath(null) + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/";
		createSDDir(mapPath + "stconfig/");
		createSDDir(mapPath + "data/");
		createSDDir(mapPath + "indoordata/");
	}

	/**
	 * 读取assets中的图片，读完即关闭输入流
	 */
	public static Bitmap decodeAsset(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * 获取含有指定目录的存储根路径
	 * @param folder 目录名，为null时返回默认根路径
	 * @return 根路径，根路径下没有该目录时返回null
	 */
	public static String getRootPath(String folder) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// With a folder name, returns the root only when that subfolder exists, so
		// getRootPath("ShowNavi") is null until that folder is made.
		if (folder == null || new File(root, folder).exists()) {
			return root;
		}
		return null;
	}

	/**
	 * 文件是否存在
	 */
	public static boolean idFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// Only regular files are deleted; a directory path is left alone.
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 删除目录及其中的所有文件
	 */
	public static void deleteFolder(String path) {
		File folder = new File(path);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Children go first because File.delete fails on a non-empty folder. listFiles
				// gives null for a missing or non-folder path, so then only the final delete is
				// tried.
				if (file.isDirectory()) {
					deleteFolder(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * 创建目录
	 */
	public static void createSDDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
