/*
 * Drives a home-screen widget with seven buttons, each configurable to one of fourteen functions
 * (indices 0–13). refreshWidgets walks the widget ids stored by WidgetIdDao and calls buildViews
 * for each one. buildViews reads each slot's function index from the "spinner" preferences, then
 * gets a state from getButtonState, a bitmap from getButtonIcon, an edge indicator from
 * getIconResId and a click broadcast from getActionName. onReceive has a branch for each of those
 * action strings, which flips a setting, opens a screen or starts a service, and then usually
 * redraws. The static screenSize and smallScreen fields are set by refreshWidgets and read by the
 * static icon code, so icons must be chosen after a refresh has set them.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.sevenkey.db.WidgetIdDao;
import cn.com.valrerix.android.taskman.StopAllService;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SevenKeyWidget extends AppWidgetProvider {

	/**
	 * Holds the most recently built views; buildViews overwrites it for each widget id during a
	 * refresh.
	 */
	private RemoteViews views;
	/**
	 * Reassigned at the start of every onReceive call, so it is only set after a broadcast has
	 * arrived.
	 */
	AppWidgetManager widgetManager;
	/**
	 * Each helper field below gets a new instance whenever a toggle or state check runs, so none
	 * carries state from one call to the next.
	 */
	private WifiHelper wifiToggle;
	private BluetoothHelper bluetoothToggle;
	private NetworkWidgetHelper dataToggle;
	private SyncHelper syncToggle;
	private AutoRotateHelper rotateToggle;
	private AirplaneToggle airplaneToggle;
	/**
	 * Resolution string from SystemUtils.getScreenResolution, compared verbatim against
	 * supportedSizes, so it has to use the same "width*height" form.
	 */
	public static String screenSize;
	/**
	 * True only when screenSize exactly matches an entry of supportedSizes; before the first
	 * refresh it keeps the default false.
	 */
	public static boolean smallScreen;
	private static String[] supportedSizes = {"240*320","240*400"};

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// BatteryService is started on every update as well as on boot.
		context.startService(new Intent(context,BatteryService.class));
		refreshWidgets(context,appWidgetManager);
		refreshWidgets(context,appWidgetManager);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// The ids fetched here are only passed on to onUpdate; refreshWidgets uses the ids stored
		// in WidgetIdDao instead.
		widgetManager = AppWidgetManager.getInstance(context);
		ComponentName SevenKeyAppWidget = new ComponentName(context,
				SevenKeyWidget.class);
		int[] appWidgetIds = widgetManager.getAppWidgetIds(SevenKeyAppWidget);

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			onUpdate(context, widgetManager, appWidgetIds);
		}

		// 改变WIFI的状态

		if (action.equals("WIFI_STATE_CHANGED")) {
			// Flips Wi-Fi without redrawing here; the icon is redrawn by the branch below for the
			// system Wi-Fi state broadcast.
			wifiToggle = new WifiHelper(context);
			boolean wifiEnabled = wifiToggle.isWifiEnabled();
			wifiToggle.setWifiEnabled(!wifiEnabled);
		} else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
			// On API level 3 the method returns at once, so no later branch in onReceive runs for
			// this broadcast.
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
			}			
		}

		// 改变蓝牙的状态

		if (action.equals("BLUETOOTH_STATE_CHANGED")) {
			// Unlike Wi-Fi, Bluetooth redraws straight after the flip as well as on the system
			// broadcasts below.
			bluetoothToggle = new BluetoothHelper(context);
			boolean bluetoothEnabled = bluetoothToggle
					.isBluetoothEnabled();
			bluetoothToggle.setBluetoothEnabled(!bluetoothEnabled);
			refreshWidgets(context,widgetManager);
		} else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
			}			
		} else if (action.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
			}			
		}
		// 自动旋转的状态

		if (action.equals("ROTATE_STATE_CHANGED")) {
			// Auto-rotate has no matching system broadcast branch, so the redraw after the flip is
			// the only one.
			rotateToggle = new AutoRotateHelper(context);
			boolean rotateEnabled = rotateToggle.isAutoRotateEnabled();
			rotateToggle.setAutoRotateEnabled(!rotateEnabled);
			refreshWidgets(context,widgetManager);
		}

		// 改变飞行模式的状态

		if (action.equals("AIRPLANE_STATE_CHANGED")) {
			// The airplane flip does not redraw here; the "android.intent.action.AIRPLANE_MODE"
			// branch does it.
			airplaneToggle = new AirplaneToggle(context);
			boolean airplaneEnabled = airplaneToggle.isAirplaneModeOn();
			airplaneToggle.setAirplaneModeOn(!airplaneEnabled);
		} else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
			}			
		}

		// 改变同步

		if (action.equals("SYNC_STATE_CHANGED")) {
			// On API level 4 the sync slot runs NetworkWidgetHelper instead of SyncHelper;
			// getButtonState case 2 makes the same split, so the icon matches the action.
			if(Build.VERSION.SDK.equals("4")) {
				dataToggle = new NetworkWidgetHelper(context);
				dataToggle.sendWidgetUpdate(context);
				refreshWidgets(context,widgetManager);
				
			} else {
				syncToggle = new SyncHelper(context);
				boolean dataEnabled = syncToggle.isSyncEnabled();
				syncToggle.setSyncEnabled(!dataEnabled);
				refreshWidgets(context,widgetManager);
			}
		} else if (action.equals("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
			}			
		}

		// After boot (except on API level 3) the boot and battery services are started and all
		// widgets are redrawn.
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				context.startService(new Intent(context,BootStartService.class));
				context.startService(new Intent(context,BatteryService.class));
				refreshWidgets(context,widgetManager);
				
			}			
		}

		if (action.equals("android.intent.action.DATA_STATE")) {
			if (Build.VERSION.SDK.equals("3")) {
				return;
			} else {
				refreshWidgets(context,widgetManager);
				
			}
		}

		// The launcher buttons open activities in this app's own package by class name, using
		// launchActivity.
		if (action.equals("PROCESS_MANAGER")) {
			launchActivity(context.getPackageName(),
					"cn.com.valrerix.android.taskman.TaskManTabActivity", context);
		}

		if (action.equals("QUICK_SET")) {
			launchActivity(context.getPackageName(),
					"cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity", context);
		}

		if (action.equals("CCLEANER")) {
			launchActivity(context.getPackageName(),
					"cn.com.valrerix.android.trash.TrashTabActivity", context);
		}

		if (action.equals("FILE_MANAGER")) {
			
			launchActivity(context.getPackageName(),
					"cn.com.valrerix.android.filemanageractivity.filemanager.FileManagerActivity", context);

		}

		if (action.equals("INSTALL_UNINSTALL")) {
			launchActivity(context.getPackageName(),
					"cn.com.valrerix.android.softmanager.SoftwareEncyTab", context);
		}

		// One-key stop only starts StopAllService. Its button has no on/off state, so nothing is
		// redrawn.
		if (action.equals("ONEKEY_STOP_CHANGED")) {

			context.startService(new Intent(context,StopAllService.class));

		}

		if (action.equals("BRIGHTNESS_CHANGED")) {

			// 改变亮度状态
			Intent lightIntent = new Intent(context,
					BrightnessSettingsActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an activity.
			lightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lightIntent);
		}

		// The action string is spelled the same way as in getActionName case 10. That match is
		// what connects the battery button to this branch.
		if (action.equals("PEWER_CHANGED")) {
			context.startService(new Intent(context,BatteryService.class));

			Intent powerSaverIntent = new Intent();
			// Opens the system Settings power-usage screen by explicit component name.
			powerSaverIntent
					.setComponent(new ComponentName("com.android.settings",
							"com.android.settings.fuelgauge.PowerUsageSummary"));
			powerSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(powerSaverIntent);
		}
		// 打开关闭GPS

		if ("GPS_CHANGED".equals(action)) {

			try {
				
				// The redraw is not done inline: a one-shot timer runs WidgetUpdateTask 2000 ms
				// after the toggle.
				GpsHelper.toggleGps(context);
				final Context tempContext = context;
				final Timer timer = new Timer();
				final WidgetUpdateTask updateTask = new WidgetUpdateTask(this, tempContext);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							updateTask.run();
						} finally {
							// Cancelling in finally ends the timer's thread after its single run,
							// even if the update task throws.
							timer.cancel();
						}
					}
				}, 2000);

			} catch (Exception e) {
				// Any exception from the toggle or from scheduling the timer opens the system
				// security settings screen instead.
				Intent intent1 = new Intent();
				intent1.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.SecuritySettings"));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
			
		} else if (intent.getAction().equals(
				"com.android.settings.GPS_STATUS_CHANGED")) {
			refreshWidgets(context,widgetManager);
			
		} else if (intent.getAction().equals(
				"android.location.PROVIDERS_CHANGED")) {
			refreshWidgets(context,widgetManager);
		}
	}
	/**
	 * Recomputes the screen statics before building any views, because the static getButtonIcon
	 * reads smallScreen. Only ids recorded in WidgetIdDao are redrawn; an empty list updates
	 * nothing.
	 */
	public void refreshWidgets(Context context,AppWidgetManager appWidgetManager) {
		screenSize = SystemUtils.getScreenResolution(context);
		smallScreen = isSupportedScreen();
		List<Integer> widgetIds = WidgetIdDao.getWidgetIds(context);
		for(int widgetId : widgetIds) {
			// 获取视图
			views = buildViews(context, appWidgetManager, widgetId);
			appWidgetManager.updateAppWidget(widgetId, views);
			}
	}
	// 设置视图
	public RemoteViews buildViews(Context context,AppWidgetManager appWidgetManager,int widgetId) {
		
		// background style selects one of three layouts
		int widgetBack  = context.getSharedPreferences("backSettings", Context.MODE_PRIVATE).getInt(widgetId+"back" , 0);
		// The preference key is the widget id followed by "back", e.g. widget 12 reads "12back". A
		// missing key gives 0.
		switch(widgetBack) {
		case 0:
			this.views = new RemoteViews(context.getPackageName(),R.layout.sevenkey_widget_0);
			break;
		case 1:
			this.views = new RemoteViews(context.getPackageName(),R.layout.sevenkey_widget_1);
			break;
		case 2:
			this.views = new RemoteViews(context.getPackageName(),R.layout.sevenkey_widget_2);
			break;
		}
		SharedPreferences sharedPreferences = getSpinnerPreferences(context);
				
		// The slot key is the widget id plus the slot name, e.g. "12widget_button1". Unset slots
		// default to functions 0–6: Wi-Fi, Bluetooth, sync, airplane, rotate, process manager and
		// quick settings.
		int	button1 = sharedPreferences.getInt(widgetId+"widget_button1", 0);
		int state1 = getButtonState(button1,context);
		views.setImageViewBitmap(R.id.widget_button1, getButtonIcon(state1, button1,context));
		// The second argument is the slot position 1–7, not the function, so getIconResId can pick
		// left or right end pieces for slots 1 and 7.
		views.setImageViewResource(R.id.rightTriangle_button1, getIconResId(state1, 1, button1));
		// The click target is the left sector view, and it sends the broadcast for whichever
		// function the slot holds.
		views.setOnClickPendingIntent(R.id.leftSector_button1,
				getBroadcastIntent(context, getActionName(button1)));

		int button2 = sharedPreferences.getInt(widgetId+"widget_button2", 1);
		int state2 = getButtonState(button2, context);
		views.setImageViewBitmap(R.id.widget_button2, getButtonIcon(state2, button2,context));
		views.setImageViewResource(R.id.rightTriangle_button2, getIconResId(state2, 2, button2));
		views.setOnClickPendingIntent(R.id.leftSector_button2,
				getBroadcastIntent(context, getActionName(button2)));

		int button3 = sharedPreferences.getInt(widgetId+"widget_button3", 2);
		int state3 = getButtonState(button3, context);
		views.setImageViewBitmap(R.id.widget_button3, getButtonIcon(state3, button3,context));
		views.setImageViewResource(R.id.rightTriangle_button3, getIconResId(state3, 3, button3));
		views.setOnClickPendingIntent(R.id.leftSector_button3,
				getBroadcastIntent(context, getActionName(button3)));

		int button4 = sharedPreferences.getInt(widgetId+"widget_button4", 3);
		int state4 = getButtonState(button4, context);
		views.setImageViewBitmap(R.id.widget_button4, getButtonIcon(state4, button4,context));
		views.setImageViewResource(R.id.rightTriangle_button4, getIconResId(state4, 4, button4));
		views.setOnClickPendingIntent(R.id.leftSector_button4,
				getBroadcastIntent(context, getActionName(button4)));

		int button5 = sharedPreferences.getInt(widgetId+"widget_button5", 4);
		int state5 = getButtonState(button5, context);
		views.setImageViewBitmap(R.id.widget_button5, getButtonIcon(state5, button5,context));
		views.setImageViewResource(R.id.rightTriangle_button5, getIconResId(state5, 5, button5));
		views.setOnClickPendingIntent(R.id.leftSector_button5,
				getBroadcastIntent(context, getActionName(button5)));

		int button6 = sharedPreferences.getInt(widgetId+"widget_button6", 5);
		int state6 = getButtonState(button6, context);
		views.setImageViewBitmap(R.id.widget_button6, getButtonIcon(state6, button6,context));
		views.setImageViewResource(R.id.rightTriangle_button6, getIconResId(state6, 6, button6));
		views.setOnClickPendingIntent(R.id.leftSector_button6,
				getBroadcastIntent(context, getActionName(button6)));

		int button7 = sharedPreferences.getInt(widgetId+"widget_button7", 6);
		int state7 = getButtonState(button7, context);
		views.setImageViewBitmap(R.id.widget_button7, getButtonIcon(state7, button7,context));
		views.setImageViewResource(R.id.rightTriangle_button7, getIconResId(state7, 7, button7));
		views.setOnClickPendingIntent(R.id.leftSector_button7,
				getBroadcastIntent(context, getActionName(button7)));
		
		return views;
	}
	/**
	 * Named "spinner" preferences that hold each widget's seven function indices.
	 */
	public SharedPreferences getSpinnerPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"spinner", Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	/**
	 * Returns the icon for a function index and its state. Icons come from the skin package when
	 * the screen is a supported small size and the package exists; otherwise they come from
	 * bundled drawables. State 1 covers all fourteen functions. State 2 covers only the toggles
	 * (0–4, 12, 13), and state 0 only brightness. Any other pairing returns null.
	 */
	public static Bitmap getButtonIcon(int state, int button,Context context) {
				
		Bitmap bitmap = null;
		Context skinContext = null; 
		try {
			// The skin lookup runs on every call, so once per slot per widget. A missing package
			// leaves skinContext null, which forces the bundled drawables.
			skinContext = context.createPackageContext("cn.com.valrerix.android.smallskin", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(smallScreen && skinContext != null) {
			// Functions 5–11 always reach this branch, because getButtonState leaves them at its
			// default of 1.
			if (state == 1) {
				switch (button) {
				case 0:
					bitmap = loadSkinIcon(skinContext,"ic_wifi_on");
					break;
				case 1:
					bitmap = loadSkinIcon(skinContext,"ic_bluetooth_on");
					break;
				case 2:						
					bitmap = loadSkinIcon(skinContext, "ic_sync_on");
					break;
				case 3:
					
					bitmap = loadSkinIcon(skinContext,"ic_airplane_on");
					break;
				case 4:					
					bitmap = loadSkinIcon(skinContext, "ic_rotate_on");
					break;
				case 5:
		    	   	bitmap = loadSkinIcon(skinContext,"ic_process_manager");		    	    	
					break;
				case 6:
	                bitmap = loadSkinIcon(skinContext, "ic_quick_set");
					break;
				case 7:
	                bitmap = loadSkinIcon(skinContext, "ic_ccleaner");
					break;
				case 8:
		    		bitmap = loadSkinIcon(skinContext, "ic_file_manager");	
					break;
				case 9:
	                bitmap = loadSkinIcon(skinContext, "ic_install_uninstall");
					break;
				// The battery icon is always drawn from bundled drawables by getBatteryIcon, even
				// when a skin is in use.
				case 10:
		    		// 设置电池按钮图标
					bitmap = getBatteryIcon(context);
					break;
				case 11:
	                bitmap = loadSkinIcon(skinContext, "ic_onekey_stop");
					break;
				case 12:
	                bitmap = loadSkinIcon(skinContext, "ic_brightness_on");
					break;
				case 13:
	                bitmap = loadSkinIcon(skinContext, "ic_gps_on");
					break;
				}	
			} else if(state == 2) {
				switch (button) {
				case 0:
	                bitmap = loadSkinIcon(skinContext, "ic_wifi_off");
					break;
				case 1:
	                bitmap = loadSkinIcon(skinContext, "ic_bluetooth_off");
					break;
				case 2:
	                bitmap = loadSkinIcon(skinContext, "ic_sync_off");
					break;
				case 3:
	                bitmap = loadSkinIcon(skinContext, "ic_airplane_off");
					break;
				case 4:
	                bitmap = loadSkinIcon(skinContext, "ic_rotate_off");
					break;
				case 12:
	                bitmap = loadSkinIcon(skinContext, "ic_brightness_off");
					break;
				case 13:
	                bitmap = loadSkinIcon(skinContext, "ic_gps_off");
					break;
				}	
		    }  else if(state == 0) {
				switch (button) {
				case 12:
	                bitmap = loadSkinIcon(skinContext, "ic_brightness_fairly");
					break;
				}	
		    } else if (state == 3) {
	            bitmap = loadSkinIcon(skinContext, "ic_brightness_auto");
		    }
	} else {
			// no skin package or unsupported screen: built-in drawables
			if (state == 1) {
				switch (button) {
				case 0:
					bitmap = loadDrawable(R.drawable.switch_wifi_on, context);
					break;
				case 1:
					bitmap = loadDrawable(R.drawable.switch_bluetooth_on, context);
					break;
				case 2:						
					bitmap = loadDrawable(R.drawable.switch_sync_on, context);
					break;
				case 3:
					
					bitmap = loadDrawable(R.drawable.switch_airplane_on, context);
					break;
				case 4:					
					bitmap = loadDrawable(R.drawable.switch_rotate_on, context);
					break;
				case 5:
		    	   	bitmap = loadDrawable(R.drawable.switch_process_manager, context);		    	    	
					break;
				case 6:
	                bitmap = loadDrawable(R.drawable.switch_quick_set, context);
					break;
				case 7:
	                bitmap = loadDrawable(R.drawable.switch_ccleaner, context);
					break;
				case 8:
		    		bitmap = loadDrawable(R.drawable.switch_file_manager, context);	
					break;
				case 9:
	                bitmap = loadDrawable(R.drawable.switch_install_uninstall, context);
					break;
				case 10:
		    		// 设置电池按钮图标
					bitmap = getBatteryIcon(context);
					break;
				case 11:
	                bitmap = loadDrawable(R.drawable.switch_onekey_stop, context);
					break;
				case 12:
	                bitmap = loadDrawable(R.drawable.switch_brightness_on, context);
					break;
				case 13:
	                bitmap = loadDrawable(R.drawable.switch_gps_on, context);
					break;
				}	
			} else if(state == 2) {
				switch (button) {
				case 0:
	                bitmap = loadDrawable(R.drawable.switch_wifi_off, context);
					break;
				case 1:
	                bitmap = loadDrawable(R.drawable.switch_bluetooth_off, context);
					break;
				case 2:
	                bitmap = loadDrawable(R.drawable.switch_sync_off, context);
					break;
				case 3:
	                bitmap = loadDrawable(R.drawable.switch_airplane_off, context);
					break;
				case 4:
	                bitmap = loadDrawable(R.drawable.switch_rotate_off, context);
					break;
				case 12:
	                bitmap = loadDrawable(R.drawable.switch_brightness_off, context);
					break;
				case 13:
	                bitmap = loadDrawable(R.drawable.switch_gps_off, context);
					break;
				}	
		    }  else if(state == 0) {
				switch (button) {
				case 12:
	                bitmap = loadDrawable(R.drawable.switch_brightness_fairly, context);
					break;
				}	
		    } else if (state == 3) {
	            bitmap = loadDrawable(R.drawable.switch_brightness_auto, context);
		    }
		}
		return bitmap;
	}

	/**
	 * Picks the indicator strip for a slot: state selects on or off, and slot position 1 or 7
	 * selects the left or right end piece. Examples: slot 7 with Wi-Fi off (state 2, function 0)
	 * returns switch_indicator_off_right. Slot 3 holding GPS with state 0 matches no case and gets
	 * 0.
	 */
	public static int getIconResId(int state, int button, int pressedButton) {
		int imageRes = R.drawable.switch_indicator_off_left;
		if (state == 1) {
			if (button == 1) {
				imageRes = R.drawable.switch_indicator_on_left;
			} else if (button == 7) {
				imageRes = R.drawable.switch_indicator_on_right;
			} else {
				imageRes = R.drawable.switch_indicator_on;
			}
			return imageRes;
		} else if (state == 2) {
			if (button == 1) {
				switch (pressedButton) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 12:
				case 13:
					return imageRes;
				}
			} else if (button == 7) {
				switch (pressedButton) {
				case 0:
					return R.drawable.switch_indicator_off_right;
				case 1:
					return R.drawable.switch_indicator_off_right;
				case 2:
					return R.drawable.switch_indicator_off_right;
				case 3:
					return R.drawable.switch_indicator_off_right;
				case 4:
					return R.drawable.switch_indicator_off_right;
				case 12:
					return R.drawable.switch_indicator_off_right;
				case 13:
					return R.drawable.switch_indicator_off_right;
				}
			} else {
				switch (pressedButton) {
				case 0:
					return R.drawable.switch_indicator_off;
				case 1:
					return R.drawable.switch_indicator_off;
				case 2:
					return R.drawable.switch_indicator_off;
				case 3:
					return R.drawable.switch_indicator_off;
				case 4:
					return R.drawable.switch_indicator_off;
				case 12:
					return R.drawable.switch_indicator_off;
				case 13:
					return R.drawable.switch_indicator_off;
				}
			}
		} else if (state == 0) {
			if (button == 1) {
				switch (pressedButton) {
				case 12:
					return R.drawable.switch_indicator_on_left;
				}
			} else if (button == 7) {
				switch (pressedButton) {
				case 12:
					return R.drawable.switch_indicator_on_right;
				}
			} else {
				switch (pressedButton) {
				case 12:
					return R.drawable.switch_indicator_on;
				}
			}
		} else if (state == 3) {
			if (button == 1) {
				return R.drawable.switch_indicator_on_left;
			} else if (button == 7) {
				return R.drawable.switch_indicator_on_right;
			} else {
				return R.drawable.switch_indicator_on;
			}
		}
		// no mask for any other combination
		return 0;
	}

	/**
	 * Maps a function index to a state: 1 means on and 2 means off for the toggles. Launcher
	 * functions 5–11 keep the default 1, and indices outside 0–13 give 0. For brightness and GPS
	 * the helper's value is passed through; getButtonIcon reads 0, 1, 2 and 3 as fairly, on, off
	 * and auto.
	 */
	public int getButtonState(int button, Context context) {
		int buttonState = 1;

		switch (button) {
		case 0:
			wifiToggle = new WifiHelper(context);
			boolean wifiEnabled = wifiToggle.isWifiEnabled();
			if (wifiEnabled) {
				buttonState = 1;
			} else {
				buttonState = 2;
			}
			break;
		case 1:
			bluetoothToggle = new BluetoothHelper(context);
			boolean bluetoothEnabled = bluetoothToggle
					.isBluetoothEnabled();
			if (bluetoothEnabled) {
				buttonState = 1;
			} else {
				buttonState = 2;
			}
			break;
		case 2:
			// Matches the API level 4 split in onReceive: there the slot reflects mobile data,
			// elsewhere account sync.
			if (Build.VERSION.SDK.equals("4")) {
				dataToggle = new NetworkWidgetHelper(context);
				boolean dataEnabled = dataToggle.isDataEnabled();
				if (dataEnabled) {
					buttonState = 1;
				} else {
					buttonState = 2;
				}
			} else {
				syncToggle = new SyncHelper(context);
				boolean dataEnabled = syncToggle.isSyncEnabled();
				if (dataEnabled) {
					buttonState = 1;
				} else {
					buttonState = 2;
				}
			}
			break;
		case 3:
			airplaneToggle = new AirplaneToggle(context);
			boolean airplaneEnabled = airplaneToggle.isAirplaneModeOn();
			if (airplaneEnabled) {
				buttonState = 1;
			} else {
				buttonState = 2;
			}
			break;
		case 4:
			rotateToggle = new AutoRotateHelper(context);
			boolean rotateEnabled = rotateToggle.isAutoRotateEnabled();
			if (rotateEnabled) {
				buttonState = 1;
			} else {
				buttonState = 2;
			}
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			break;
		case 10:
			break;
		case 11:
			break;
		case 12:
			BrightnessHelper brightnessTogle = new BrightnessHelper(context);
			buttonState = brightnessTogle.getBrightnessLevel();
			break;
		case 13:
			buttonState = GpsHelper.getGpsState(context);
			break;
		default:
			buttonState = 0;
			break;
		}
		return buttonState;
	}

	/**
	 * Action strings that buildViews attaches to each slot. An index outside 0–13 gives null.
	 */
	public String getActionName(int button) {
		String action = null;
		switch (button) {
		case 0:
			action = "WIFI_STATE_CHANGED";
			break;
		case 1:
			action = "BLUETOOTH_STATE_CHANGED";
			break;
		case 2:
			action = "SYNC_STATE_CHANGED";
			break;
		case 3:
			action = "AIRPLANE_STATE_CHANGED";
			break;
		case 4:
			action = "ROTATE_STATE_CHANGED";
			break;
		case 5:
			action = "PROCESS_MANAGER";
			break;
		case 6:
			action = "QUICK_SET";
			break;
		case 7:
			action = "CCLEANER";
			break;
		case 8:
			action = "FILE_MANAGER";
			break;
		case 9:
			action = "INSTALL_UNINSTALL";
			break;
		case 10:
			action = "PEWER_CHANGED";
			break;
		case 11:
			action = "ONEKEY_STOP_CHANGED";
			break;
		case 12:
			action = "BRIGHTNESS_CHANGED";
			break;
		case 13:
			action = "GPS_CHANGED";
			break;
		}
		return action;
	}

	/**
	 * Builds the battery icon from the "batterySize" value in the "battery" preferences,
	 * defaulting to 50 when unset.
	 */
	public static Bitmap getBatteryIcon(Context context) {

		SharedPreferences battery = context.getSharedPreferences(
				"battery", Context.MODE_PRIVATE);
		int batterySize = battery.getInt("batterySize", 50);

		Bitmap drawable = loadDrawable(R.drawable.switch_battery, context);
		// The decoded bitmap is copied to a mutable ARGB_8888 one because a Canvas can only draw
		// onto a mutable bitmap.
		Bitmap icon = drawable.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14);
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

		// Two-digit levels are drawn at x=8 and single digits at x=12, which shifts them right to
		// stay roughly centred. For example, 57 draws "57" at (8,22) and 5 draws "5" at (12,22).
		if (batterySize < 100 && batterySize >= 10) {
			canvas.drawText("" + batterySize, 8, 22, paint);
		} else if (batterySize >= 100) {
			// At 100 or above, the copy is replaced by the full-battery image with no number.
			// Negative values get the low-battery image.
			icon = loadDrawable(R.drawable.switch_battery_full, context);
		} else if (batterySize < 0) {
			icon = loadDrawable(R.drawable.switch_battery_low,
					context);
		} else if (batterySize >= 0 && batterySize < 10) {
			canvas.drawText("" + batterySize, 12, 22, paint);
		}
		return icon;
	}


	/**
	 * Request code 0 and flags 0 make PendingIntents that differ only by action. Every widget's
	 * slot with the same function therefore shares one PendingIntent, and the broadcast does not
	 * say which widget was tapped.
	 */
	public PendingIntent getBroadcastIntent(Context context, String action) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(action), 0);
		return pendingIntent;
		}

	/**
	 * Builds a launcher-style MAIN intent with an explicit component. NEW_TASK is needed because
	 * callers pass a receiver context.
	 */
	public void launchActivity(String packageName, String className,Context context) {
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setComponent(new ComponentName(packageName, className));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * Decodes a bundled drawable from its raw resource stream and closes the stream in finally. It
	 * then copies the bitmap at the same width and height with filtering.
	 */
	public static Bitmap loadDrawable(int resId, Context context) {
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = new BitmapDrawable(is).getBitmap();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap icon = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), true);
		return icon;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.i("debug","onDeleted");
		// Removing the ids from WidgetIdDao keeps refreshWidgets from updating widgets that no
		// longer exist.
		for(int widgetId : appWidgetIds) {
			WidgetIdDao.removeWidgetId(context, widgetId);
			Log.i("debug","this is [" + widgetId +"] onDelete!");
		}
	}
	/**
	 * Exact string comparison against the two entries in supportedSizes; any other resolution
	 * gives false.
	 */
	public static boolean isSupportedScreen() {
		boolean isSupport = false;
		for(int i = 0;i < supportedSizes.length; i++) {
			if(screenSize.equals(supportedSizes[i])){
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}
	
	public static Bitmap loadSkinIcon(Context context,String name) {		
		// The context must come from the skin package, because the name is resolved against that
		// package's drawable resources.
		int resId = context.getResources().getIdentifier(name,"drawable","cn.com.valrerix.android.smallskin");
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = new BitmapDrawable(is).getBitmap();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap icon = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), true);
		return icon;
		
	}

}
