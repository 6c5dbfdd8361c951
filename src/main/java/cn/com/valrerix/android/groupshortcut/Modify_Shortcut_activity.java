/*
 * Edits one stored shortcut. onCreate loads the ShortcutInfo placed in SelectedItemStore and shows
 * its icon, title and app label. The user picks a new target or icon through activities started
 * for result, and save writes the title, icon bytes and intent URI back through FavoritesDao.
 * flagCustomIcon makes save store the displayed drawable as bytes, and flagAppIcon makes it clear
 * the bytes. Every result that sets one flag clears the other. pendingBitmap holds the last
 * picture the user chose, so the grayscale box can toggle how it is shown.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.valrerix.android.groupshortcut.b.SelectedItemStore;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.icon.AppInfoUtils;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.util.BitmapUtils;
import com.mobclick.android.MobclickAgent;

/**
 * 修改分组下的应用界面
 */
public class Modify_Shortcut_activity extends Activity implements
		OnClickListener, OnCheckedChangeListener {

	private EditText nameEdit;
	private ImageButton closeButton;
	private ImageButton iconButton;
	private Button appButton;
	private Button saveButton;
	private LinearLayout hintLayout;
	private CheckBox grayscaleCheck;
	/**
	 * 当前收藏夹
	 */
	private ShortcutInfo groupItem = null;

	/**
	 * 是否使用自定义图标
	 */
	private boolean flagCustomIcon = false;
	/**
	 * 是否使用应用程序自带图标
	 */
	private boolean flagAppIcon = false;

	/**
	 * 保存选取快捷方式Intent
	 */
	private Intent shortcutIntent;

	/**
	 * 图标资源对象
	 */
	private ShortcutIconResource iconResource;

	/** 待处理图标 */
	private Bitmap pendingBitmap = null;

	/**
	 * Both flags start false, so saving without a new pick leaves the stored icon bytes unchanged;
	 * a null groupItem leaves the layout defaults in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_dialog_shortcut);
		flagCustomIcon = false;
		flagAppIcon = false;
		iconButton = (ImageButton) findViewById(R.id.modifyDialog_icon_ibtn);
		closeButton = (ImageButton) findViewById(R.id.modifyDialog_close_ibtn);
		nameEdit = (EditText) findViewById(R.id.modifyDialog_name_et);
		appButton = (Button) findViewById(R.id.modifyDialog_selectapp_btn);
		saveButton = (Button) findViewById(R.id.modifyDialog_save_btn);
		hintLayout = (LinearLayout) findViewById(R.id.modifyDialog_hint_sitearea_ll);
		grayscaleCheck = (CheckBox) findViewById(R.id.modifyDialog_grayscale_cb);
		saveButton.setOnClickListener(this);
		appButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		grayscaleCheck.setOnCheckedChangeListener(this);

		// 从容器中获取收藏夹
		groupItem = SelectedItemStore.getSelectedInfo();

		if (groupItem != null) {
			// packageName holds the intent URI that save writes, so the package is extracted from
			// it before the icon and label are looked up.
			String packageName = AppInfoUtils.getComponentPackage(groupItem
					.getPackageName());
			// Null bytes mean the app's own icon is used; the system default icon covers the case
			// where AppInfoUtils returns none.
			if (groupItem.getIconBytes() == null) {
				// 如果的 iconBytes为null，说明是没有设置自定义图标
				Drawable icon = AppInfoUtils.getAppIcon(this, packageName);
				if (icon == null) {
					iconButton.setImageResource(android.R.drawable.sym_def_app_icon);
				} else {
					iconButton.setImageDrawable(icon);
				}
			} else {
				Bitmap map = BitmapUtils.bytesToBitmap(groupItem.getIconBytes());
				iconButton.setImageBitmap(map);
			}
			nameEdit.setText(groupItem.getTitle());
			CharSequence label = AppInfoUtils.getAppLabel(this, packageName);
			appButton.setText(label);
		}
	}

	/**
	 * Only the data intent is checked, not resultCode, so any result that carries data is
	 * processed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 1: {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						ContentResolver cr = this.getContentResolver();
						Cursor cursor = cr.query(uri, null, null, null, null);
						cursor.moveToFirst();
						// The Uri is resolved to a file path through the DATA column, and the
						// bitmap is loaded from that path.
						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						int size = (int) getResources().getDimension(
								android.R.dimen.app_icon_size);
						Bitmap map = BitmapUtils.loadBitmap(path);
						// 回收上次的待处理图标
						if (pendingBitmap != null) {
							pendingBitmap.recycle();
							pendingBitmap = null;
						}
						// A picture larger than the icon size on either side is scaled to fit
						// while keeping its aspect. With size 48, a 200x100 bitmap gives w 48 and
						// h 48*100/200 = 24; a 100x200 bitmap gives w 24 and h 48.
						if (map.getWidth() > size || map.getHeight() > size) {
							int w = size, h = size;
							if (map.getWidth() > map.getHeight()) {
								h = h * map.getHeight() / map.getWidth();
							} else {
								w = w * map.getWidth() / map.getHeight();
							}
							pendingBitmap = BitmapUtils.scaleBitmap(map, w, h);
							iconButton.setImageBitmap(pendingBitmap);
						} else {
							pendingBitmap = map;
							iconButton.setImageBitmap(map);
						}
						flagCustomIcon = true;
						flagAppIcon = false;
						// The hint is shown after a picture result and hidden after a shortcut or
						// activity result.
						hintLayout.setVisibility(View.VISIBLE);
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			case 2:
				// If the returned shortcut name equals the activity_string resource, the activity
				// picker opens with request 4. Any other returned intent is started again with
				// request 3.
				String activity_activity = getResources().getString(
						R.string.activity_string);
				String name = data
						.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				if (activity_activity != null && activity_activity.equals(name)) {
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
					pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
					this.startActivityForResult(pickIntent, 4);
				} else {
					startActivityForResult(data, 3);
				}
				break;
			case 3: {
				// 回收上次的待处理图标
				if (pendingBitmap != null) {
					pendingBitmap.recycle();
					pendingBitmap = null;
				}

				Intent intent = data
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				String title = data
						.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				Drawable drawable = null;
				Bitmap bitmap = data
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
				iconResource = null;
				// A bitmap icon wins. Otherwise an icon resource is looked up by name in the
				// provider's package; any failure there leaves drawable null, and the default
				// activity icon is used instead.
				if (null != bitmap) {
					drawable = BitmapUtils.bitmapToDrawable(bitmap);
				} else {
					Parcelable parcelable = data
							.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
					// 判断传递的Icon对象是否真的是Intent.ShortcutIconResource对象 如果是获取
					if (parcelable instanceof Intent.ShortcutIconResource) {
						try {
							iconResource = (Intent.ShortcutIconResource) parcelable;
							Resources resources = this.getPackageManager()
									.getResourcesForApplication(
											iconResource.packageName);
							// 根据设置到提供的资源名的Intent.ShortcutIconResource对象来获取对应Icon
							int id = resources.getIdentifier(
									iconResource.resourceName, null, null);
							drawable = resources.getDrawable(id);
						} catch (Exception e) {
						}
					}
				}
				if (null == drawable) {
					drawable = this.getPackageManager().getDefaultActivityIcon();
				}
				// The shortcut's own intent becomes the saved target. Setting flagCustomIcon makes
				// save compress the drawable shown here into icon bytes.
				shortcutIntent = intent;
				appButton.setText(title);
				iconButton.setImageDrawable(drawable);
				iconButton.setEnabled(true);
				saveButton.setEnabled(true);
				nameEdit.setText(title);
				flagCustomIcon = true;
				flagAppIcon = false;
				hintLayout.setVisibility(View.GONE);
				break;
			}
			case 4: {
				// The picker returns an intent whose component names the chosen activity; if the
				// lookup fails, activityInfo stays null and the result is ignored.
				ComponentName cm = data.getComponent();
				ActivityInfo activityInfo = null;
				try {
					activityInfo = this.getPackageManager().getActivityInfo(cm,
							0);
				} catch (NameNotFoundException ex) {

				}
				if (activityInfo != null) {
					// 回收上次的待处理图标
					if (pendingBitmap != null) {
						pendingBitmap.recycle();
						pendingBitmap = null;
					}
					String appName = activityInfo.loadLabel(
							this.getPackageManager()).toString();
					if (appName == null) {
						appName = activityInfo.name;
					}
					// The icon resource name is resolved from the target package's resources. If
					// the package or the resource is missing, iconResource ends up null, but the
					// selection still goes through.
					iconResource = new ShortcutIconResource();
					iconResource.packageName = activityInfo.packageName;
					try {
						Resources resources = this.getPackageManager()
								.getResourcesForApplication(
										iconResource.packageName);
						iconResource.resourceName = resources
								.getResourceName(activityInfo.getIconResource());
					} catch (NameNotFoundException e) {
						iconResource = null;
					} catch (NotFoundException e) {
						iconResource = null;
					}
					// The intent the picker returned becomes the saved shortcut intent.
					shortcutIntent = data;
					appButton.setText(appName);
					Drawable drawable = activityInfo
							.loadIcon(this.getPackageManager());
					iconButton.setImageDrawable(drawable);
					iconButton.setEnabled(true);
					saveButton.setEnabled(true);
					nameEdit.setText(appName);
					// In app icon mode, save() writes null icon bytes and not the drawable.
					flagCustomIcon = false;
					flagAppIcon = true;
					hintLayout.setVisibility(View.GONE);
				}
			}
				break;
			case 5: {
				// The crop request asked for return-data, so the image arrives as the "data"
				// extra; the same fit-to-icon-size scaling as request 1 follows.
				Bitmap bitMap = (Bitmap) data.getParcelableExtra("data");
				if (bitMap != null) {
					// 回收上次的待处理图标
					if (pendingBitmap != null) {
						pendingBitmap.recycle();
						pendingBitmap = null;
					}
					int size = (int) getResources().getDimension(
							android.R.dimen.app_icon_size);
					if (bitMap.getWidth() > size || bitMap.getHeight() > size) {
						int w = size, h = size;
						if (bitMap.getWidth() > bitMap.getHeight()) {
							h = h * bitMap.getHeight() / bitMap.getWidth();
						} else {
							w = w * bitMap.getWidth() / bitMap.getHeight();
						}
						pendingBitmap = BitmapUtils
								.scaleBitmap(bitMap, w, h);
						iconButton.setImageBitmap(pendingBitmap);
					} else {
						pendingBitmap = bitMap;
						iconButton.setImageBitmap(bitMap);
					}
					flagCustomIcon = true;
					flagAppIcon = false;
					hintLayout.setVisibility(View.VISIBLE);
				}
			}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyDialog_icon_ibtn:
			// Dialog id 1 is built by onCreateDialog; once created, showDialog reuses that dialog.
			showDialog(1);
			break;
		case R.id.modifyDialog_selectapp_btn:
			// This is the same activity picker as the activity_string branch of result 2, and
			// request 4 handles its answer.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
			pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
			this.startActivityForResult(pickIntent, 4);
			break;
		case R.id.modifyDialog_close_ibtn:
			finish();
			break;
		case R.id.modifyDialog_save_btn:
			save();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = new ImageSourceDialog(this).buildDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 保存修改
	 */
	private void save() {
		// Any exception is only printed, and the activity finishes either way; setResult(1000) is
		// reached only if updateFavorite returns normally.
		try {
			if (groupItem != null) {
				// The text is stored as typed, including an empty title.
				groupItem.setTitle(nameEdit.getText().toString());
				if (flagCustomIcon) {
					int size = (int) getResources().getDimension(
							android.R.dimen.app_icon_size);
					// The icon is taken from what the button displays, so a grayscale preview is
					// what gets saved. It is scaled to fit the icon size with the same arithmetic
					// used when results arrive.
					Bitmap tbitmap = BitmapUtils
							.drawableToBitmap(iconButton.getDrawable());
					if (tbitmap.getWidth() > size || tbitmap.getHeight() > size) {
						int w = size, h = size;
						if (tbitmap.getWidth() > tbitmap.getHeight()) {
							h = h * tbitmap.getHeight() / tbitmap.getWidth();
						} else {
							w = w * tbitmap.getWidth() / tbitmap.getHeight();
						}
						Bitmap bitmap = BitmapUtils.scaleBitmap(tbitmap, w, h);
						byte[] iconBytes = BitmapUtils.compressToBytes(bitmap);
						groupItem.setIconBytes(iconBytes);
						// The scaled copy is recycled here and the rendered bitmap just after,
						// once their bytes are compressed.
						bitmap.recycle();
					} else {
						byte[] iconBytes = BitmapUtils
								.compressToBytes(tbitmap);
						groupItem.setIconBytes(iconBytes);
					}
					tbitmap.recycle();
					flagCustomIcon = false;
				}
				// iconBytes设为空，说明是使用应用程序自带图标
				if (flagAppIcon) {
					groupItem.setIconBytes(null);
					flagAppIcon = false;
				}
				// 保存快捷方式选取Intent
				if (shortcutIntent != null) {
					// The target is stored as a URI string in the packageName field; TapLauncher
					// parses it back with Intent.parseUri.
					groupItem.setPackageName(shortcutIntent.toURI());
				}
			}
			// 更新收藏夹到数据源
			FavoritesDao.updateFavorite(groupItem, this);
			setResult(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.modifyDialog_grayscale_cb:
			// Only a picture chosen through request 1 or 5 can be toggled. The grey copy is shown
			// but never stored in pendingBitmap, so unchecking restores the original.
			if (pendingBitmap != null) {
				if (isChecked) {
					Bitmap grey = BitmapUtils.grayscale(pendingBitmap);
					iconButton.setImageBitmap(grey);
				} else {
					iconButton.setImageBitmap(pendingBitmap);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// Reports resume and pause to MobclickAgent before the superclass call.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
