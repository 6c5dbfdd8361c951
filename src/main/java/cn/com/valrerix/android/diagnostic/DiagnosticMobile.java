/*
 * Runs a device scan and cleanup, and drives all progress UI by posting Messages to
 * DiagnosticHandler; each message's what code is one of the msg* constants or a literal. Each
 * onResume resets the cards and buttons and starts a MobileScanTask. scanSystemInfo records
 * running-app memory, cache size and startup items, and it fills appList and the free-memory
 * baseline. scanRunningApps later uses both after killing background apps and clearing cache, so
 * scanSystemInfo must run first. onPause cancels the task and saves ratingScore with the current
 * time to "diagnosticOptimize", which DiagnosticActivity reads. Callbacks from PackageUtil and
 * CheckDeviceUtils become status-text messages.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.MalwareScanner;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.startupmanager.BootManagerActivity;
import cn.com.valrerix.android.startupmanager.util.PackageUtil;
import cn.com.valrerix.android.startupmanager.util.PackageUtil.OnGetNameListener;
import cn.com.valrerix.android.taskman.ProcessActivity;
import cn.com.valrerix.android.trash.CacheListActivity;
import cn.com.valrerix.android.util.CheckDeviceUtils;
import cn.com.valrerix.android.util.CheckDeviceUtils.OnKillPackageListener;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class DiagnosticMobile extends Activity implements OnClickListener,
		OnGetNameListener, OnKillPackageListener {

	ProgressBar progressBar;
	TextView progressText;
	TextView statusText;
	LinearLayout summaryLayout;
	LinearLayout bootLayout;
	ImageButton scanButton;
	Button memoryButton;
	Button processButton;
	Button cacheButton;
	Button bootButton;
	Button permissionButton;
	LinearLayout memoryLayout;

	RelativeLayout appCard; // card for running apps
	RelativeLayout memoryCard; // card for memory

	RelativeLayout cacheCard; // card for cache cleaning
	RelativeLayout bootCard; // card for auto start list
	RelativeLayout bootEmptyCard; // card for rom info
	RelativeLayout cpuCard; // card for cpu info
	RelativeLayout netCard; // card for net info
	RelativeLayout batteryCard; // card for battery information
	RelativeLayout virusCard; // card for virus scan
	private RelativeLayout finishCard; // card for finish card

	/**
	 * A new task is created for each scan in startScan; lifecycle callbacks cancel whichever task
	 * is current.
	 */
	private MobileScanTask scanTask;
	/**
	 * Filled from the "applist" entry of getRunningAppInfo in scanSystemInfo and passed to
	 * killBackgroundApps in scanRunningApps.
	 */
	private List appList; // the running application list
	LoadingDialog infoHelper; // 请求获取数据dialog帮助类
	/**
	 * The formatted cache size set by scanSystemInfo, or null when no cache was found.
	 * scanRunningApps reports it only if it is non-empty and then turns null into "" for the
	 * summary.
	 */
	private String cacheSizeText;
	RatingBar ratingBar;
	LinearLayout progressLayout;

	/**
	 * The what codes sent to updateHandler; DiagnosticHandler decides what each one does. Some
	 * messages use literal codes instead: 13 in resetUi equals msgSdDone, and 14 in
	 * scanRunningApps equals msgBatteryDone.
	 */
	private final int msgStart = 0;
	private final int msgAppCount = 1;
	private final int msgMemory = 2;
	private final int msgCacheSize = 3;
	private final int msgBootCount = 4;
	private final int msgUserApps = 5;
	private final int msgNoCache = 6;
	private final int msgNoBoot = 7;
	private final int msgNoVirus = 8;
	private final int msgVirusDone = 9;
	private final int msgCpuDone = 10;
	private final int msgRamDone = 11;
	private final int msgRomDone = 12;
	private final int msgSdDone = 13;
	private final int msgBatteryDone = 14;
	private final int msgNetDone = 15;
	private final int msgProcDone = 16;
	private final int msgCacheDone = 17;
	private final int msgBootDone = 18;
	private final int msgFinish = 19;
	private final int msgSummary = 20;
	private final int msgError = 21;

	/**
	 * paused is raised by onPause, onStop and onDestroy and cleared in onResume.
	 */
	boolean paused = false;
	boolean resumed = true;
	/**
	 * Holds the what code of each step that found something (memory, cache, startup items,
	 * viruses), plus msgUserApps after collectUserApps.
	 */
	List completedSteps = null;
	/**
	 * Counts the scanSystemInfo steps that found items; resetUi sets it back to 0.
	 */
	int completedCount = 0;
	/**
	 * resetUi resets this to 5 and onPause saves it as "optimize_rating".
	 */
	float ratingScore = 5;

	int virusCount = 0;
	int memoryPercent = 0;
	long cacheBytes = 0;
	int bootItemCount = 0;
	private String memoryText = null;

	/**
	 * Available memory in bytes, taken in scanSystemInfo before any app is killed; scanRunningApps
	 * subtracts it from the later reading.
	 */
	private float initialFreeMemory = 0;
	Random random = new Random();
	/**
	 * Every UI change from the scan goes through this handler as a Message.
	 */
	Handler updateHandler = new DiagnosticHandler(this);
	/**
	 * Set back to 0 by resetUi.
	 */
	int progressStep = 0;

	/**
	 * 第一次创建时调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置视图
		setContentView(R.layout.activity_diagnostic_mobile);
		setupHeader();
		// Scan button
		scanButton = (ImageButton) findViewById(R.id.customize_diagnostic_img);
		scanButton.setOnClickListener(this);

		// Rating bar
		ratingBar = (RatingBar) findViewById(R.id.diagnostic_rating);

		// Progress bar
		progressBar = (ProgressBar) findViewById(R.id.diagnostic_progress);
		progressText = (TextView) findViewById(R.id.diagnostic_progress_text);

		// 优化结果
		summaryLayout = (LinearLayout) findViewById(R.id.diagnostic_optimize_result);
		// 开机启动项
		bootLayout = (LinearLayout) findViewById(R.id.diagnostic_boot_result);

		// Summary area
		statusText = (TextView) findViewById(R.id.diagnostic_status_text);

		// Raw list of Integer what codes, filled by autoboxing the msg* constants.
		completedSteps = new ArrayList();

		// Virus list button
		memoryButton = (Button) findViewById(R.id.diagnostic_btn_aging);
		memoryButton.setOnClickListener(this);

		// Show process button
		processButton = (Button) findViewById(R.id.diagnostic_btn_process);
		processButton.setOnClickListener(this);

		// Clean cache button
		cacheButton = (Button) findViewById(R.id.diagnostic_btn_cache);
		cacheButton.setOnClickListener(this);

		// Boot list button
		bootButton = (Button) findViewById(R.id.diagnostic_btn_boot);
		bootButton.setOnClickListener(this);

		// Permission list button
		permissionButton = (Button) findViewById(R.id.diagnostic_btn_permission);
		permissionButton.setOnClickListener(this);

	}

	private void setupHeader() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.customize_diagnostic_header_layout);
		ImageButton backBtn = (ImageButton) mainLayout
				.findViewById(R.id.diagnostic_back_img);
		backBtn.setVisibility(View.GONE);
		View leftLine = mainLayout.findViewById(R.id.diagnostic_back_line);
		leftLine.setVisibility(View.GONE);
		ImageView headertext = (ImageView) mainLayout
				.findViewById(R.id.diagnostic_header_title);
		String country = Locale.getDefault().getCountry();
		if ("CN".equalsIgnoreCase(country)) {// 判断是否为国内版
			headertext.setImageResource(R.drawable.diagnostic_header_title);
		} else {
			headertext.setImageResource(R.drawable.diagnostic_header_title_en);
		}
	}

	/**
	 * Reset ui before scanning
	 */
	private void resetUi() {
		// Returns the rating, counters and card visibility to the pre-scan state and disables the
		// action buttons. The scan button image is not set directly: its drawable id travels in
		// obj with what 13.
		ratingBar.setRating(0);
		ratingScore = 5;
		completedCount = 0;
		progressStep = 0;

		Message msg = new Message();
		String country = Locale.getDefault().getCountry();
		if ("CN".equalsIgnoreCase(country)) {// 判断是否为国内版
			msg.obj = R.drawable.diagnostic_scan_btn;
		} else {
			msg.obj = R.drawable.diagnostic_scan_btn_en;
		}
		msg.what = 13;
		updateHandler.sendMessage(msg);

		// The card views are looked up here rather than in onCreate, so those fields stay null
		// until the first resetUi; onResume always calls it before startScan.
		progressLayout = (LinearLayout) findViewById(R.id.diagnostic_progress_layout);
		progressLayout.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);
		memoryLayout = (LinearLayout) findViewById(R.id.diagnostic_memory_layout);
		memoryLayout.setVisibility(View.GONE);
		summaryLayout.setVisibility(View.GONE);
		appCard = (RelativeLayout) findViewById(R.id.diagnostic_app_card);
		appCard.setVisibility(View.GONE);
		memoryCard = (RelativeLayout) findViewById(R.id.diagnostic_memory_card);
		memoryCard.setVisibility(View.GONE);
		cacheCard = (RelativeLayout) findViewById(R.id.diagnostic_cache_card);
		cacheCard.setVisibility(View.GONE);
		bootLayout.setVisibility(View.GONE);
		bootCard = (RelativeLayout) findViewById(R.id.diagnostic_boot_card);
		bootCard.setVisibility(View.GONE);
		bootEmptyCard = (RelativeLayout) findViewById(R.id.diagnostic_rom_card);
		bootEmptyCard.setVisibility(View.GONE);
		cpuCard = (RelativeLayout) findViewById(R.id.diagnostic_cpu_card);
		cpuCard.setVisibility(View.GONE);
		netCard = (RelativeLayout) findViewById(R.id.diagnostic_net_card);
		netCard.setVisibility(View.GONE);
		batteryCard = (RelativeLayout) findViewById(R.id.diagnostic_battery_card);
		batteryCard.setVisibility(View.GONE);
		virusCard = (RelativeLayout) findViewById(R.id.diagnostic_virus_card);
		virusCard.setVisibility(View.GONE);
		finishCard = (RelativeLayout) findViewById(R.id.diagnostic_finish_card);
		finishCard.setVisibility(View.GONE);

		// Disable buttons until the scan is done
		memoryButton.setEnabled(false);
		processButton.setEnabled(false);
		cacheButton.setEnabled(false);
		bootButton.setEnabled(false);
		permissionButton.setEnabled(false);
	}

	/**
	 * onCreate()之后,或停止自己之后调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		resumed = true;
		// Every resume resets the screen and starts a new scan, including after returning from a
		// screen opened by one of the buttons.
		resetUi();
		startScan();
	}

	/**
	 * 开启新Activity时调用
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (scanTask != null) {
			// cancel(true) allows the running task's thread to be interrupted. onStop and
			// onDestroy repeat this, and cancelling a task that has already finished has no
			// effect.
			scanTask.cancel(true);
		}

		// 优化评分存储
		SharedPreferences sharedPreferences = getSharedPreferences(
				"diagnosticOptimize", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Saved even when the scan was cancelled partway, so the stored value is whatever
		// ratingScore held at that moment.
		editor.putFloat("optimize_rating", ratingScore);
		editor.putLong("optimize_time", System.currentTimeMillis());
		editor.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
		if (scanTask != null) {
			scanTask.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		paused = true;
		if (scanTask != null) {
			scanTask.cancel(true);
		}
	}

	/**
	 * Start scanning the mobile information
	 */
	private void startScan() {
		// The button is disabled so a second task cannot start from a click during the scan. A new
		// MobileScanTask is needed each time because an AsyncTask can execute only once.
		scanButton.setEnabled(false);
		scanTask = new MobileScanTask(this);
		scanTask.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.customize_diagnostic_img:
			// Unlike onResume, this starts a scan without calling resetUi first.
			startScan();
			break;
		case R.id.diagnostic_btn_aging:
			intent.setClass(this, VirusAppPrompt.class);
			startActivity(intent);
			break;
		case R.id.diagnostic_btn_process:
			intent.setClass(this, ProcessActivity.class);
			startActivity(intent);
			break;
		case R.id.diagnostic_btn_cache:
			intent.setClass(this, CacheListActivity.class);
			startActivity(intent);
			break;
		case R.id.diagnostic_btn_boot:
			intent.setClass(this, BootManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.diagnostic_btn_permission:
			intent.setClass(this, PermisstionActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Kills the background apps in appList and reports how many were killed and how much memory
	 * they used. It then reports the cache if scanSystemInfo found any, clears the cache, and
	 * measures how much free memory grew against initialFreeMemory. Last, it sends the summary and
	 * a finish message. onAppKilled fires for each package killed during killBackgroundApps.
	 */
	final void scanRunningApps() {
		// 显示正在扫描的图标
		updateHandler.sendEmptyMessage(msgBootDone);
		long startTime = System.currentTimeMillis();
		CheckDeviceUtils checkDeviceUtils = new CheckDeviceUtils();
		checkDeviceUtils.setOnKillPackageListener((OnKillPackageListener) this);
		// 执行杀进程动作
		Map map = checkDeviceUtils.killBackgroundApps(this, appList, true);
		// The map holds Long values under "appSize" and "memorySize".
		Long runingAppNum = (Long) map.get("appSize");
		Long runningMemorySize = (Long) map.get("memorySize");
		LogUtil.log(
				"diagnostic",
				"后台应用程序数量，消耗时间： "
						+ (System.currentTimeMillis() - startTime));
		// 应用
		Message msgRunningApp = new Message();
		msgRunningApp.arg1 = 1;
		msgRunningApp.what = msgMemory;
		updateHandler.sendMessage(msgRunningApp);
		// 内存
		Message msgMemoryCount = new Message();
		memoryText = Formatter.formatFileSize(this, runningMemorySize);
		// obj is a two-element array: the killed-app count as text, then the formatted memory
		// size.
		msgMemoryCount.obj = new String[] { runingAppNum + "", memoryText };
		msgMemoryCount.what = msgVirusDone;
		updateHandler.sendMessage(msgMemoryCount);
		// 缓存
		if (!TextUtils.isEmpty(cacheSizeText)) {
			Message msgCache = new Message();
			msgCache.arg1 = 1;
			msgCache.what = msgCacheSize;
			updateHandler.sendMessage(msgCache);
			// 扫描完成发送缓存大小
			Message msgCacheText = new Message();
			msgCacheText.obj = cacheSizeText;
			msgCacheText.what = msgCpuDone;
			updateHandler.sendMessage(msgCacheText);
		}
		// arg1 is step 5 and arg2 is 1, because showProgress is true.
		sendProgressMessage(R.string.diagnostic_fix_progress, 5, true);
		CheckDeviceUtils.clearCache(this);
		float freeMemory = SystemUtils.getAvailableMemory(this);
		float totalMemory = (float) SystemUtils.getTotalMemory(this)
				/ (1024 * 1024);
		// The byte difference is converted to MB and is negative if free memory fell. For
		// example, 52428800 bytes is 50 MB, and 50 of 2048 MB total gives "2.4%".
		float saveMemory = (freeMemory - initialFreeMemory)
				/ (1024 * 1024);

		DecimalFormat df = new DecimalFormat("#0.0");
		float memoryPercentage = saveMemory / totalMemory * 100;

		// 处理内存不增长,而减少的情况
		if (memoryPercentage < 0) {
			// If free memory went down, 1% is shown instead of a negative figure.
			memoryPercentage = 1;
		}
		String percentage = df.format(memoryPercentage) + "%";
		// "" replaces null so the summary array holds no null entry.
		if (TextUtils.isEmpty(cacheSizeText)) {
			cacheSizeText = "";
		}

		// Send summary message
		Message messageSummary = new Message();
		// Summary order: memory text, cache text, then the percentage string such as "2.4%".
		messageSummary.obj = new String[] { memoryText, cacheSizeText,
				percentage };
		messageSummary.what = msgCacheDone;
		updateHandler.sendMessage(messageSummary);

		// 完成
		Message messageFinish = new Message();
		// The finish message carries Boolean true in obj with the literal code 14.
		messageFinish.obj = true;
		messageFinish.what = 14;
		updateHandler.sendMessage(messageFinish);

	}

	/**
	 * Clean cache data
	 */
	final void scanJunkFiles() {
		// 显示正在扫描的图标
		updateHandler.sendEmptyMessage(msgFinish);

		// Cache is cleared only when its size is above zero; otherwise msgError is sent.
		// msgSummary follows in both cases.
		if (CheckDeviceUtils.getCacheSize(this) > 0L) {
			CheckDeviceUtils.clearCache(this);
		} else {
			updateHandler.sendEmptyMessage(msgError);
		}

		// 完成
		updateHandler.sendEmptyMessage(msgSummary);
	}

	/**
	 * Scan virus data
	 */
	final void scanVirus() {

		List listMap = new MalwareScanner(this)
				.getInfos();
		// A null or empty result leaves virusCount at 0.
		virusCount = 0;
		if (listMap != null && listMap.size() > 0) {
			virusCount = listMap.size();
		}

		// Status text for the virus step, with progress step 8.
		sendStatusMessage(R.string.diagnostic_step_virus, 8);

		// A positive count is sent in obj with msgAppCount and recorded in completedSteps;
		// otherwise only msgNoCache is sent.
		if (virusCount > 0) {
			Message mesasge = new Message();
			mesasge.obj = virusCount;
			mesasge.what = msgAppCount;
			updateHandler.sendMessage(mesasge);
			completedSteps.add(msgAppCount);
		} else {
			updateHandler.sendEmptyMessage(msgNoCache);
		}
	}

	/**
	 * Collect running apps, cache size and startup items
	 */
	final void scanSystemInfo() {

		// 显示正在扫描的图标
		sendStatusMessage(R.string.diagnostic_step_running_apps, 9);

		// /////////////////////////////////////////////
		// 后台运行程序
		long timeScanRuningApp = System.currentTimeMillis();
		// The map holds Long values under "appSize" and "memorySize" and the running-app list
		// under "applist".
		Map map = CheckDeviceUtils.getRunningAppInfo(this);
		Long appSize = (Long) map.get("appSize");
		Long mSize = (Long) map.get("memorySize");
		// The old list is emptied and then replaced, so after this block appList is whatever the
		// map held under "applist".
		if (appList == null) {
			appList = new ArrayList();
		} else {
			appList.clear();
		}
		appList = (List) map.get("applist");
		Long memSize = CheckDeviceUtils.getTotalMemory();
		float mMemorySize = mSize.floatValue();
		float mTotalSize = memSize.floatValue();
		// 使用内存百分比
		float memPercent = (mMemorySize / mTotalSize) * 100;
		memoryPercent = Float.valueOf(memPercent).intValue();
		// Three strings for the handler: app count, formatted memory size, then the percentage.
		String[] summary = new String[] { appSize + "",
				Formatter.formatFileSize(this, mSize), memoryPercent + "%" };
		LogUtil.log(
				"diagnostic",
				"后台应用程序数量，消耗时间： "
						+ (System.currentTimeMillis() - timeScanRuningApp));
		Message msgRunningApp = new Message();
		msgRunningApp.obj = summary;
		msgRunningApp.what = msgMemory;
		updateHandler.sendMessage(msgRunningApp);
		completedCount++;
		completedSteps.add(msgMemory);

		// The baseline is taken after the running-app scan but before anything is killed, so
		// scanRunningApps measures the memory that was regained.
		initialFreeMemory = SystemUtils.getAvailableMemory(this);

		// /////////////////////////////////////////////
		// 清理缓存
		// 显示正在扫描的图标
		sendStatusMessage(R.string.diagnostic_step_cache, 10);

		long timeScanJunk = System.currentTimeMillis();
		// The byte count stays in cacheBytes, while the text form goes into cacheSizeText for
		// later use by scanRunningApps.
		cacheBytes = CheckDeviceUtils.getCacheSize(this);
		LogUtil.log("diagnostic",
				"获得缓存垃圾文件消耗时间： " + (System.currentTimeMillis() - timeScanJunk));
		Message msgCache = new Message();
		// cacheSizeText is set when cache exists and cleared otherwise, and scanRunningApps reports
		// cache only when it is non-empty.
		if (cacheBytes > 0) {
			cacheSizeText = Formatter.formatFileSize(this, cacheBytes);
			msgCache.obj = cacheSizeText;
			msgCache.what = msgCacheSize;
			updateHandler.sendMessage(msgCache);
			completedCount++;
			completedSteps.add(msgCacheSize);
		} else {
			cacheSizeText = null;
			msgCache.what = msgNoBoot;
			updateHandler.sendMessage(msgCache);
		}

		// /////////////////////////////////////////////
		// 开机自启动列表
		// 显示正在扫描的图标
		sendStatusMessage(R.string.diagnostic_step_boot, 10);
		long timeStartUp = System.currentTimeMillis();
		PackageUtil packageUtil = new PackageUtil();
		packageUtil.setOnGetNameListener(this);
		// With this activity set as the listener, onNameFound turns each startup item found into
		// status text while counting.
		bootItemCount = packageUtil.countStartupItems(this, true);
		LogUtil.log("diagnostic",
				"获得开机启动程序消耗时间： " + (System.currentTimeMillis() - timeStartUp));

		Message msgBoot = new Message();
		// A positive count is sent in obj with msgBootCount and adds to completedCount and
		// completedSteps; zero sends msgNoVirus with no obj.
		if (bootItemCount > 0) {
			msgBoot.obj = bootItemCount;
			msgBoot.what = msgBootCount;
			updateHandler.sendMessage(msgBoot);
			completedCount++;
			completedSteps.add(msgBootCount);
		} else {
			msgBoot.what = msgNoVirus;
			updateHandler.sendMessage(msgBoot);
		}
	}

	/**
	 * Collect information of installed packages
	 */
	final void collectUserApps() {
		// Goes through every installed package and skips those with FLAG_SYSTEM. For each user
		// app, it sends the label as status text and the running count with msgUserApps.
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		int count = 0;
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				sendStatusText(packageInfo.applicationInfo.loadLabel(pm)
						.toString());

				Message message = new Message();
				// The pre-increment makes the first user app send 1, the second 2, and so on.
				message.obj = ++count;
				message.what = msgUserApps;
				updateHandler.sendMessage(message);
			}
		}

		// Recorded once after the loop, even when no user app was found.
		completedSteps.add(msgUserApps);
	}

	/**
	 * Puts the resource string in obj and the step in arg1; arg2 keeps the Message default of 0.
	 */
	private void sendStatusMessage(int stringResID, int step) {
		Message message = new Message();
		String statusMessage = getString(stringResID);

		message.obj = statusMessage;
		message.arg1 = step;
		message.what = msgStart;

		updateHandler.sendMessage(message);
	}

	/**
	 * Send a progress message to UI
	 * 
	 * @param stringResID
	 * @param step
	 * @param showProgress
	 */
	private void sendProgressMessage(int stringResID, int step,
			boolean showProgress) {
		// Like sendStatusMessage, but arg2 carries showProgress as 1 or 0.
		Message message = new Message();
		String statusMessage = getString(stringResID);

		message.obj = statusMessage;
		message.arg1 = step;
		message.arg2 = showProgress ? 1 : 0;
		message.what = msgStart;

		updateHandler.sendMessage(message);
	}

	/**
	 * Show current scope
	 * 
	 * @param text the scope text to show
	 */
	private void sendStatusText(String text) {
		// Only obj is set, so arg1 and arg2 stay 0 and the message carries text without a step.
		Message message = new Message();

		message.obj = text;
		message.what = msgStart;

		updateHandler.sendMessage(message);
	}

	/**
	 * arg2 is 1 for text about a killed process; arg1 stays 0.
	 */
	private void sendStatusTextWithFlag(String text, boolean isKillProcess) {
		Message message = new Message();

		message.obj = text;
		message.arg2 = isKillProcess ? 1 : 0;
		message.what = msgStart;

		updateHandler.sendMessage(message);
	}

	@Override
	public void onNameFound(String packageName) {
		// PackageUtil callback during countStartupItems; the package name is appended after the
		// boot-item label and "-".
		sendStatusText(getString(R.string.diagnostic_step_boot_item) + "-"
				+ packageName);
	}

	@Override
	public void onAppKilled(String packageName) {
		// CheckDeviceUtils callback during killBackgroundApps; sent with the kill flag set.
		sendStatusTextWithFlag(getString(R.string.diagnostic_killed_app)
				+ packageName, true);
	}
}
