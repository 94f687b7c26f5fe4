/*
 * Downloads one data package on a background thread, starting from the position MapDataService
 * reports and writing progress back to it after each chunk. On the main thread it then drops
 * itself from MapDataService.listTask, notifies the listeners for its type, and starts a second
 * task that unpacks the archive and deletes it. The constructor picks the paths from the type.
 * pause and continued flip a volatile flag that the copy loop polls.
 */
package net.elbedor.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.elbedor.MapProvider;
import net.elbedor.event.OnMapServiceListener;
import net.elbedor.indoornavi.IModel;

/**
 * 数据下载任务：断点续传下载数据包，记录进度，下载完成后解压并删除压缩包。
 * type=1（地图数据），type=2（室内图数据），type=0（导航资源）
 */
public class Async extends AsyncTask<String, Integer, String> {
	private String rcdName;
	private int type;
	private volatile boolean paused = false;
	private String zipPath;// 压缩包存放路径
	private String unzipPath;// 解压目录

	public Async(String rcdName, int type) {
		this.rcdName = rcdName;
		this.type = type;
		String root = FileUtil.getRootPath(null);
		if (type == 0) {
			zipPath = root + "/shownavi.zip";
			unzipPath = root + "/";
		} else if (type == 2) {
			IModel iModel = MapDataService.getIModelByName(rcdName);
			zipPath = iModel.zipPath;
			unzipPath = new File(iModel.zipPath).getParent() + "/";
		} else {
			// Any type other than 0 and 2 ends up here and uses the map data layout, with the
			// archive and its contents both in ShowMap/data.
			unzipPath = root + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";
			zipPath = unzipPath + MapDataService.getDownLoadDataNameByRcdName(rcdName).getDataName() + ".zip";
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void continued() {
		paused = false;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			new File(zipPath).getParentFile().mkdirs();
			// 从已下载的位置继续
			int position = MapDataService.getPosition(rcdName, type);
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				if (position > 0) {
					// Must be set before getResponseCode opens the connection. With position 1000
					// it asks for bytes=1000-.
					conn.setRequestProperty("Range", "bytes=" + position + "-");
				}
				// Only a 206 reply continues the file. A 200 means the whole body is coming, so
				// the count restarts and setLength below truncates the old bytes.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					position = 0;
				}
				// With position 1000 and a 206 body of 4000 bytes, length is 5000. An unknown
				// content length (-1) leaves it one below position.
				int length = position + conn.getContentLength();
				in = conn.getInputStream();
				out = new RandomAccessFile(zipPath, "rw");
				// Trims any bytes past the recorded position before appending.
				out.setLength(position);
				out.seek(position);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					position += count;
					MapDataService.writeDownLoadAsync(rcdName, position, length);
					publishProgress(position, length);
					// Sleeps while paused without closing the stream, so the connection stays open
					// until continued is called.
					while (paused) {
						Thread.sleep(100);
					}
				}
			} finally {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
			return zipPath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		for (OnMapServiceListener listener : listeners()) {
			// downloaded bytes, then the whole size, as the offline data screen reads them
			listener.onProgressUpdate(rcdName, values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs first, so a failed download also leaves the task list.
		removeTask();
		if (result == null) {
			return;
		}
		for (OnMapServiceListener listener : listeners()) {
			listener.onDownLoadEnd(rcdName);
		}
		for (OnMapServiceListener listener : listeners()) {
			listener.onZipStartStart(rcdName);
		}
		// Unpacking runs on its own background task. The archive and the record are deleted only
		// after unzip succeeds, so a failed unzip keeps both.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					unzip(zipPath, unzipPath);
					FileUtil.deleteFile(zipPath);
					MapDataService.deleteDownLoadAsync(rcdName);
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (ok) {
					for (OnMapServiceListener listener : listeners()) {
						listener.onZipEnd(rcdName);
					}
				}
			}
		}.execute();
	}

	/**
	 * 解压缩到指定目录
	 */
	private static void unzip(String zipFile, String toPath) throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				// Each entry is resolved under toPath. Parent folders are made first because an
				// archive need not list its directory entries.
				File file = new File(toPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					int count;
					// read returns -1 at the end of the current entry, not of the archive, so this
					// copies one file.
					while ((count = zin.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zin.close();
		}
	}

	/** 本类型的监听 */
	private List<OnMapServiceListener> listeners() {
		// Built fresh on each call, so listeners registered after the task started are included. A
		// missing listener table gives an empty list.
		List<OnMapServiceListener> list = new ArrayList<OnMapServiceListener>();
		if (MapDataService.listenerTask != null) {
			for (Map<Integer, OnMapServiceListener> map : MapDataService.listenerTask) {
				if (map.get(type) != null) {
					list.add(map.get(type));
				}
			}
		}
		return list;
	}

	/** 从任务列表中移除 */
	private void removeTask() {
		// Walks backwards so a removal does not shift entries still to visit. The identity check
		// leaves other tasks under the same record name in place.
		for (int i = MapDataService.listTask.size() - 1; i >= 0; i--) {
			if (MapDataService.listTask.get(i).get(rcdName) == this) {
				MapDataService.listTask.remove(i);
			}
		}
	}
}
