/*
 * Home screen of the app: a grid of tool tiles, a banner with a menu button and a points button,
 * and an options menu. Taps launch tool activities and report a module event; long presses open
 * popups that create home screen shortcuts. onCreate migrates data after an upgrade and starts
 * update and daily-ad requests. onResume starts a DataSyncThread that writes itemCount and answers
 * and signals the handler. Ad callbacks in onAdStatus load an exchange list whose listener sets
 * adShown, which then gates the recommend entries and the back key.
 */
package cn.com.valrerix.android.mainui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.battery.BatteryMainActivity;
import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.util.AppManager;
import cn.com.valrerix.android.dashi.util.BackgroundTasks;
import cn.com.valrerix.android.dashi.util.FileUtils;
import cn.com.valrerix.android.dashi.util.PointPopupView;
import cn.com.valrerix.android.diagnostic.DiagnosticActivity;
import cn.com.valrerix.android.filemanageractivity.FileManagerTabActivity;
import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity;
import cn.com.valrerix.android.softmanager.SoftwareEncyTab;
import cn.com.valrerix.android.softtools.SoftToolsTabActivity;
import cn.com.valrerix.android.startupmanager.BootManagerActivity;
import cn.com.valrerix.android.taskman.TaskManTabActivity;
import cn.com.valrerix.android.trash.TrashTabActivity;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.ShortcutCreator;
import cn.com.valrerix.android.util.WebUtils;
import cn.com.valrerix.android.wifimanager.WifiTabActivity;
import cn.com.valrerix.opdatools.AppHelper;
import cn.com.valrerix.opdatools.main.ADNotifier;

