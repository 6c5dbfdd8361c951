/*
 * Lists AppItem backup entries with a name, a file name, a size, a check box and state markers.
 * addItem, removeItem and clearItems change the list and then notify the view. getView reuses rows
 * through a BackupViewHolder tag and attaches a CheckClickListener, so tapping a row's check box
 * flips that item's selected flag. An unfinished item shows the default icon and a Loading label
 * in place of its details.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppItem;

import java.util.ArrayList;
import java.util.List;

public class BackupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;
	/**
	 * Directory prefix, ending in a slash, that marks an APK as lying in the backup folder on
	 * external storage.
	 */
	private String backupDir = Environment.getExternalStorageDirectory()
			.getPath() + "/AndroidOptimizer/backup/";

	public BackupAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void addItem(AppItem str) {
		items.add(str);
		notifyDataSetChanged();
	}

	public void removeItem(int pos) {
		// The position wraps around the size, so removing position 4 from 3 items removes index 1.
		items.remove(pos % items.size());
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null, and getView then returns the row without binding
		// it.
		if (items.size() > position) {
			return (AppItem) items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem data;
		View view = null;
		BackupViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.backup_item, null);
			holder = new BackupViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.backup_item_name);
			holder.fileNameView = (TextView) view
					.findViewById(R.id.backup_item_file);
			holder.sizeView = (TextView) view
					.findViewById(R.id.backup_item_size);
			holder.markView = (ImageView) view.findViewById(R.id.backup_item_mark);
			holder.typeView = (ImageView) view.findViewById(R.id.backup_item_type);
			holder.statusView = (ImageView) view.findViewById(R.id.backup_item_status);
			holder.iconView = (ImageView) view.findViewById(R.id.backup_item_icon);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.backup_item_check);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BackupViewHolder) view.getTag();
		}
		data = (AppItem) getItem(position);
		if (data != null) {
			holder.nameView.setText(data.getLabel());
			holder.checkBox.setChecked(data.isSelected());
			// A new listener is attached on each bind, so a recycled row's check box acts on the
			// item the row now shows.
			holder.checkBox.setOnClickListener(new CheckClickListener(this,
					data, holder));
			// Keeps the text after the last slash, so /sdcard/x/app.apk gives app.apk. A path with
			// no slash stays whole, because lastIndexOf returns -1.
			String fileName = data.getApkPath().substring(
					data.getApkPath().lastIndexOf("/") + 1);
			holder.fileNameView.setText(fileName);
			if (data.isFinished()) {
				// Compares the directory part, up to and including the last slash, with backupDir.
				// Only an exact match shows the mark.
				if (data.getApkPath().substring(
						0,
						data.getApkPath()
						.lastIndexOf("/") + 1).equals(backupDir)) {
					holder.markView.setVisibility(View.VISIBLE);
				} else {
					holder.markView.setVisibility(View.INVISIBLE);
				}
				holder.sizeView.setText(Formatter.formatFileSize(context,
						data.getSize()));
				// Downloading shows only the type marker, done shows both type and status, and any
				// other state hides both.
				if (data.getState() == AppItem.STATE_DOWNLOADING) {
					holder.typeView.setVisibility(View.VISIBLE);
					holder.statusView.setVisibility(View.INVISIBLE);
				} else if (data.getState() == AppItem.STATE_DONE) {
					holder.typeView.setVisibility(View.VISIBLE);
					holder.statusView.setVisibility(View.VISIBLE);
				} else {
					holder.typeView.setVisibility(View.INVISIBLE);
					holder.statusView.setVisibility(View.INVISIBLE);
				}
				holder.iconView.setImageDrawable(data.getIcon());
			} else {

				holder.iconView
						.setImageResource(android.R.drawable.sym_def_app_icon);
				holder.markView.setVisibility(View.INVISIBLE);
				holder.typeView.setVisibility(View.INVISIBLE);
				holder.statusView.setVisibility(View.INVISIBLE);
				holder.sizeView.setText("Loading");
			}
		}

		return view;
	}

	/**
	 * Exceptions from notifyDataSetChanged are printed and swallowed rather than passed to the
	 * caller.
	 */
	public void refresh() {
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
