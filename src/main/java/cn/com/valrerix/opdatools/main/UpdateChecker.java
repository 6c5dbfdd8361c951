/*
 * Runs a self-update in two phases. A background thread first fetches and parses an update XML;
 * after the user confirms, the same run method runs again to download the APK to a temporary file.
 * The state field picks which phase run performs, and url is rewritten before each thread starts.
 * The worker thread does not touch the UI. It posts message codes to an UpdateHandler, which reads
 * this object's package-private fields (updateInfo, byte counts, progressDialog, cancelled) and
 * calls back into the dialog methods here. Listener classes in this package handle confirmation,
 * the market choice, cancellation and opening network settings.
 */
package cn.com.valrerix.opdatools.main;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cn.com.valrerix.opdatools.log.Logger;
import cn.com.valrerix.opdatools.log.OpdaToolsNetwork;
import cn.com.valrerix.opdatools.model.UpdateInfo;
import cn.com.valrerix.opdatools.strings.UpdateStrings;
import cn.com.valrerix.opdatools.xml.UpdateInfoParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * 自动升级工作线程.
 */
public class UpdateChecker implements Runnable {

	// Worker context
	Context context;
	
	/**
	 * 自动更新实体类.
	 */
	UpdateInfo updateInfo;
	
	/**
	 * 自动更新状态枚举类.
	 */
	private UpdateState state;
	
	/**
	 * 自动更新下载任务线程.
	 */
	private Thread worker;
	
	/**
	 * 自动更新消息通信Handler.
	 */
	private Handler handler;
	
	/**
	 * 广告状态监听.
	 */
	ADNotifier listener = null;

	// Messages
	private final int MSG_UPDATE_INFO    = 0x00;
	/**
	 * These codes must equal the literal cases 0x00 to 0x03 in UpdateHandler.handleMessage, which
	 * switches on the numbers directly rather than reading these fields.
	 */
	private final int MSG_PROGRESS       = 0x01;
	private final int MSG_DOWNLOAD_DONE  = 0x02;
	private final int MSG_FAILED         = 0x03;

	// URLs
	private String url;
	
	/**
	 * Set only by the five-argument constructor. While it is null, onUpdateConfirmed always goes
	 * straight to the APK download.
	 */
	String targetPackage = null;

	// UI
	DialogInterface.OnCancelListener cancelListener;
	/**
	 * Created by startApkDownload, or by UpdateHandler on the first progress message if it is
	 * still null.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * 默认系统最低版本号2.0.
	 */
	int minSdk = 5;
	
	/**
	 * Index into every UpdateStrings array: 0 selects the English text and 1 the Chinese text.
	 */
	int localeIndex = 0;
	
	
	/**
	 * Worker state
	 */
	boolean cancelled;


	/**
	 * 已是最新版本时是否提示.
	 */
	boolean notifyIfLatest = false;

	/**
	 * 新版本的大小
	 */
	long totalBytes = 0;
	
	/**
	 * 已下载的文件大小.
	 */
	long downloadedBytes = 0;

