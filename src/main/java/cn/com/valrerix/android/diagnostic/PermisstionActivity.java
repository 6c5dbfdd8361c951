/*
 * Lists the installed apps that request sending SMS, fine location, reading contacts or reading
 * phone state, one group per permission. Each resume rebuilds the TagGroup list from AppUtils
 * queries and binds a new TagGroupAdapter to the list view. Two static helpers resolve an app's
 * icon and label from its package name and fall back when the package is not found.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.valrerix.android.diagnostic.adapter.TagGroupAdapter;
import cn.com.valrerix.android.diagnostic.model.TagGroup;
import cn.com.valrerix.android.diagnostic.model.TagItem;
import cn.com.valrerix.android.diagnostic.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PermisstionActivity extends Activity {
    /**
     * Rebuilt from scratch on each onResume, and TagGroupAdapter receives this same list object.
     */
    List<TagGroup> items;
    private ArrayList smsPackages;
    private ArrayList locationPackages;
    private ArrayList contactsPackages;
    private ArrayList phoneStatePackages;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permisstion);
        listView = (ListView) this.findViewById(R.id.list_permission);
        setTitle(getString(R.string.title_permission));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list on each resume means installs or removals made while the screen was hidden
        // show up, and old groups never pile up.
        items = new ArrayList();
        loadPermissions();
        TagGroupAdapter adapter = new TagGroupAdapter(PermisstionActivity.this, items);
        listView.setAdapter(adapter);

    }

    private void loadPermissions() {
        smsPackages = AppUtils.getAppsRequestingPermission(
                PermisstionActivity.this, Manifest.permission.SEND_SMS);
        locationPackages = AppUtils.getAppsRequestingPermission(
                PermisstionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        contactsPackages = AppUtils.getAppsRequestingPermission(
                PermisstionActivity.this, Manifest.permission.READ_CONTACTS);
        phoneStatePackages = AppUtils.getAppsRequestingPermission(
                PermisstionActivity.this, Manifest.permission.READ_PHONE_STATE);

        // These titles are index-aligned with permissionList below, so the two must stay in the
        // same order.
        String[] grouptitles = {getString(R.string.permission_sms),
                getString(R.string.permission_location),
                getString(R.string.permission_contacts),
                getString(R.string.permission_phone_state)};
        List permissionList = new ArrayList();
        permissionList.add(smsPackages);
        permissionList.add(locationPackages);
        permissionList.add(contactsPackages);
        permissionList.add(phoneStatePackages);
        for (int i = 0; i < permissionList.size(); i++) {
            TagGroup group = new TagGroup();
            if (((ArrayList) permissionList.get(i)).size() > 0) {
                group.hasTags = true;
                // The title carries the app count; for example, three SMS apps give the SMS title
                // followed by "(3)".
                group.title = grouptitles[i] + "("
                        + ((ArrayList) permissionList.get(i)).size() + ")";
                group.tags = new ArrayList();

                ArrayList packages = (ArrayList) permissionList.get(i);
                for (int j = 0; j < packages.size(); j++) {
                    TagItem item = new TagItem();
                    // Every entry uses this app's own launcher icon, and both key and label hold
                    // the raw package name rather than a resolved app name.
                    item.icon = getResources().getDrawable(R.drawable.ic_launcher);
                    item.key = (String) packages.get(j);
                    item.label = (String) packages.get(j);
                    group.tags.add(item);
                }
            } else {
                // An empty group is still added, but with no title or tags set.
                group.hasTags = false;
            }
            items.add(group);
        }
        // Started only after all four groups are in items.
        new PermissionLoadTask(this).execute();
    }

    /**
     * 根据包名加载应用图标
     */
    public static Drawable loadAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package is logged and falls back to the default activity icon instead of
        // null, so callers always get something to draw.
        return pi != null ? pi.applicationInfo.loadIcon(pm) : pm.getDefaultActivityIcon();
    }

    /**
     * 根据包名加载应用名称
     */
    public static String loadAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package falls back to the package name itself, so a removed app shows as its
        // package id.
        return pi != null ? pi.applicationInfo.loadLabel(pm).toString() : packageName;
    }
}
