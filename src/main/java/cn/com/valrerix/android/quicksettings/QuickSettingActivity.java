/*
 * Shows four collapsible setting groups (network, wireless, device, locale) plus shortcut rows
 * that open system settings screens. onCreate finds each header row, its panel and its arrow icon,
 * and points every click listener at this activity, so onClick dispatches only on the view id. A
 * header click toggles that group's flag. When the group opens, the other three panels are hidden
 * and their flags cleared, so at most one panel is open after any header click. Shortcut rows
 * start explicit com.android.settings components built by createSettingsIntent, often trying a
 * second screen when the first cannot be started, and the Wi‑Fi sleep row opens a dialog whose
 * choice WifiSleepPolicyListener writes to system settings.
 */
package cn.com.valrerix.android.quicksettings;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class QuickSettingActivity extends Activity implements View.OnClickListener{


	/**
	 * Header rows; clicking one toggles the panel that belongs to it.
	 */
	private RelativeLayout networkRow,wirelessRow,deviceRow,localeRow;
	
	private LinearLayout networkPanel,wirelessPanel,devicePanel,localePanel;

	private ImageView networkIcon,wirelessIcon,deviceIcon,localeIcon;
	
	/**
	 * One open/closed flag per group, kept in step with the panels by onClick; network starts as
	 * true, so the first tap on the network header takes the closing branch and hides all panels.
	 */
	private boolean networkExpanded = true;
	
	private boolean wirelessExpanded = false;
	
	private boolean deviceExpanded = false;
	
	private boolean localeExpanded = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_settings);
		
		networkRow = (RelativeLayout) findViewById(R.id.network);
		wirelessRow = (RelativeLayout) findViewById(R.id.wireless);
		deviceRow = (RelativeLayout) findViewById(R.id.device);
		localeRow = (RelativeLayout) findViewById(R.id.locale);
		
		networkPanel =(LinearLayout) findViewById(R.id.network_panel);
		wirelessPanel =(LinearLayout) findViewById(R.id.wireless_panel);
		devicePanel =(LinearLayout) findViewById(R.id.device_panel);
		localePanel =(LinearLayout) findViewById(R.id.locale_panel);
		
		networkIcon = (ImageView) findViewById(R.id.network_expand_icon);
		wirelessIcon = (ImageView) findViewById(R.id.wireless_expand_icon);
		deviceIcon = (ImageView) findViewById(R.id.device_expand_icon);
		localeIcon = (ImageView) findViewById(R.id.locale_expand_icon);
		
		networkRow.setOnClickListener(this);
		wirelessRow.setOnClickListener(this);
		deviceRow.setOnClickListener(this);
		localeRow.setOnClickListener(this);

		// Panels get this listener too, but their ids match no case in onClick, so their clicks
		// fall to the default branch and do nothing.
		networkPanel.setOnClickListener(this);
		wirelessPanel.setOnClickListener(this);
		devicePanel.setOnClickListener(this);
		localePanel.setOnClickListener(this);
		
		// These shortcut rows are only needed for wiring listeners, so they stay local; each id
		// has its own case in onClick.
		LinearLayout networkAPN = (LinearLayout) findViewById(R.id.network_apn);
		LinearLayout networSettings = (LinearLayout) findViewById(R.id.network_settings);
		LinearLayout networkWifiSleep = (LinearLayout) findViewById(R.id.network_wifi_sleep);
		LinearLayout networkBluetooth = (LinearLayout) findViewById(R.id.network_bluetooth);
		LinearLayout wirelessDisplay = (LinearLayout) findViewById(R.id.wireless_display);
		LinearLayout wirelessSecurity = (LinearLayout) findViewById(R.id.wireless_security);
		LinearLayout wirelessApplication = (LinearLayout) findViewById(R.id.wireless_application);
		LinearLayout wirelessDevelopment = (LinearLayout) findViewById(R.id.wireless_development);
		LinearLayout localeSettings = (LinearLayout) findViewById(R.id.locale_settings);
		LinearLayout localeKeyboard = (LinearLayout) findViewById(R.id.locale_keyboard);
		
		networkAPN.setOnClickListener(this);
		networSettings.setOnClickListener(this);
		networkWifiSleep.setOnClickListener(this);
		networkBluetooth.setOnClickListener(this);
		wirelessDisplay.setOnClickListener(this);
		wirelessSecurity.setOnClickListener(this);
		wirelessApplication.setOnClickListener(this);
		wirelessDevelopment.setOnClickListener(this);
		localeSettings.setOnClickListener(this);
		localeKeyboard.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		
		// The four header cases share one toggle pattern; every other case launches a settings
		// screen, a dialog or the input method picker.
		switch (v.getId()) {
		case R.id.network:
			// Flip first, then branch: with wireless open, tapping the network header turns
			// networkExpanded from false to true, shows the network panel with the down arrow, and
			// hides the wireless panel and clears its flag.
			networkExpanded = !networkExpanded;
			if(networkExpanded){
				networkPanel.setVisibility(View.VISIBLE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				networkIcon.setImageResource(R.drawable.more_btn_down);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = true;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = false;
			}else{
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				networkIcon.setImageResource(R.drawable.more_btn);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = false;
			}
			break;
		case R.id.wireless:
			wirelessExpanded = !wirelessExpanded;
			if(wirelessExpanded){
				wirelessPanel.setVisibility(View.VISIBLE);
				networkPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				wirelessIcon.setImageResource(R.drawable.more_btn_down);
				networkIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = true;
				deviceExpanded = false;
				localeExpanded = false;
			}else{
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				wirelessIcon.setImageResource(R.drawable.more_btn);
				networkIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = false;
			}
			break;
		case R.id.device:
			deviceExpanded = !deviceExpanded;
			if(deviceExpanded){
				devicePanel.setVisibility(View.VISIBLE);
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				deviceIcon.setImageResource(R.drawable.more_btn_down);
				networkIcon.setImageResource(R.drawable.more_btn);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = true;
				localeExpanded = false;
			}else{
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				deviceIcon.setImageResource(R.drawable.more_btn);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				networkIcon.setImageResource(R.drawable.more_btn);
				localeIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = false;
			}
			break;
		case R.id.locale:
			localeExpanded = !localeExpanded;
			if(localeExpanded){
				localePanel.setVisibility(View.VISIBLE);
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				
				localeIcon.setImageResource(R.drawable.more_btn_down);
				networkIcon.setImageResource(R.drawable.more_btn);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = true;
			}else{
				networkPanel.setVisibility(View.GONE);
				wirelessPanel.setVisibility(View.GONE);
				devicePanel.setVisibility(View.GONE);
				localePanel.setVisibility(View.GONE);
				
				localeIcon.setImageResource(R.drawable.more_btn);
				wirelessIcon.setImageResource(R.drawable.more_btn);
				deviceIcon.setImageResource(R.drawable.more_btn);
				networkIcon.setImageResource(R.drawable.more_btn);
				
				networkExpanded = false;
				wirelessExpanded = false;
				deviceExpanded = false;
				localeExpanded = false;
			}
			break;
		case R.id.network_apn:
			// startActivity throws when the component is missing or cannot be launched; the
			// exception is printed and the tap has no other effect.
			try {
				startActivity(createSettingsIntent(
						"com.android.settings",
						"com.android.settings.ApnSettings"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.network_settings:
			try {
				startActivity(createSettingsIntent(
						"com.android.settings",
						"com.android.settings.wifi.WifiSettings"));
			} catch (Exception e) {
				// Fallback screen used when the Wi‑Fi settings screen cannot be started.
				try {
					startActivity(createSettingsIntent(
							"com.android.settings",
							"com.android.settings.WirelessSettings"));
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			break;
		case R.id.network_wifi_sleep:
			// The checked item is the current policy value used as a list index, and the listener
			// stores the tapped index as the new policy, so the order of sleep_policy_entries must
			// match the policy constants.
			new AlertDialog.Builder(QuickSettingActivity.this)
			.setTitle(R.string.sleep_policy_title)
			.setSingleChoiceItems(R.array.sleep_policy_entries, getWifiSleepPolicy(), new WifiSleepPolicyListener(this)).show();
			break;
		case R.id.network_bluetooth:
			// Built inline rather than with createSettingsIntent because it also sets ACTION_MAIN.
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.bluetooth.BluetoothSettings"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			try {
				startActivity(intent);
			} catch (Exception e) {
				// If the Bluetooth screen fails, the wireless screen is tried; a second failure is
				// swallowed without logging.
				try {
					startActivity(createSettingsIntent(
							"com.android.settings",
							"com.android.settings.WirelessSettings"));
				} catch (Exception ee) {
				}
			}
			break;
		case R.id.wireless_display:
			try {
				startActivity(createSettingsIntent(
						"com.android.settings",
						"com.android.settings.DisplaySettings"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case R.id.wireless_security:
				// Tries the lock-type chooser first and falls back to the security screen if it
				// cannot be started.
				try {
					startActivity(createSettingsIntent(
							"com.android.settings",
							"com.android.settings.ChooseLockGeneric"));
				} catch (Exception e) {
					e.printStackTrace();
					try {
						startActivity(createSettingsIntent(
								"com.android.settings",
								"com.android.settings.SecuritySettings"));
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				break;
			case R.id.wireless_application:
				// Falls back to AppsCheck if ApplicationSettings cannot be started.
				try {
					startActivity(createSettingsIntent(
							"com.android.settings",
							"com.android.settings.ApplicationSettings"));
				} catch (Exception e) {
					e.printStackTrace();
					try {
						startActivity(createSettingsIntent(
								"com.android.settings",
								"com.android.settings.applications.AppsCheck"));
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				break;
			case R.id.wireless_development:
				try {
					startActivity(createSettingsIntent(
							"com.android.settings",
							"com.android.settings.DevelopmentSettings"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		case R.id.locale_settings:
			try {
				startActivity(createSettingsIntent(
						"com.android.settings",
						"com.android.settings.LanguageSettings"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.locale_keyboard:
			// Opens the system dialog for choosing the active input method.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.showInputMethodPicker();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds an explicit component intent; FLAG_ACTIVITY_NEW_TASK asks for the settings screen to
	 * start in a task of its own.
	 */
	private Intent createSettingsIntent(String packageName,String className){
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName,className));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Reads WIFI_SLEEP_POLICY, returning WIFI_SLEEP_POLICY_NEVER when the setting is absent; the
	 * result doubles as the dialog's checked index.
	 */
	private int getWifiSleepPolicy() {
		return Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.WIFI_SLEEP_POLICY,
				Settings.System.WIFI_SLEEP_POLICY_NEVER);
	}
	@Override
	protected void onResume() {
		// MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause, each called
		// before the superclass callback.
		com.mobclick.android.MobclickAgent.onResume(this);
		super.onResume();
	}


	@Override
	public void onPause() {
		com.mobclick.android.MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
