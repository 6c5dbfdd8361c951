/*
 * Builds a fixed list of AppItem rows once, in the constructor. It walks the installed
 * applications and matches each one against the requested package names. A package gets a row only
 * if TrashStats reports a cache size above zero, and the size is formatted to text at build time.
 * getView then binds that list, reusing row children through InstalledAppHolder.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.model.AppItem;
import cn.com.valrerix.android.trash.stats.TrashStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows icon, label and formatted size for the given package names. Its row layout and ids come
 * from the app's R.
 */
public class InstalledAppAdapter extends BaseAdapter {
	public InstalledAppAdapter(Context context, ArrayList<String> apps) {
		this.context = context;
		// The list is built once here; later changes to the package list passed in are not
		// reflected.
		this.apps = buildAppList(apps);
	}

	private ArrayList<AppItem> buildAppList(ArrayList<String> pkgs) {
		ArrayList<AppItem> list = new ArrayList<AppItem>();

		Context ctx = context.getApplicationContext();
		PackageManager pm = ctx.getPackageManager();
		List<ApplicationInfo> installedApps = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < installedApps.size(); i++) {
			ApplicationInfo info = installedApps.get(i);
			// Entries with no sourceDir are skipped before any name matching.
			if (info.sourceDir == null) {
				continue;
			}
			// Rows follow the order of the installed-app list, not the order of pkgs, and a
			// package named twice in pkgs gets two rows.
			for (String pkg : pkgs) {
				if (pkg.equals(info.packageName)) {
					AppItem item = new AppItem();
					item.setIcon(info.loadIcon(pm));
					item.setLabel(info.loadLabel(pm).toString());
					// A size of 0 or less leaves the package out, even though its icon and label
					// were already loaded.
					long bytes = TrashStats.getPackageCacheSize(context, pkg);
					if (bytes > 0) {
						item.setSizeText(TrashStats.formatSize(context, bytes));
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstalledAppHolder holder;
		if (null == convertView) {
			// Inflate a new view
			convertView = LayoutInflater.from(context).inflate(
					R.layout.trash_list_item_child, null);
			holder = new InstalledAppHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.child_col_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.child_col_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.child_col_size);
			convertView.setTag(holder);
		} else {
			final View view = convertView;
			holder = (InstalledAppHolder) view.getTag();
		}

		// Rows bind from the prebuilt AppItem list, so no package lookups happen while scrolling.
		final AppItem item = apps.get(position);
		holder.icon.setImageDrawable(item.getIcon());
		holder.name.setText(item.getLabel());
		holder.size.setText(item.getSizeText());
		return convertView;
	}

	public Context context;
	public ArrayList<AppItem> apps;
}
