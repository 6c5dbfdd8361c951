/*
 * Downloads one file on its own thread into <fileName>.tmp under savePath, resuming from the bytes
 * already on disk. When fileSize is unknown, the constructor opens a connection on the caller's
 * thread to learn the length or detect a market redirect. run records a state-0 row, requests the
 * rest with a Range header, writes at the matching offset and, on reaching fileSize, marks the row
 * state 1 and renames the file to .apk. pause, resumeTask and cancel only set the volatile state
 * flag, which the copy loop checks on each pass. The poll task reads downloadedSize to report
 * progress and detect completion.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import android.content.Context;

import cn.com.valrerix.android.util.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单个文件的下载线程，支持断点续传
 */
public class DownloadThread extends Thread {

	public DownloadInfo info;
	/** The manager that started this task; only its poll removes and reports the finish. */
	DownloadManager owner;
	private File tempFile;
	private URL url;
	private HttpURLConnection connection;
	public Context context;
	private DownloadDao dao;
	/**
	 * Written only by this thread while running, and read from the timer thread by
	 * ProgressPollTask.
	 */
	public int downloadedSize;
	private String downloadUrl;
	private String savePath;
	private String tableName;
	private String fileName;
	private int fileSize;
	private String connectUrl;
	// 断点续传
	public boolean resumable;
	private int versionCode;
	private String versionName;
	private String iconUrl;
	private String appName;
	private String packageName;

	/**
	 * These are instance fields, not constants, so state is compared with this object's own
	 * values.
	 */
	public int STATE_PAUSED = 0;
	public int STATE_RUNNING = 1;
	public int STATE_CANCELLED = 2;
	public volatile int state = STATE_RUNNING;

