/*
 * Battery screen with two independent tab groups. The top group swaps the visible BatteryMainUi
 * panel among a percent gauge, a voltage chart and a temperature chart, and it starts on a loading
 * panel. The bottom group switches among an estimated drain list, a two-column CPU usage list and
 * an empty view. selectTab is the single switch for both groups and stores the choice in chartMode
 * or iChange. refreshTab then redraws the current panel and bottom list from the battery int
 * fields, which this file only reads. The rest is chart-axis and display math: bounds rounded to
 * multiples of 10, thinning of close points, temperature conversion and duration text.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.battery.util.CpuUsageMonitor;
import cn.com.valrerix.android.util.CheckDeviceUtils;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class BatteryMainActivity extends Activity implements View.OnClickListener {

	/**
	 * Index of the selected top tab (0 gauge, 1 voltage chart, 2 temperature chart); refreshTab
	 * reads it to leave the loading panel.
	 */
	private volatile int chartMode;

	/**
	 * Index of the selected bottom tab (0 drain list, 1 CPU list, 2 empty view); refreshTab
	 * redraws only 0 and 1.
	 */
	private volatile int iChange;

	private BatteryInfoAdapter listAdapter;
	ArrayList records;
	Activity activity;
	LayoutInflater inflater;
	DisplayMetrics metrics;

	/**
	 * The top panel that is currently shown; selectTab hides it before showing another, so it must
	 * always point at the visible panel.
	 */
	private BatteryMainUi activeUi;

	private ChartUi temperatureUi;

	private LoadingUi loadingUi;

	private Button ModeListButtonB;

	private Button ModeChartButtonA;

	private Button ddd;

	View powerManagerBtn;

	private Button ModeListButtonA;

	private Button PressureButtonB;

	private Button ModeChartButtonB;

	TextView tvBatteryLevel;

	ImageView batteryLevelProgress;

	LinearLayout chartLayout1;

	LinearLayout chartLayout2;

	private ImageView cleanBtn;

	LinearLayout loadingLayout;

	private ListView levelListView;

	private ListView chartCpuLayout;

	private TextView tvlabel;

	int batteryLevel;

	int batteryScale;

	int batteryStatus;

	int batteryHealth;

	int batteryVoltage;

	int batteryTemperature;

	int batteryPlugged;
	String tag = "BatteryMainActivity";

	private PairAdapter chartAdapter;

	/**
	 * Order must match the index that onClick passes to selectTab(0, ...), because selectTab
	 * disables the button at that same index.
	 */
	private int[] PowerModeIDs = { R.id.ModeChartButtonA, R.id.ModeListButtonA,
			R.id.ddd };

	/**
	 * Same index rule for group 1: ModeListButtonB is 0, ModeChartButtonB is 1 and PressureButtonB
	 * is 2.
	 */
	private int[] PowerTimeIDs = { R.id.ModeListButtonB, R.id.ModeChartButtonB,
			R.id.PressureButtonB };

	/**
	 * Base durations in milliseconds, one per drain-list row and index-aligned with iconResIds;
	 * showList passes each through scaleValue and formatDuration.
	 */
	private final long[] mListValues = { 276000000, 9240000, 13800000,
			17040000, 54960000, 22740000, 5220000, 6720000, 10500000,
			22740000, 14340000, 7800000, 19980000, 5220000 };

	private int[] iconResIds = { R.drawable.wifi_icon, R.drawable.cellicon,
			R.drawable.screen, R.drawable.bluetooth, R.drawable.location_icon,
			R.drawable.cpu, R.drawable.camera, R.drawable.flashlight,
			R.drawable.volume, R.drawable.media, R.drawable.gps,
			R.drawable.alarm, R.drawable.other, R.drawable.phone };

	private final String percentFormat = "%s%%";

	private final String celsiusFormat = "%s°C";

	private final String fahrenheitFormat = "%s°F";

	/**
	 * FLAG_ACTIVITY_NEW_TASK makes the system power usage screen open as its own task.
	 */
	private final Intent usageIntent = new Intent(
			"android.intent.action.POWER_USAGE_SUMMARY").setFlags(
			Intent.FLAG_ACTIVITY_NEW_TASK);

	private final int zero = 0;

	private BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(this);

	Handler handler = new StopAllHandler(this);

	final Runnable refreshTask = new UpdateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.battery_main_activity_new);
		activity = this;
		inflater = this.getLayoutInflater();
		metrics = getResources().getDisplayMetrics();
		records = new ArrayList();

		// Order matters: bindEvent uses buttons that findViews assigns, and restoreInstance needs
		// the loadingUi created in findViews.
		init();
		findViews();
		bindEvent();

		restoreInstance();

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state at once; registering last ensures every view and panel already exists.
		this.registerReceiver(this.batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	private void init() {
		RelativeLayout titleLayout = (RelativeLayout) this
				.findViewById(R.id.titleLayout);

		ImageButton backBtn = (ImageButton) titleLayout
				.findViewById(R.id.backbtn);
		backBtn.setVisibility(View.GONE);

		titleLayout.findViewById(R.id.backrel).setVisibility(View.GONE);

		ImageView icon = (ImageView) titleLayout.findViewById(R.id.enticon);

		// getCountry returns the region code, for example "CN", not the language.
		String language = Locale.getDefault().getCountry();

		if ("CN".equalsIgnoreCase(language)) {
			icon.setImageResource(R.drawable.locked);
		} else {
			icon.setImageResource(R.drawable.locked_en);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(this.batteryReceiver);
		super.onDestroy();
	}

	private void restoreInstance() {
		// Set directly rather than through selectTab, so the first refreshTab still sees loadingUi
		// and moves to the real tab.
		activeUi = loadingUi;
		activeUi.show();

		// iChange is still 0 here, so the bottom group opens on the drain list with
		// ModeListButtonB disabled.
		selectTab(1, iChange);
	}

	private void bindEvent() {
		ModeChartButtonB.setOnClickListener(this);
		PressureButtonB.setOnClickListener(this);
		ModeChartButtonA.setOnClickListener(this);
		ddd.setOnClickListener(this);
		ModeListButtonB.setOnClickListener(this);
		ModeListButtonA.setOnClickListener(this);
		powerManagerBtn.setOnClickListener(this);
		cleanBtn.setOnClickListener(this);
	}

	private void findViews() {
		ModeChartButtonB = (Button) findViewById(R.id.ModeChartButtonB);

		PressureButtonB = (Button) findViewById(R.id.PressureButtonB);
		ModeChartButtonA = (Button) findViewById(R.id.ModeChartButtonA);
		ddd = (Button) findViewById(R.id.ddd);
		ModeListButtonB = (Button) findViewById(R.id.ModeListButtonB);

		ModeListButtonA = (Button) findViewById(R.id.ModeListButtonA);

		powerManagerBtn = findViewById(R.id.power_manager);

		tvBatteryLevel = (TextView) findViewById(R.id.tvBatteryLevel);
		batteryLevelProgress = (ImageView) findViewById(R.id.cal_progress);

		chartLayout1 = (LinearLayout) findViewById(R.id.chartLayout1);
		chartLayout2 = (LinearLayout) findViewById(R.id.chartLayout2);
		cleanBtn = (ImageView) findViewById(R.id.clear_btn);

		String language = Locale.getDefault().getCountry();

		if ("CN".equalsIgnoreCase(language)) {
			cleanBtn.setImageResource(R.drawable.clean_btn);
		} else {
			cleanBtn.setImageResource(R.drawable.clean_btn_en);
		}

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		levelUi = new PercentUi(this);
		historyUi = new VoltageChartController(this);
		temperatureUi = new ChartUi(this);
		loadingUi = new LoadingUi(this);

		tvlabel = (TextView) findViewById(R.id.tvlabel);
		levelListView = (ListView) findViewById(R.id.levelListView);
		chartCpuLayout = (ListView) findViewById(R.id.chartcpuLayout);

		m_ab_listview_emprty = findViewById(R.id.m_ab_listview_emprty);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_btn:
			Map memoryMap = CheckDeviceUtils.getAppSizeInfo(activity);

			// Integer math: with RunAppSize 300 and TotalAppSize 1000, 30000 / 4000 gives 7, so
			// the toast shows "7%"; the result is then clamped to 2..15.
			int runMemorySize = ((Integer) memoryMap.get("RunAppSize"))
					.intValue()
					* 100
					/ (4 * ((Integer) memoryMap.get("TotalAppSize")).intValue());
			if (runMemorySize > 15)
				runMemorySize = 15;
			if (runMemorySize < 2) {
				runMemorySize = 2;
			}
			Toast.makeText(activity,
					getString(R.string.batter_finish, runMemorySize + "%"), Toast.LENGTH_SHORT)
					.show();

			// Re-selecting the current top tab runs refreshTab, which redraws the panel and the
			// bottom list.
			selectTab(0, this.chartMode);

			handler.sendEmptyMessageDelayed(0, 2000L);
			break;
		case R.id.ModeListButtonA:
			selectTab(0, 1);
			break;
		case R.id.ddd:
			selectTab(0, 2);
			break;
		case R.id.ModeChartButtonB:
			selectTab(1, 1);
			break;
		case R.id.ModeChartButtonA:
			selectTab(0, 0);
			break;
		case R.id.PressureButtonB:
			selectTab(1, 2);
			break;
		case R.id.ModeListButtonB:
			selectTab(1, 0);
			break;
		case R.id.power_manager:
			startActivity(this.usageIntent);
		}
	}

	private void selectTab(int group, int index) {
		// The button ids of the clicked group; the loop at the end enables or disables them.
		int[] tabanimator = (group == 0) ? PowerModeIDs : PowerTimeIDs;
		if (group == 0) {
			this.chartMode = index;

			switch (index) {

			case 0:

				// The identity check skips hide and show when the panel is already active; on the
				// first switch the panel that gets hidden is loadingUi.
				if (activeUi != levelUi) {
					if (activeUi != null) {
						activeUi.hide();
					}
					activeUi = levelUi;
					activeUi.show();
				}

				break;

			case 1:

				if (activeUi != historyUi) {
					if (activeUi != null) {
						activeUi.hide();
					}

					activeUi = historyUi;
					activeUi.show();
				}

				break;

			case 2:

				if (activeUi != temperatureUi) {
					if (activeUi != null) {
						activeUi.hide();
					}
					activeUi = temperatureUi;
					activeUi.show();
				}

				break;

			}

			refreshTab();

		} else {
			this.iChange = index;

			// Switching the bottom group redraws only that list and does not call refreshTab.
			switch (index) {
			case 0:

				showList();
				break;
			case 1:

				showChart();
				break;
			case 2:

				showPressure();
				break;
			}

		}

		// Disabling the chosen button stops it being clicked again while its tab is shown; every
		// other button in the group is re-enabled.
		for (int i = 0; i < tabanimator.length; i++) {
			if (index == i)
				findViewById(tabanimator[i]).setEnabled(false);
			else
				findViewById(tabanimator[i]).setEnabled(true);
		}
	}

	protected void refreshTab() {
		// The first sample moves the first group off the loading panel onto its selected tab.
		if (activeUi == loadingUi) { selectTab(0, chartMode); return; }
		// Only the bottom tabs with dynamic data are redrawn; index 2 shows a static view.
		activeUi.onReset();

		if (this.iChange == 0) {

			showList();

		} else if (iChange == 1) {
			showChart();
		}
	}

	/**
	 * Returns the earliest record time. A single record gives 0 rather than its time, and an empty
	 * non-null list fails at get(0).
	 */
	public long minTime(ArrayList list) {
		long result = 0;
		if (list != null) {
			int listSize = list.size();

			if (listSize == 1) {
				result = 0;
			} else {
				result = ((BatteryRecord) list.get(0)).time;
				for (int i = 1; i < listSize; i++) {
					BatteryRecord reocrd = (BatteryRecord) list
							.get(i);
					if (reocrd.time < result)
						result = reocrd.time;
				}
			}
		}
		return result;
	}

	public long maxTime(ArrayList list) {
		// Starts at 0, so an empty list, or times that are all negative, give 0.
		long result = 0;
		if (list != null) {
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {
				BatteryRecord record = (BatteryRecord) list.get(i);
				if (record.time > result)
					result = record.time;
			}
		}

		return result;
	}

	/**
	 * Rounds the highest voltage up to a multiple of 10: 4147 gives 4150, 4150 stays 4150.
	 */
	final int roundedMaxHeight(ArrayList list) {
		int max = 0;
		int result = 0;
		if (list != null) {
			int listSize = list.size();

			for (int i = 0; i < listSize; i++) {
				BatteryRecord record = (BatteryRecord) list.get(i);
				if (record.voltage > max)
					max = record.voltage;
			}

			// Ceiling to a multiple of 10 via integer division; an empty list gives 0 because max
			// starts at 0.
			result = max / 10;

			if (max > result * 10) {
				result += 1;
			}

			result *= 10;
		}
		return result;
	}

	/**
	 * The minimum also includes the first voltage minus 20, so the axis leaves room below. The
	 * result is rounded down to a multiple of 10, even for negatives. E.g. a first voltage of 55
	 * with voltages 40..60 gives 35, then 30. A value of -5 gives -5 / 10 = 0 by truncation, which
	 * is corrected to -10.
	 */
	final int roundedMinHeight(ArrayList list) {
		int result = 0;
		if (list != null) {
			int listSize = list.size();
			int min;

			if (listSize == 1) {
				min = ((BatteryRecord) list.get(0)).voltage - 20;
			} else {
				min = ((BatteryRecord) list.get(0)).voltage - 20;
				for (int i = 0; i < listSize; i++) {
					BatteryRecord record = (BatteryRecord) list
							.get(i);
					if (record.voltage < min)
						min = record.voltage;
				}
			}

			result = min / 10;

			if (min < result * 10) {
				result -= 1;
			}

			result *= 10;
		}

		return result;
	}

	/**
	 * Same rounding as roundedMaxHeight, applied to the temperature in °F (flag set) or °C.
	 */
	int roundedMaxScale(ArrayList list, boolean useTemperature) {
		int max = 0;
		int result = 0;
		if (list != null) {
			int listSize = list.size();

			if (useTemperature) {
				// 当前的华氏温度
				for (int i = 0; i < listSize; i++) {
					BatteryRecord record = (BatteryRecord) list
							.get(i);
					if (record.fahrenheit > max)
						max = record.fahrenheit;
				}

			} else {
				// 当前的摄氏温度
				for (int i = 0; i < listSize; i++) {
					BatteryRecord record = (BatteryRecord) list
							.get(i);
					if (record.celsius > max)
						max = record.celsius;
				}

			}

			result = max / 10;
			if (max > result * 10)
				result += 1;
			result *= 10;
		}
		return result;
	}

	/**
	 * Same rule as roundedMinHeight, applied to the temperature in °F (flag set) or °C.
	 */
	final int roundedMinScale(ArrayList list, boolean useTemperature) {
		int result = 0;

		if (list != null) {
			int listSize = list.size();
			int min;

			if (useTemperature) {

				if (listSize == 1) {
					min = ((BatteryRecord) list.get(0)).fahrenheit - 20;
				} else {

					min = ((BatteryRecord) list.get(0)).fahrenheit - 20;
					for (int i = 0; i < listSize; i++) {
						BatteryRecord record = (BatteryRecord) list
								.get(i);
						if (record.fahrenheit < min)
							min = record.fahrenheit;
					}

				}

			} else if (listSize == 1) {
				min = ((BatteryRecord) list.get(0)).celsius - 20;
			} else {

				min = ((BatteryRecord) list.get(0)).celsius - 20;
				for (int i = 0; i < listSize; i++) {
					BatteryRecord record = (BatteryRecord) list
							.get(i);
					if (record.celsius < min)
						min = record.celsius;
				}
			}

			// Java integer division truncates toward zero, so this correction is what makes
			// negative values round down.
			result = min / 10;
			if (min < result * 10)
				result -= 1;

			result *= 10;
		}

		return result;
	}

	/**
	 * 
	 * @Description: 转换温度与 华氏度
	 */
	public int convertTemperature(int celsius, boolean useFahrenheit) {
		// Input is in tenths of a degree Celsius. In Fahrenheit mode, 253 gives round(455.4) =
		// 455, then 45.5 + 32 = 77.5, truncated to 77.
		if (useFahrenheit) {
			// C * 9 / 5 + 32
			return (int) (Math.round(celsius * 9 / 5.0) / 10.0 + 32.0);
		}
		// Truncates toward zero: 253 gives 25 and -15 gives -1.
		return (int) ((double) celsius / 10.0);// 摄氏度
	}

	/**
	 * 
	 * @Description: 过滤掉 间隔非常近的点
	 */
	public ArrayList filterPoints(ArrayList points, long timeSpan,
			float scaleRange, float minDistance) {
		// The result holds the points judged too close to their predecessor, not the points kept.
		// Each pair compares point i with the nearest earlier point that is not already in the
		// result.
		ArrayList filterPoints = new ArrayList();

		int pointCount = points.size();

		LogUtil.log(tag, "现在的长度是--  " + pointCount);

		// 如果点不够 就直接返回了/ 当前情况为 只有一个点
		if (pointCount <= 1) {
			return filterPoints;
		}

		for (int i = 1; i < pointCount; i++) {
			BatteryRecord record = (BatteryRecord) points.get(i - 1);
			record = findPrevious(points, filterPoints, record, i - 1,
					pointCount);

			if (record == null) {
				continue;
			}

			BatteryRecord current = (BatteryRecord) points.get(i);

			float distance = (float) Math.abs(record.time - current.time);
			// 的到 现在点 更前面的一个点与 现在这个点的距离
			float local = (distance / timeSpan) * scaleRange;

			// 如果这两个点的距离小于 我们设置的 比例，就把 可以 更新时间的那个 的点给 筛选出来
			if (local < minDistance) {
				// Of the two close points, the one with the later time goes into the result. For
				// times 0, 1000 and 5000 with minDistance 10, 1000 is added; 5000 is then measured
				// against 0 (25) and is kept.
				if (record.time > current.time) {
					current = record;
				}

				filterPoints.add(current);
			}

		}

		return filterPoints;
	}

	/**
	 * Walks back from skipIndex while the point is already in filteredPoints (compared by equals).
	 * It returns the first point not filtered, or null when index 0 is reached and that point is
	 * filtered too. Recursion depth can reach the list length.
	 */
	public BatteryRecord findPrevious(ArrayList points,
			ArrayList filteredPoints, BatteryRecord point,
			int skipIndex, int pointCount) {

		if (filteredPoints.contains(point))
			if (skipIndex - 1 >= 0) {
				point = (BatteryRecord) points.get(skipIndex - 1);
				point = findPrevious(points, filteredPoints, point,
						skipIndex - 1, pointCount);
			} else {
				point = null;
			}

		return point;
	}

	public void showList() {
		this.tvlabel.setText(R.string.battery_optimize);
		// 显示 耗电项的相关 信息
		levelListView.setVisibility(View.VISIBLE);

		m_ab_listview_emprty.setVisibility(View.GONE);

		chartCpuLayout.setVisibility(View.GONE);

		// The first call builds one row per name in R.array.batteryinfoes, indexing iconResIds and
		// mListValues by position, so that array must not have more than 14 entries. Later calls
		// only recompute the summaries in place.
		if (null == this.listAdapter) {
			String infoNames[] = getResources().getStringArray(
					R.array.batteryinfoes);
			ArrayList dataSet = new ArrayList();

			int nameSize = infoNames.length;
			for (int i = 0; i < nameSize; i++) {

				BatteryInfoItem item = new BatteryInfoItem(this);
				item.iconRes = iconResIds[i];
				item.title = infoNames[i];
				// Arguments map by position onto scaleValue(time, window, chargingType, status,
				// batteryLevel), so chargingType gets batteryLevel, status gets batteryTemperature
				// and the last parameter gets batteryScale.
				item.summary = formatDuration(scaleValue(
						mListValues[i], batteryPlugged, batteryLevel,
						batteryTemperature, batteryScale));

				dataSet.add(item);
			}
			listAdapter = new BatteryInfoAdapter(this, dataSet);

			levelListView.setAdapter(listAdapter);

		} else {
			int listSize = listAdapter.getCount();

			for (int i = 0; i < listSize; i++) {
				BatteryInfoItem item = listAdapter.getItem(i);
				item.summary = formatDuration(scaleValue(
						mListValues[i], batteryPlugged, batteryLevel,
						batteryTemperature, batteryScale));
			}

		}

		listAdapter.notifyDataSetChanged();

	}

	public void showChart() {
		this.tvlabel.setText(R.string.battery_chart);

		levelListView.setVisibility(View.GONE);// 隐藏 具体列表
		m_ab_listview_emprty.setVisibility(View.GONE);
		// 图表显示的 图形
		chartCpuLayout.setVisibility(View.VISIBLE);
		// The adapter keeps the list it was built with; later refreshes clear and refill that same
		// list object.
		if (null == chartAdapter) {

			chartAdapter = new PairAdapter(this,
					CpuUsageMonitor.getAppsCpuUsage(this));
			chartCpuLayout.setAdapter(chartAdapter);

		} else {
			chartAdapter.clearItems();
			chartAdapter.addItems(CpuUsageMonitor.getAppsCpuUsage(this));
		}
		chartAdapter.notifyDataSetChanged();

	}

	public void showPressure() {
		this.tvlabel.setText(R.string.battery_pressure);
		levelListView.setVisibility(View.GONE);
		// Only visibility changes here; the empty view is the whole content of this tab.
		m_ab_listview_emprty.setVisibility(View.VISIBLE);
		chartCpuLayout.setVisibility(View.GONE);
	}

	private View m_ab_listview_emprty;

	private PercentUi levelUi;

	private VoltageChartController historyUi;

	/**
	 * Shows at most two units: days with hours, or hours with minutes, or minutes alone. 4620000
	 * ms gives 1 hour 17 minutes, while anything under one minute gives an empty string. The unit
	 * suffixes come from R.array.duration_format, with index 0 for days, 1 for hours and 2 for
	 * minutes.
	 */
	public String formatDuration(long duration) {
		StringBuilder sb = new StringBuilder();
		String[] stringArray = getResources().getStringArray(
				R.array.duration_format);

		long second = duration / 1000;

		long day = second / (60 * 60 * 24);
		long hour = (second % (24 * 60 * 60)) / (60 * 60);
		long minutes = (second % (60 * 60)) / (60);

		if (day > 0) {
			// 构建 1 天 10小时这样的
			if (hour > 0) {
				sb.append(day).append(stringArray[0]).append(hour)
						.append(stringArray[1]);
			} else
				sb.append(day).append(stringArray[0]);
		} else if (hour > 0) {

			if (minutes > 0) {
				sb.append(hour).append(stringArray[1]).append(minutes)
						.append(stringArray[2]);
			} else {
				sb.append(hour).append(stringArray[1]);
			}

		} else if (minutes > 0) {
			sb.append(minutes).append(stringArray[2]);
		}

		return sb.toString();
	}

	public final int roundUnit(int value) {
		// Finds the largest i from 12 down to 1 that divides value / 10. Because 1 always divides,
		// i never reaches 0. For 250, 25 % 5 is the first zero, so the result is 250 / 5 = 50.
		int i = 12;
		for (; i > 0; i--) {
			int value2 = (value / 10) % i;
			if (value2 == 0) {
				// 获取到 的单位
				break;
			}
		}

		LogUtil.log(tag, "获取到的单位   " + i);

		return value / i;
	}

	// window 参数未使用
	public final long scaleValue(long time, int window, int chargingType,
			int status, int batteryLevel ) {
		// Computed in float, then truncated to long. With time 9240000, level 50, temperature 300
		// and scale 100, the result is 9240000 * 15000 / 30000 = 4620000.
		return (long) ((float) time * (chargingType * 300) / (status * batteryLevel));
	}

}