import com.daldato.optimizer.util.StatsReporter;
import com.daldato.optimizer.update.UpdateHelper;
import com.solsalio.View.ListCurtainActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, ADNotifier {

	/**
	 * Created lazily by AdLoadListener on the first successful ad callback and null until then,
	 * which onKeyDown checks before touching it.
	 */
	com.solsalio.View.ExchangePanel exchangeView = null;

	/**
	 * Written both by onResume on the UI thread and by DataSyncThread, each just before it sends
	 * message 1 to the handler.
	 */
	int itemCount = 0;

	/**
	 * Passed as the request mode to AppHelper.fetchDailyAd.
	 */
	private int requestMode = 4;
	private final String packagePrefix = "cn.com.valrerix.android";
	Handler handler;
	/**
	 * Static and replaced whole by DataSyncThread. It is null until the first sync that returns
	 * records, and it is passed to the online activity as the newAnswer extra.
	 */
	public static Map<Long, PageData> answers;

	/**
	 * Set only by AdLoadListener when a load returns nonzero. Nothing here resets it, so once set
	 * it lasts for this activity instance.
	 */
	boolean adShown = false;

	/**
	 * One controller serves every exchange request; each request gets a new AdLoadListener.
	 */
	private com.solsalio.Controller.ExchangeListService exchangeController = new com.solsalio.Controller.ExchangeListService();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);

		UpdateHelper.startAutoUpdate(this);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		int versionCode = AppManager.getPackageInfo(this, getPackageName()).versionCode;
		// Defaults to 0, so a fresh install also runs the block below once. For example, with a
		// stored 5 and an installed 6 the block runs and stores 6; after that it is skipped until
		// the next upgrade.
		int lastestVersionCode = preferences.getInt("version_code", 0);
		if (lastestVersionCode < versionCode) {
			// After an upgrade, move the database from its old misspelled name and clear the old files
			File dbFile = getDatabasePath("dashi_onlie.db");
			String dbFilePath = dbFile.toString();
			// Cuts the path at the last slash to get the databases directory, so the renamed file
			// stays beside the old one.
			String dbFileParent = dbFilePath.substring(0,
					dbFilePath.lastIndexOf("/"));
			if (dbFile.exists()) {
				dbFile.renameTo(new File(dbFileParent, "dashi_online.db"));
			}

			File oldPath = getFilesDir();
			// Deletes the whole internal files directory, not just selected entries.
			FileUtils.deleteRecursively(oldPath);

			// Saved last, so if a step above throws, the whole block runs again on the next
			// launch.
			preferences.edit().putInt("version_code", versionCode).commit();

		}

		// Must exist before onResume, which starts DataSyncThread and sends message 1 through this
		// handler.
		this.handler = new MainMessageHandler(this);

		initBanner();
		initGridItems();

		// This activity is passed as the ADNotifier, whose callback is onAdStatus.
		AppHelper.fetchDailyAd(this,
				"http://update.example/AndroidOptimizer/pad/AndroidOptimizer.xml",
				this.getPackageName(), this, requestMode);

		// Outside China, an AdMob banner is added and the point button is hidden. In China, ads
		// come through onAdStatus instead.
		if (!"CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.adMobLayout);
			AdView admobAdView = new AdView(MainActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			adLayout.addView(admobAdView);
			AdRequest adRequest = new AdRequest();
			admobAdView.loadAd(adRequest);

			RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.main_banner);
			View pointLayout = bannerLayout.findViewById(R.id.main_banner_dian);
			pointLayout.setVisibility(View.GONE);
		} else {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Defaults to 2, so the tip shows only when a stored value below 2 exists. It then
			// writes 2, so the tip shows at most once.
			int v = sp.getInt("bugfixed_version_code", 2);
			if (2 > v) {
				AlertDialogBuilder dialog = new AlertDialogBuilder(this);
				dialog.setTitle(R.string.dialog_title_tip);
				dialog.setMessage(R.string.this_beta_version_is_for_test_only_);
				dialog.setPositiveButton(R.string.ok, new DismissDialogClickListener(this,
						dialog));
				dialog.show();

				sp.edit().putInt("bugfixed_version_code", 2).commit();
			}
		}

		ShortcutCreator.init(this);
	}

	private void initGridItems() {
		// The three arrays are parallel: index i pairs a tile id with its icon and its label, so
		// all three must keep the same length and order.
		Integer[] linearLayouts = { R.id.diagnosis_bt, R.id.soft_tools,
				R.id.boot_manage, R.id.soft_install, R.id.task_manage,
				R.id.trash, R.id.battery, R.id.quick_settings,
				R.id.file_manage, R.id.wifi_manage, R.id.dashi };

		Integer[] itemIcons = { R.drawable.bg_diagnosis_icon_selector,
				R.drawable.bg_soft_tools_icon_selector,
				R.drawable.bg_boot_manage_icon_selector,
				R.drawable.bg_soft_install_icon_selector,
				R.drawable.bg_task_manage_icon_selector,
				R.drawable.bg_trash_icon_selector,
				R.drawable.bg_battery_icon_selector,
				R.drawable.bg_quick_settings_icon_selector,
				R.drawable.bg_file_manage_icon_selector,
				R.drawable.bg_wifi_manage_icon_selector,
				R.drawable.bg_dashi_icon_selector, };

		Integer[] itemTexts = { R.string.diagnosis, R.string.soft_tools,
				R.string.boot_manage, R.string.soft_install,
				R.string.task_manage, R.string.trash, R.string.battery,
				R.string.quick_settings, R.string.file_manage,
				R.string.wifi_manage,
				R.string.dashi_online };

		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.grid_root);
		for (int i = 0; i < linearLayouts.length; i++) {
			if (11 == i)
				continue;
			// Each tile layout must contain grid_item_icon and grid_item_text children; if one is
			// missing, the calls below throw a NullPointerException.
			LinearLayout layout = (LinearLayout) rootLayout
					.findViewById(linearLayouts[i]);
			ImageView icon = (ImageView) layout
					.findViewById(R.id.grid_item_icon);
			TextView text = (TextView) layout
					.findViewById(R.id.grid_item_text);
			icon.setImageResource(itemIcons[i]);
			text.setText(itemTexts[i]);
			// Both taps and long presses come back to this activity, which switches on the tile
			// id.
			layout.setOnClickListener(this);
			layout.setOnLongClickListener(this);

		}

	}

	private void initBanner() {
		RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.main_banner);

		ImageButton btn = (ImageButton) bannerLayout
				.findViewById(R.id.main_banner_main_bt);
		btn.setOnClickListener(this);

		View pointLayout = bannerLayout.findViewById(R.id.main_banner_dian);
		pointLayout.setOnClickListener(this);

		ImageView localeIcon = (ImageView) bannerLayout
				.findViewById(R.id.main_banner_flag);

		// The flag follows the default locale's country code, compared without regard to case; any
		// country other than CN shows the US flag.
		if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
			localeIcon.setImageResource(R.drawable.flag_cn);
		} else {
			localeIcon.setImageResource(R.drawable.flag_us);
		}
	}

	@Override
	public void onClick(View v) {
		// Grid tiles launch their tool and then report a module event with count 1. The online
		// tile also passes answers along, and the two banner views open popups instead.
		Class<?> clz = null;
		switch (v.getId()) {
		case R.id.diagnosis_bt:
			clz = DiagnosticActivity.class;
			launchActivity(clz);
			StatsReporter.getInstance(this).reportEvent(this, "module",
					"diagnosis", 1);
			break;
		case R.id.soft_tools:
			clz = SoftToolsTabActivity.class;
			launchActivity(clz);
			StatsReporter.getInstance(this).reportEvent(this, "module",
					"apps_group", 1);
			break;
		case R.id.boot_manage:
			clz = BootManagerActivity.class;
			launchActivity(clz);
			StatsReporter.getInstance(this).reportEvent(this, "module",
					"boot_speedup", 1);

			break;
		case R.id.soft_install:
			clz = SoftwareEncyTab.class;
			launchActivity(clz);
			StatsReporter.getInstance(this).reportEvent(this, "module",
					"apps_installer", 1);

			break;
		case R.id.task_manage:
			clz = TaskManTabActivity.class;
			launchActivity(clz);
			StatsReporter.getInstance(this).reportEvent(this, "module",
					"task_mgr", 1);
			break;
		case R.id.trash:
			clz = TrashTabActivity.class;
			launchActivity(clz);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"trash_clean", 1);
			break;
		case R.id.battery:
			clz = BatteryMainActivity.class;
			launchActivity(clz);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"battery", 1);
			break;
		case R.id.quick_settings:
			clz = QuicksettingsTabActivity.class;
			launchActivity(clz);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"quick_settings", 1);
			break;
		case R.id.file_manage:
			clz = FileManagerTabActivity.class;
			launchActivity(clz);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"file_mgr", 1);
			break;
		case R.id.wifi_manage:
			clz = WifiTabActivity.class;
			launchActivity(clz);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"wifi_mgr", 1);
			break;
		case R.id.dashi:
			Intent intent = new Intent(this, DaShiActivity1.class);
			// The cast holds because DataSyncThread stores a HashMap; before the first sync with
			// records, the extra is null.
			intent.putExtra("newAnswer", (HashMap<Long, PageData>) answers);
			startActivity(intent);

			StatsReporter.getInstance(this).reportEvent(this, "module",
					"dashi_online", 1);
			break;
		case R.id.main_banner_dian:
			new PointPopupView(v).showPopup();
			break;
		case R.id.main_banner_main_bt:

			// Items appear in the order they are added, so the recommend entry, when present, is
			// listed first.
			ActionPopup popup = new ActionPopup(v);
			// The recommended apps entry is only offered once an exchange ad has loaded
			if (adShown) {

				MenuItem favoriteItem = new MenuItem();
				favoriteItem.setTitle(this.getString(R.string.starttop_address));
				favoriteItem.setClickListener(new ListCurtainClickListener(this, popup));
				popup.addItem(favoriteItem);
			}

			MenuItem support = new MenuItem();
			support.setTitle(this.getString(R.string.cn_support));
			support.setClickListener(new HelperClickListener(this, popup));
			popup.addItem(support);

			MenuItem feedback = new MenuItem();
			feedback.setTitle(this.getString(R.string.cn_feedback));
			feedback.setClickListener(new MainActionClickListener(this, popup));
			popup.addItem(feedback);

			MenuItem about = new MenuItem();
			about.setTitle(this.getString(R.string.cn_about));
			about.setClickListener(new MainActionAltClickListener(this, popup));
			popup.addItem(about);

			MenuItem update = new MenuItem();
			update.setTitle(this.getString(R.string.cn_update));
			update.setClickListener(new HelperAltClickListener(this, popup));
			popup.addItem(update);

			popup.show();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true only for the grid tiles, which consumes the long press so the normal click
		// does not also fire; any other view falls through to false.
		boolean handled = false;
		switch (v.getId()) {

		case R.id.diagnosis_bt:
			// Each popup is anchored to the tile's icon rather than the whole tile. It holds a
			// shortcut item whose listener dismisses this same popup.
			ActionPopup diagnosticPopup = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem diagnosticItem = new MenuItem();
			diagnosticItem.setTitle(getString(R.string.shortcuts));
			diagnosticItem.setClickListener(new DiagnosticClickListener(this, diagnosticPopup));
			diagnosticPopup.addItem(diagnosticItem);
			diagnosticPopup.show();
			handled = true;
			break;
		case R.id.soft_tools:
			ActionPopup softPopup = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem softToolsItem = new MenuItem();
			softToolsItem.setTitle(getString(R.string.shortcuts));
			softToolsItem.setClickListener(new SoftToolsTabClickListener(this, softPopup));
			softPopup.addItem(softToolsItem);
			softPopup.show();
			handled = true;
			break;
		case R.id.boot_manage:
			ActionPopup boot = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem bootItem = new MenuItem();
			bootItem.setTitle(getString(R.string.shortcuts));
			bootItem.setClickListener(new BootManagerClickListener(this, boot));
			boot.addItem(bootItem);
			boot.show();
			handled = true;
			break;
		case R.id.soft_install:
			ActionPopup soft = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem softInstallItem = new MenuItem();
			softInstallItem.setTitle(getString(R.string.shortcuts));
			softInstallItem.setClickListener(new SoftwareEncyClickListener(this, soft));
			soft.addItem(softInstallItem);
			soft.show();
			handled = true;
			break;
		case R.id.task_manage:
			ActionPopup task = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem taskItem = new MenuItem();
			taskItem.setTitle(getString(R.string.shortcuts));
			taskItem.setClickListener(new TaskManTabClickListener(this, task));
			task.addItem(taskItem);
			task.show();
			handled = true;
			break;
		case R.id.trash:
			ActionPopup trash = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem trashItem = new MenuItem();
			trashItem.setTitle(getString(R.string.shortcuts));
			trashItem.setClickListener(new TrashTabClickListener(this, trash));
			trash.addItem(trashItem);

			// The trash tile is the only one with a second entry, and that entry shares the same
			// popup.
			MenuItem cleanerItem = new MenuItem();
			cleanerItem.setTitle(getString(R.string.power_cleaner));
			cleanerItem.setClickListener(new TapCleanerClickListener(this, trash));
			trash.addItem(cleanerItem);
			trash.show();
			handled = true;
			break;
		case R.id.battery:
			ActionPopup battery = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem batteryItem = new MenuItem();
			batteryItem.setTitle(getString(R.string.shortcuts));
			batteryItem.setClickListener(new BatteryMainClickListener(this, battery));
			battery.addItem(batteryItem);
			battery.show();
			handled = true;
			break;
		case R.id.quick_settings:
			ActionPopup quick = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem quickItem = new MenuItem();
			quickItem.setTitle(getString(R.string.shortcuts));
			quickItem.setClickListener(new QuicksettingsTabClickListener(this, quick));
			quick.addItem(quickItem);
			quick.show();
			handled = true;
			break;
		case R.id.file_manage:
			ActionPopup file = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem fileItem = new MenuItem();
			fileItem.setTitle(getString(R.string.shortcuts));
			fileItem.setClickListener(new FileManagerTabClickListener(this, file));
			file.addItem(fileItem);
			file.show();
			handled = true;
			break;
		case R.id.wifi_manage:
			ActionPopup wifiPopup = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem wifiItem = new MenuItem();
			wifiItem.setTitle(getString(R.string.shortcuts));
			wifiItem.setClickListener(new WifiShortcutListener(this, wifiPopup));
			wifiPopup.addItem(wifiItem);
			wifiPopup.show();
			handled = true;
			break;
		case R.id.dashi:
			ActionPopup dashiPopup = new ActionPopup(v.findViewById(R.id.grid_item_icon));
			MenuItem dashiItem = new MenuItem();
			dashiItem.setTitle(getString(R.string.shortcuts));
			dashiItem.setClickListener(new DaShiShortcutListener(this, dashiPopup));
			dashiPopup.addItem(dashiItem);
			dashiPopup.show();
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Positions 0 and 3 refer to the order of items in options_menu, so reordering that
		// resource changes which entries these lines affect.
		if (adShown) {
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(0).setVisible(false);
		}

		menu.getItem(3).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_apps_recommend:
			launchActivity(ListCurtainActivity.class);
			break;
		case R.id.menu_feedback_forum:
			openForum();
			break;
		case R.id.menu_update_version:
			showRateDialog();
			break;
		case R.id.menu_feedback_email:
			AppInfoHelper.sendFeedbackEmail(this);
			break;
		case R.id.menu_about:
			AppInfoHelper.showAboutDialog(this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The banner menu's feedback entry: the options menu's feedback email. */
	final void performMainAction() {
		AppInfoHelper.sendFeedbackEmail(this);
	}

	/** The banner menu's about entry: the options menu's about dialog. */
	final void performAltAction() {
		AppInfoHelper.showAboutDialog(this);
	}

	final void openForum() {
		String forumUrl = "http://bbs.example/forum.php?mod=forumdisplay&fid=55";
		WebUtils.openUrl(this, forumUrl);
	}

	/**
	 * Confirming starts a manual update through UpdateClickListener; the later button only closes
	 * the dialog.
	 */
	final void showRateDialog() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.version_update);
		dialog.setMessage(R.string.update_dialog_message);
		dialog.setPositiveButton(R.string.update_now, new UpdateClickListener(this, dialog));
		dialog.setNegativeButton(R.string.update_later, null);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A repeat count of 0 ignores auto-repeat events from a held key, so holding back cannot
		// exit in a single press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Back closes the exchange ad view first; otherwise it must be pressed twice to exit
			if (adShown && exchangeView != null && exchangeView.isExpanded()) {
				exchangeView.collapse();
			} else if (this.exitPending) {
				this.finish();
			} else {
				Toast.makeText(this,
						R.string.click_back_again_to_exit, Toast.LENGTH_SHORT)
						.show();
				this.exitPending = true;
			}
			handled = true;
		} else {

			// Every other key keeps the default handling.
			handled = super.onKeyDown(keyCode, event);

		}
		return handled;
	}

	void launchActivity(Class<?> clz) {
		Intent intent = new Intent(this, clz);
		startActivity(intent);
	}

	/**
	 * Cleared in onStart, so returning to this screen needs two back presses again.
	 */
	private boolean exitPending = false;

	@Override
	protected void onStart() {
		this.exitPending = false;
		super.onStart();
	}

	@Override
	public void onResume() {
		// Must run before AppState.user.points is read below.
		cn.com.valrerix.android.dashi.util.AppState.init(this);
		// DataSyncThread also reads AppState.deviceId and AppState.user, so AppState.init must
		// come before the thread starts.
		DataSyncThread dataSyncThread = new DataSyncThread(this);
		dataSyncThread.start();
		// Counted on the UI thread right away, so the handler has a value before the thread's own
		// count arrives.
		itemCount = new NotificationDao(this).countByType(0, 0);
		handler.sendEmptyMessage(1);
		TextView textView = (TextView) findViewById(R.id.score_score);
		// Concatenating with an empty string turns the int points into text.
		textView.setText("" + cn.com.valrerix.android.dashi.util.AppState.user.points);
		com.mobclick.android.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		com.mobclick.android.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared flag lets the next MainActivity instance run the full sync again.
		BackgroundTasks.isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onAdStatus(int requestType) {
		// Only types 1 and 2 load an ad, and only in the CN locale: type 1 uses mode 4 and type 2
		// uses mode 0. Exceptions are only logged, so a failed request leaves the screen
		// unchanged.
		switch (requestType) {
		case 1:
			if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
				try {
					loadExchangeAd(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
				try {
					loadExchangeAd(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

	}

	private void loadExchangeAd(int type) {
		// Each call builds a new listener that carries the mode, and reuses the single controller
		// field.
		exchangeController.requestList(this, new AdLoadListener(this, type));
	}
}