	public DownloadThread(Context context, DownloadInfo info, String savePath, String tableName, boolean resumable, String deviceJson) {
		this.info = info;
		try {
			// The device JSON is appended as an encoded path segment only when jsonEnabled is
			// false.
			if (!info.isJsonEnabled()) {
				connectUrl = info.getUrl() + "/json/" + URLEncoder.encode(deviceJson, "UTF-8");
			} else {
				connectUrl = info.getUrl();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		this.downloadUrl = info.getUrl();
		this.fileName = info.getFileName();
		this.fileSize = info.getFileSize();

		this.versionCode = info.getVersionCode();
		this.versionName = info.getVersionName();

		this.tableName = tableName;
		this.iconUrl = info.getIconUrl();
		this.appName = info.getAppName();
		this.packageName = info.getPackageName();
		LogUtil.log("DownloadThread", packageName);
		this.resumable = resumable;
		this.savePath = savePath;
		this.context = context;
		// 文件下载路径。如果不存在，则创建
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 对于没有完整下载的文件，添加.tmp扩展名
		tempFile = new File(savePath + "/" + fileName + ".tmp");
		// 计算已下载到本地的文件大小，作为断点开始的位置（方便断点续传）
		downloadedSize = (int) tempFile.length();
		// 获取数据库帮手类实例，方便对数据库进行操作

		dao = new DownloadDao(context);
		try {
			this.url = new URL(connectUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Reading the headers in isNotMarketRedirect sends the request. getContentLength gives -1
		// when the server sends no length, in which case the copy loop in run does not execute.
		if (fileSize == 0) {
			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				connection.setAllowUserInteraction(true);
				// 判断是否重定向到应用市场
				if (isNotMarketRedirect(connection)) {
					fileSize = connection.getContentLength();
					info.setFileSize(fileSize);
				} else {
					info.setState(DownloadManager.DOWNLOAD_MARKET_REDIRECT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		super.run();
		// 记录下载信息，然后开始下载
		InputStream inputStream = null;
		RandomAccessFile randomAccessFile = null;
		try {
			// Stops before touching the database or network if fileName resolves outside savePath.
			if (!isInsideSavePath(tempFile) || !isInsideSavePath(new File(savePath + "/" + fileName + ".apk"))) {
				return;
			}
			// exists ignores icon, app name and package, so a row differing only in those is not
			// inserted again.
			if (!dao.exists(tableName, downloadUrl, savePath, fileName, fileSize, versionCode, versionName, iconUrl, appName, packageName)) {
				dao.insert(tableName, downloadUrl, savePath, fileName, fileSize, 0, versionCode, versionName, iconUrl, appName, packageName);
				LogUtil.log("DownloadThread", "save");
			}
			// A fresh connection is opened because the constructor's probe has already consumed
			// its response. When resuming, it asks for a range such as "bytes=1200-5000" for 1200
			// bytes of a 5000-byte file.
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			connection.setAllowUserInteraction(true);

			// 如果之前已经下载了内容，则需要在http请求中标明客户端下载的范围
			if (downloadedSize > 0) {
				// 参数：(http协议的)范围：开始位置-截止位置
				connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + fileSize);
			}
			// 判断是否重定向到应用市场
			if (isNotMarketRedirect(connection)) {
				inputStream = connection.getInputStream();
				randomAccessFile = new RandomAccessFile(tempFile, "rw");
				// 将文件输出位置移动到当前已下载文件大小的位置
				randomAccessFile.seek(downloadedSize);
				byte[] buffer = new byte[1024];
				int length;
				// The loop ends when the size is reached, on end of stream, or on cancel. While
				// paused it spins without reading.
				while (downloadedSize < fileSize) {
					if (state == STATE_RUNNING) {
						length = inputStream.read(buffer);
						if (length == -1) {
							break;
						}
						randomAccessFile.write(buffer, 0, length);
						downloadedSize += length;
						// The row is marked complete before the rename, so checkExistingFiles
						// finds both the .apk and a state=1 row. Exact equality is required;
						// overshooting fileSize skips this.
						if (downloadedSize == fileSize) {
							dao.updateState(tableName, downloadUrl, savePath, fileName, fileSize, 1, versionCode, versionName, iconUrl, appName, packageName);
							tempFile.renameTo(new File(savePath + "/" + fileName + ".apk"));
						}
					} else if (state == STATE_PAUSED) {
						// 暂停时空转等待恢复
					} else if (state == STATE_CANCELLED) {
						// Cancelling returns immediately, leaving the .tmp file and the state-0
						// row in place; finally still closes the streams.
						return;
					}
				}
				inputStream.close();
				randomAccessFile.close();
			} else {// 重定向到应用市场
				info.setState(DownloadManager.DOWNLOAD_MARKET_REDIRECT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(randomAccessFile);
			closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Lets finally release each resource even if the other one fails to close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same check as DownloadDao.isInside: the canonical path must start with savePath plus a
	 * trailing separator.
	 */
	private boolean isInsideSavePath(File file) {
		try {
			String base = new File(savePath + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Takes effect on the loop's next pass, and the thread then idles until resumeTask or cancel.
	 */
	public void pause() {
		state = STATE_PAUSED;
	}

	public void resumeTask() {
		state = STATE_RUNNING;
	}

	public void cancel() {
		state = STATE_CANCELLED;
	}

	// 获取HttpResponse实体头并存入map中
	public Map readHeaders(HttpURLConnection connection) {
		// Index 0 is the status line, whose key is null. Reading stops at the first missing value,
		// and a repeated header name keeps only its last value.
		Map headers = new LinkedHashMap();
		int i = 0;
		while (true) {
			String val = connection.getHeaderField(i);
			if (val == null) {
				break;
			}

			String key = connection.getHeaderFieldKey(i);

			headers.put(key, val);
			i++;

		}
		return headers;
	}

	/**
	 * Returns false only when a Location header starts with "market". HttpURLConnection does not
	 * follow a redirect to a non-http scheme, so that header remains readable here.
	 */
	public boolean isNotMarketRedirect(HttpURLConnection conn) {
		Map headmap = readHeaders(conn);
		String loc = null;
		if (headmap.get("Location") != null)
			loc = (String) headmap.get("Location");
		else
			loc = (String) headmap.get("location");
		if (loc == null || !loc.startsWith("market")) {
			return true;
		} else {
			return false;
		}
	}
}
