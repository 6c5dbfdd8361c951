/*
 * Entry screen of the diagnostic feature: shows the last optimization rating and its time from the
 * "diagnosticOptimize" preferences, and opens the CPU, RAM, ROM, SD card, more-info and full-scan
 * screens. While resumed it registers a battery broadcast receiver and a signal-strength listener,
 * and runs DiagnosticRefreshTask every three seconds. onResume sets up all three and onPause
 * releases them. Opening a detail screen cancels the timer early, and the next onResume builds a
 * new one.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;

public class DiagnosticActivity extends Activity implements OnClickListener {

	/**
	 * 最热
	 */
	float threshold = 18.0f;
	/**
	 * 较热
	 */
	float ratio = 0.8f;
	float batteryLevel;
	float batteryTemperature;
	int signalAsu;
	int signalDbm;
	private RatingBar ratingBar;
	private TextView statusText;
	/**
	 * The receiver is kept in a field so that the instance registered in onResume is the same one
	 * unregistered in onPause.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private Timer timer;
	/**
	 * updateHandler is the target of requestUpdate.
	 */
	private Handler updateHandler = new DiagnosticUpdateHandler(this);
	private SignalStrengthListener signalStrengthListener;

	/**
	 * 第一次创建时调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_diagnostic);
		setupHeader();
		
		
		// 如果是通过通知栏
		if ("from_notification".equals(getIntent().getStringExtra(
				"notification"))) {

			// 获取NotificationManager对象
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// 取消notification管理
			notificationManager.cancel(R.layout.in_app_alert);
		}

		// The scan button image depends on the locale country: "CN" in any letter case picks the
		// Chinese drawable, and any other country picks the _en one.
		ImageButton imgMobile = (ImageButton)findViewById(R.id.customize_diagnostic_img);
		String country = Locale.getDefault().getCountry();
		if ("CN".equalsIgnoreCase(country)) {// 判断是否为国内版
			imgMobile.setBackgroundResource(R.drawable.diagnostic_scan_btn);
		} else {
			imgMobile.setBackgroundResource(R.drawable.diagnostic_scan_btn_en);
		}
		imgMobile.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.diagnostic_rating);
		statusText = (TextView) findViewById(R.id.diagnostic_status_text);
		// CPU
		LinearLayout cpuLayout = (LinearLayout) findViewById(R.id.cpu_details);
		// RAM
		LinearLayout ramLayout = (LinearLayout) findViewById(R.id.ram_details);
		// ROM
		LinearLayout romLayout = (LinearLayout) findViewById(R.id.rom_details);
		// SD
		LinearLayout sdLayout = (LinearLayout) findViewById(R.id.sdcard_details);
		// more 关于
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.diagnostic_more_info);
		cpuLayout.setOnClickListener(this);
		ramLayout.setOnClickListener(this);
		romLayout.setOnClickListener(this);
		sdLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}

	/**
	 * Hides the back button and its divider, then picks the header title image with the same
	 * locale check as onCreate.
	 */
	private void setupHeader() {
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.customize_diagnostic_header_layout);
		ImageButton backBtn = (ImageButton)mainLayout.findViewById(R.id.diagnostic_back_img);
		backBtn.setVisibility(View.GONE);
		View leftLine = mainLayout.findViewById(R.id.diagnostic_back_line);
		leftLine.setVisibility(View.GONE);
		ImageView headertext = (ImageView)mainLayout.findViewById(R.id.diagnostic_header_title);
		String country = Locale.getDefault().getCountry();
		if ("CN".equalsIgnoreCase(country)) {// 判断是否为国内版
			headertext.setImageResource(R.drawable.diagnostic_header_title);
		} else {
			headertext.setImageResource(R.drawable.diagnostic_header_title_en);
		}
	}

	/**
	 * 获取优化状态
	 */
	private void refreshOptimizeStatus() {
		SharedPreferences sharedPreferences = getSharedPreferences("diagnosticOptimize",
				MODE_PRIVATE);
		float rating = sharedPreferences.getFloat("optimize_rating", 0);
		// The default time of ten seconds ago is used only when no time was saved.
		// DiagnosticMobile.onPause writes the rating and the time together.
		long startTime = sharedPreferences.getLong("optimize_time", System.currentTimeMillis() - 10000);
		// A rating of 0, the default, means no optimization has been recorded. A positive rating
		// is shown with a relative time, such as "optimized 5 minutes ago".
		if(rating >0){
			//已经优化过
			ratingBar.setRating(rating);
			statusText.setText(getString(R.string.diagnostic_optimized_at,TimeUtils.formatRelativeTime(this, startTime, System.currentTimeMillis())));
		}else{
			ratingBar.setRating(0);
			statusText.setText(R.string.diagnostic_not_optimized);
		}
	}

	/**
	 * onCreate()之后,或停止自己之后调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册电池状态的接收监听者
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// A new listener is made on each resume; the same object is passed with LISTEN_NONE in
		// onPause to stop updates.
		signalStrengthListener = new SignalStrengthListener(this);
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 监听信号强度
		phoneMgr.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		timer = new Timer();
		timer.schedule(new DiagnosticRefreshTask(this), 0, 3000);

		// Re-read on every resume, so returning from DiagnosticMobile, which saves a new rating in
		// its onPause, shows that result.
		refreshOptimizeStatus();
	}

	/**
	 * 开启新Activity时调用
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// timer is always set here because onResume runs before every onPause.
		timer.cancel();
		unregisterReceiver(batteryReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalStrengthListener,
				PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Activity销毁时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diagnostic_more_info:
			Intent intent = new Intent(DiagnosticActivity.this, MoreInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.cpu_details:
			// Cancelling before leaving stops the refresh at once. The cancel in onPause then runs
			// again, which Timer allows.
			if (timer != null) {
				timer.cancel();
			}
			Intent cpuIntent = new Intent(DiagnosticActivity.this, CpuDetailInfoActivity.class);
			startActivity(cpuIntent);
			break;
		case R.id.ram_details:
			if (timer != null) {
				timer.cancel();
			}
			Intent ramIntent = new Intent(DiagnosticActivity.this, RamDetailInfoActivity.class);
			startActivity(ramIntent);
			break;
		case R.id.rom_details:
			if (timer != null) {
				timer.cancel();
			}
			Intent romIntent = new Intent(DiagnosticActivity.this, RomDetailInfoActivity.class);
			startActivity(romIntent);
			break;
		case R.id.sdcard_details:
			if (timer != null) {
				timer.cancel();
			}
			// SD卡管理
			Intent sdIntent = new Intent(DiagnosticActivity.this, SDDetailInfoActivity.class);
			startActivity(sdIntent);
			break;
		case R.id.customize_diagnostic_img:
			// Opens the full scan screen, which saves the rating this screen shows.
			Intent intentMobile = new Intent(DiagnosticActivity.this,
					DiagnosticMobile.class);
			startActivity(intentMobile);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an empty message with what 0 to updateHandler, so the handler does the update work
	 * rather than the caller.
	 */
	final void requestUpdate() {
		updateHandler.sendEmptyMessage(0);
	}

	/**
	 * Above 60 seconds, whole minutes are formatted with "#0" and the remainder speed % 60 is
	 * appended as a raw float. For example, 125.0 gives "2" + minute + "5.0" + second. At 60 or
	 * below, the float is printed as it is, so 45.0 gives "45.0" + second.
	 */
	public static String formatDuration(Context context, float speed) {

		DecimalFormat df = new DecimalFormat("#0");
		String duration;
		if (speed > 60) {
			duration = df.format((long) speed / 60);
			duration += context.getString(R.string.diagnostic_minute)
					+ speed % 60
					+ context.getString(R.string.diagnostic_second);

		} else {
			duration = speed + context.getString(R.string.diagnostic_second);
		}

		return duration;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) cancels the timer and finishes; the event
		// still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 停止当前Activity
			timer.cancel();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
