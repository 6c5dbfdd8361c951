/*
 * Dialog activity that offers to add the app named by the packageName intent extra to one of the
 * stored shortcut folders. onCreate closes at once unless the package is another app with at least
 * one activity and at least one folder exists. It then fills the grid with folders and sends a
 * delayed message to the handler. Tapping a folder stores a launcher shortcut for the app,
 * rebuilds and saves that folder's icon, and then finishes. The check box writes the never-show
 * preference, which GroupShortcut_Activity reads to build its menu.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.a.ShortcutAdapter;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.icon.FolderIconBuilder;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.util.BitmapUtils;

import java.util.List;

public class AppInstallListener_Activity extends Activity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private ShortcutAdapter adapter;
	private String packageName = null;
	private String appLabel = "";
	/**
	 * Delay for the message sent at the end of onCreate: 10000 ms, which is ten seconds.
	 */
	private final long timeoutMillis = 10000;
	private Handler handler = new FinishMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_to_group_dlg);
		packageName = getIntent().getExtras().getString("packageName");
		if (packageName == null) {
			finish();
		} else if (packageName.equals(this.getPackageName())) {
			finish();
		} else {
			PackageInfo packageInfo = null;
			try {
				// GET_ACTIVITIES is needed to fill packageInfo.activities; without it that array
				// stays null and the dialog would always close.
				packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo == null) {
				finish();
			} else if (packageInfo.activities == null) {
				finish();
			} else if (packageInfo.activities.length == 0) {
				finish();
			} else {
				adapter = new ShortcutAdapter(this);
				// With no folders there is nothing to add the app to, so the dialog closes.
				List<ShortcutEntry> folders = FavoritesDao.queryFolders(this);
				if (folders == null || folders.isEmpty()) {
					finish();
				} else {
					adapter.setItems(folders);
					TextView tv = (TextView) findViewById(R.id.dlg_title_msg);
					appLabel = packageInfo.applicationInfo.loadLabel(
							getPackageManager()).toString();
					tv.setText(String.format(getString(R.string.messages_add_to_group_tips), appLabel));
					GridView grid = (GridView) findViewById(R.id.dlg_grid);
					grid.setOnItemClickListener(this);
					((ImageButton) findViewById(R.id.dlg_btn_Cancel))
							.setOnClickListener(new FinishClickListener(this));
					((CheckBox) findViewById(R.id.isShow)).setOnCheckedChangeListener(this);
					grid.setAdapter(adapter);
					// Sent only after the whole dialog is set up; every earlier exit finishes
					// without scheduling it.
					handler.sendEmptyMessageDelayed(0, timeoutMillis);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every path, including a caught exception, ends in finish below.
		if (packageName != null) {
			try {
				final ShortcutEntry pageInfo = (ShortcutEntry) adapter
						.getItem(position);
				// Launch intent for the app; its component becomes the package's first launcher
				// activity that the query returns. If none match, the intent has no component.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> list = getPackageManager()
						.queryIntentActivities(mainIntent, 0);
				for (ResolveInfo ri : list) {
					if (ri.activityInfo.packageName
							.equalsIgnoreCase(this.packageName)) {
						if (ri != null) {
							String className = ri.activityInfo.name;
							intent.setComponent(new ComponentName(packageName,
									className));
						}
						break;
					}
				}

				ShortcutInfo shortcut = new ShortcutInfo();
				shortcut.setTitle(appLabel);
				// The packageName field holds the serialized intent URI, url holds the plain
				// package name, and type holds the folder id.
				shortcut.setPackageName(intent.toUri(0));
				shortcut.setType(pageInfo.getId());
				shortcut.setBadge(false);
				shortcut.setUrl(packageName);
				int newId = FavoritesDao.insertFavorite(shortcut, this);
				// The database id of the new row is written back onto the shortcut.
				shortcut.setId(newId);

				Bitmap icon = FolderIconBuilder.buildFolderIcon(
						pageInfo.getId(), R.drawable.item_bg, this);
				int size = (int) getResources().getDimension(android.R.dimen.app_icon_size);
				int width = icon.getWidth();
				int height = icon.getHeight();
				// Width is always forced to size, and height is scaled only when the icon is wider
				// than size. For example, size 48 and a 96x72 icon give 72*48/96 = 36, so the
				// result is 48x36. An icon 48 wide or less becomes size x size.
				int scaledHeight = size;
				if (width > size) {
					if (width > height) {
						scaledHeight = height * size / width;
					} else {
						scaledHeight = height * size / width;
					}
				}
				Bitmap dstBit = BitmapUtils.scaleBitmap(icon, size, scaledHeight);
				// Bytes are taken before both bitmaps are recycled, then the folder row is saved.
				pageInfo.setIconBytes(BitmapUtils.compressToBytes(dstBit));
				icon.recycle();
				dstBit.recycle();
				FavoritesDao.updateFolder(pageInfo, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked stores true and closes the dialog; unchecked stores false and leaves it open.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		if (isChecked) {
			editor.putBoolean("ShortcutManager_AppInstallListener_never_show",
					true);
			// commit writes synchronously, so the flag is saved before finish runs.
			editor.commit();
			finish();
		}else {
			editor.putBoolean("ShortcutManager_AppInstallListener_never_show",
					false);
			editor.commit();
		}
	}
}
