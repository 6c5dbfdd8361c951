/*
 * Lists installed apps held as AppInfoItem entries and binds each row from the wrapped
 * AppDetailItem. getView sets the icon, name and check box, and flags selected items with a
 * warning icon. It then asks TrashStats for the data size and PackageManager for the APK path and
 * install location. A backup mark appears when a file named versionCode__apkName exists in
 * backupDir. The APK's modification time is written into the item's data size field, which the
 * date line then formats.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.softmanager.helper.DateUtils;
import cn.com.valrerix.android.trash.stats.TrashStats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstalledAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;
	/**
	 * Folder, ending in a slash, that is searched for a backup copy of each listed app.
	 */
	private String backupDir = Environment.getExternalStorageDirectory()
			.getPath() + "/AndroidOptimizer/backup/";
	private final int bufferSize = 256 * 1024;

	public InstalledAppAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();

	}

	public void addItem(AppInfoItem str) {
		items.add(str);
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts at pos and shifts later items down. pos may equal the size, which appends.
	 */
	public void insertItem(AppInfoItem str, int pos) {
		items.add(pos, str);
		this.notifyDataSetChanged();
	}

	public void removeItem(int pos) {

		items.remove(pos);
		this.notifyDataSetChanged();

	}

	/**
	 * Does not notify the view, so call refresh to redraw after clearing.
	 */
	public void clearItems() {
		items.clear();
	}

	public List getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		if (items.size() > position) {
			return (AppInfoItem) items.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AppInfoItem data;
		InstalledViewHolder holder = null;
		// Rows are inflated only when there is no recycled view. On reuse, the InstalledViewHolder
		// tag skips the findViewById lookups.
		if (convertView == null) {
			view = inflater.inflate(R.layout.uninstaller_item, null);
			holder = new InstalledViewHolder(this);
			holder.iconView = (ImageView) view.findViewById(R.id.uninstaller_item_icon);
			holder.systemMarkView = (ImageView) view
					.findViewById(R.id.uninstaller_item_storage);
			holder.backupMarkView = (ImageView) view
					.findViewById(R.id.uninstaller_item_backup);
			holder.typeView = (ImageView) view.findViewById(R.id.uninstaller_item_type);
			holder.nameView = (TextView) view.findViewById(R.id.uninstaller_item_name);
			holder.dateView = (TextView) view.findViewById(R.id.uninstaller_item_date);
			holder.sizeView = (TextView) view.findViewById(R.id.uninstaller_item_size);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.uninstaller_item_check);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (InstalledViewHolder) view.getTag();
		}
		data = (AppInfoItem) getItem(position);
		if (data != null) {
			AppDetailItem detailItem = data.getInfo();
			if (detailItem != null) {
				Drawable iconDrawable = detailItem.getIcon();
				if (iconDrawable == null) {
					holder.iconView
							.setImageResource(android.R.drawable.sym_def_app_icon);
				} else {
					holder.iconView.setImageDrawable(iconDrawable);
				}
				holder.checkBox.setChecked(detailItem.isEnabled());
				holder.nameView.setText(detailItem.getName());

				// Selected items show a warning flag. Otherwise the image becomes group_item_bg
				// and the visibility stays as the recycled row had it.
				if (detailItem.isSelected()) {
					holder.typeView.setVisibility(View.VISIBLE);

					holder.typeView
							.setImageResource(R.drawable.ic_flag_warning);
				} else {
					holder.typeView.setImageResource(R.drawable.group_item_bg);
				}
				// getPath holds a package name here, so this hides, disables and unchecks the
				// check box for this app's own package.
				if (context.getPackageName().equalsIgnoreCase(
						detailItem.getPath())) {
					holder.checkBox.setVisibility(View.INVISIBLE);
					holder.checkBox.setEnabled(false);
					holder.checkBox.setChecked(false);
				} else {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setEnabled(true);
					holder.checkBox.setOnClickListener(new AppCheckClickListener(
							this, detailItem, holder));
				}
				// The size is read again on every bind and stored back into the item before it is
				// displayed.
				long datasize = TrashStats.getPackageDataSize(context,
						detailItem.getPath());
				detailItem.setTotalSize(datasize);

				ApplicationInfo temA = null;
				try {
					temA = context.getPackageManager().getApplicationInfo(
							detailItem.getPath(), 0);
					String apkDir = temA.sourceDir;
					if (apkDir != null) {
						File fdir = new File(apkDir);
						// For versionCode 7 and source base.apk the path is backupDir plus
						// 7__base.apk. .apk is appended only when the name does not already end
						// with it.
						String backupPath = backupDir;
						if (fdir != null) {
							// The APK's last-modified time is stored through setDataSize and later
							// formatted as the row's date.
							detailItem.setDataSize(fdir.lastModified());
							backupPath += detailItem.getVersionCode() + "__"
									+ fdir.getName();
							if (!backupPath.endsWith(".apk")) {
								backupPath += ".apk";
							}
						}
						boolean exists = false;
						if (backupPath != null) {
							File file = new File(backupPath);
							if (file != null && file.exists()) {
								exists = true;
							}
						}
						if (exists) {
							holder.backupMarkView.setVisibility(View.VISIBLE);
						} else {
							holder.backupMarkView.setVisibility(View.INVISIBLE);
						}
					}
					// The external-storage flag picks the SD card icon; otherwise the internal
					// storage icon is used.
					if ((temA.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
						holder.systemMarkView
								.setImageResource(R.drawable.ic_storage_sd);
					} else {
						holder.systemMarkView
								.setImageResource(R.drawable.ic_storage_internal);
					}
				} catch (Exception e) {
					// A package no longer installed lands here. Its backup and storage marks are
					// cleared, while size and date are still set below.
					e.printStackTrace();
					holder.backupMarkView.setVisibility(View.INVISIBLE);
					holder.systemMarkView.setImageDrawable(null);
				}

				holder.sizeView.setText(Formatter.formatFileSize(context,
						detailItem.getTotalSize()));
				holder.dateView.setText(DateUtils.formatDate((detailItem
						.getDataSize())));

			}
		}

		return view;
	}

	/**
	 * Exceptions from notifyDataSetChanged are printed and swallowed.
	 */
	public void refresh() {
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