	/**
	 * Constructor.
	 * 
	 * @param context			当前上下文
	 * @param listener			广告状态监听
	 * @param newMinSdk			最低系统版本
	 * @param notifyIfLatest	已是最新版本时是否提示
	 */
	public UpdateChecker(Context context, ADNotifier listener, int newMinSdk, boolean notifyIfLatest) {
		// A Handler built with no looper binds to the calling thread's looper. Worker messages are
		// handled on that thread, so the checker should be constructed on the UI thread for its
		// dialogs to work.
		handler = new UpdateHandler(this);
		cancelListener = new CancelListener(this);
		this.context = context;
		this.listener = listener;
		this.minSdk = newMinSdk;
		this.notifyIfLatest = notifyIfLatest;
		this.localeIndex = detectLocaleIndex();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context			当前上下文
	 * @param targetPackage		应用包名
	 * @param listener			广告状态监听
	 * @param newMinSdk			最低系统版本
	 * @param notifyIfLatest	已是最新版本时是否提示
	 */
	public UpdateChecker(Context context, String targetPackage,
			ADNotifier listener, int newMinSdk, boolean notifyIfLatest) {
		handler = new UpdateHandler(this);
		cancelListener = new CancelListener(this);
		this.context = context;
		this.targetPackage = targetPackage;
		this.listener = listener;
		this.minSdk = newMinSdk;
		this.notifyIfLatest = notifyIfLatest;
		this.localeIndex = detectLocaleIndex();
	}
	
	/**
	 * 获取默认配置语言.
	 * @return		0英文语言，1为中文语言
	 */
	private int detectLocaleIndex() {
		// 检测默认设置
		Locale locale = Locale.getDefault();
		// Only the country is checked. A Chinese-language locale with country TW therefore still
		// gets index 0.
		if ("CN".equalsIgnoreCase(locale.getCountry())) {
			// 目前支持中文语言
			return 1;
		}
		
		// 默认英文语言
		return 0;
	}

	/**
	 * 程序启动升级.
	 * @param url			升级XML的路径
	 */
	public void startUpdateCheck(String url) {

		// 初始化
		updateInfo = null;
		// Resets the byte count so a second check does not start from an earlier download's total.
		downloadedBytes = 0;
		this.url = OpdaToolsNetwork.encodeUrl(url);
		// The state must be set before the thread starts, because run reads it to choose the XML
		// phase.
		this.state = UpdateState.EDOWNLOADXML;
		worker = new Thread(this);
		worker.start();
		cancelled = false;

		Logger.logInfo("开始检测升级");
	}
	
	/**
	 * 取消自动更新.
	 */
	public void cancelDownload() {
		// flag
		cancelled = true;
		
		// stop worker thread
		worker.interrupt();
		
		// 删除临时文件
		File file = new File(updateInfo.getFilePath());
		// Removes the partial .apk.temp file that the download loop has written so far.
		if (file.exists()) {
			file.delete();
		}
		
	}

	/**
	 * 工作线程.
	 */
	@Override
	public void run() {
		// When no network info is returned, run posts no message, so the user sees neither a
		// dialog nor an error.
		if (OpdaToolsNetwork.getNetworkInfo(context) != null) {
			if (state == UpdateState.EDOWNLOADXML) {
				try {
					HttpURLConnection urlConnection = OpdaToolsNetwork.openConnection(url, context);
					if(urlConnection != null) {
						urlConnection.setConnectTimeout(5000);
						urlConnection.connect();

						// Only HTTP 200 is parsed. Any other code, a null connection or an
						// exception in this phase posts nothing.
						if(urlConnection.getResponseCode() == 200) {
							InputStream is = urlConnection.getInputStream();
							// The parser returns null on failure, and the handler then treats the
							// check as giving no update info.
							updateInfo = UpdateInfoParser.parseUpdateInfo(context, is, "update");
							urlConnection.disconnect();

							// 解析数据后发送消息
							handler.sendEmptyMessage(MSG_UPDATE_INFO);
						}
					}
				} catch (Exception e) {
					Logger.logError(e);
				}
			} else if (state == UpdateState.EDOWNLOADAPK) {
				try {
					HttpURLConnection urlConnection = OpdaToolsNetwork.openConnection(
							url, context);
					if(urlConnection != null) {
						urlConnection.setConnectTimeout(5000);
						urlConnection.connect();
	
						// 判断url是否连接成功
						if(urlConnection.getResponseCode() == 200) {
							// 获得文件的长度
							totalBytes = urlConnection.getContentLength();
							
							// Writes to the .apk.temp path that UpdateHandler set. The file is
							// renamed to .apk when MSG_DOWNLOAD_DONE is handled.
							FileOutputStream fos = new FileOutputStream(updateInfo.getFilePath());
							try {
							
							byte buffer[] = new byte[1024];
							int size = 0;
							
							// 下载
							while ((size = urlConnection.getInputStream().read(buffer, 0, buffer.length)) > 0) {
								// A cancelled loop still falls through to MSG_DOWNLOAD_DONE, and
								// the handler then skips the install because cancelled is true.
								if (cancelled) {
									
									break;
								}
								downloadedBytes += size;
								fos.write(buffer, 0, size);
								// One message is sent per chunk of at most 1024 bytes. The handler
								// reads the shared counters rather than the message contents.
								handler.sendEmptyMessage(MSG_PROGRESS);
								// The sleep lets an interrupt from cancelDownload surface as
								// InterruptedException. The catch below then posts no MSG_FAILED,
								// because cancelled was set before the interrupt.
								Thread.sleep(10);
							}
							
							fos.flush();
							} finally {
								fos.close();
								urlConnection.disconnect();
							}
							
							// 下载结束
							handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
						} else {
							// A non-200 reply during the APK phase reports failure, which leads to
							// the network-error dialog.
							handler.sendEmptyMessage(MSG_FAILED);
						}
					}
				} catch (Exception e) {
					Logger.logError(e);
					if (!cancelled) {
						handler.sendEmptyMessage(MSG_FAILED);
					}
				}
			}
		}
	}
	
	final void onUpdateConfirmed() {
		// The market choice needs both a target package and market=true from the XML, and market
		// defaults to true when the tag is absent.
		if (targetPackage != null && updateInfo.isMarket()) {
			showMarketChoice();
		} else {
			startApkDownload();
		}
	}
	
	final void startApkDownload() {
		// Display the dialog
		String msg = String.format(UpdateStrings.progressMessages[localeIndex], "", "");

		// 设置下载
		state = UpdateState.EDOWNLOADAPK;
		// The download URL comes from the parsed XML, so this method depends on a successful check
		// having filled updateInfo.
		this.url = OpdaToolsNetwork.encodeUrl(updateInfo.getDownloadUrl());

		// Initialize our progress dialog
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(false);
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.setMessage(msg);
		// Progress is shown as a percentage, which UpdateHandler computes from downloadedBytes and
		// totalBytes.
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.show();

		// Start the download
		worker = new Thread(this);
		// The new thread runs run again, this time in the EDOWNLOADAPK state.
		worker.start();			
	}
	
	private void showMarketChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item order matters, because ChoiceListener maps index 0 to the market and index 1 to the
		// direct download.
		builder.setItems(UpdateStrings.marketLabels[localeIndex], new ChoiceListener(this));		
		builder.show();
	}	
	
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(String.format(UpdateStrings.updateMessages[localeIndex], updateInfo.getVersionName()));			
		builder.setPositiveButton(android.R.string.yes, new ConfirmListener(this)).setNegativeButton(android.R.string.no, null);
		builder.show();
	}
	
	final void showLatestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(UpdateStrings.latestMessages[localeIndex]);
		builder.setNegativeButton(android.R.string.ok, null);
		builder.show();
	}
	
	final void showNetworkErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(UpdateStrings.networkErrorMessages[localeIndex]);
		// Choosing "yes" opens the wireless settings through SettingsListener; choosing "no" just
		// closes the dialog.
		builder.setPositiveButton(android.R.string.yes, new SettingsListener(this));
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();	
	}	
		
}
