/*
 * Loads groups and launchable apps off the UI thread and passes each one to the activity's handler
 * as a message: what 122 carries a GroupInfo, 123 carries an AppEntry, and 124 marks the end.
 * onPreExecute shows a loading dialog that cannot be cancelled. doInBackground reads the folders
 * and their favorites from FavoritesDao, then queries the package manager. onPostExecute dismisses
 * the loading dialog and may show a guide dialog. The task also sets activity.noGroups, which
 * decides whether apps already placed in a group are filtered out.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.CheckBox;

import cn.com.valrerix.android.groupshortcut.b.AppEntry;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载应用程序任务类
 *
 */
class LoadAppsTask extends AsyncTask<Void, Void, Integer> {

    // 产生这个任务的窗体类
    final GroupShortcut_Activity activity;

    LoadAppsTask(final GroupShortcut_Activity activity) {
        super();
        this.activity = activity;
    }

    /** 
     * 在一个分线程中执行的方法
     */
    @Override
    protected Integer doInBackground(Void... params) {

        // 第一步：加载组数据
        // 从数据库中获取组的信息
        List<ShortcutEntry> groups = FavoritesDao
                .queryFolders(activity);
        // A null list and an empty list take different paths. An empty list sets noGroups, so
        // every app passes. A null list takes the else branch, clears noGroups and iterates an
        // empty list, so no group messages are sent.
        if (groups != null && groups.isEmpty()) {
            // 说明是首次使用快捷方式管家，设置标示
            activity.noGroups = true;
        } else {
            activity.noGroups = false;
            for (ShortcutEntry group : groups != null ? groups : new ArrayList<ShortcutEntry>()) {
                GroupInfo bean = new GroupInfo();
                // 获取组对象的信息
                bean.setSelectedEntry(group);
                // 在组对象中添加收藏的信息
                List<ShortcutInfo> dataInfos = FavoritesDao
                        .queryFavoritesInContainer(activity,group.getId());
                // A null favorites list is replaced with an empty one, so every group message
                // carries a non-null item list.
                if (dataInfos == null) {
                    dataInfos = new ArrayList<ShortcutInfo>();
                }
                bean.setItems(dataInfos);
                // Handler接收传递过来的消息, 为了安全, 只在UI线程更新画面
                activity.handler
                        .sendMessage(activity.handler
                                .obtainMessage(
                                        122,
                                        bean));
            }

        }

        // 第二步：加载应用程序数据
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = activity.getPackageManager();
        // 行数应用程获取设置为只查询有默认启动Activity的应用程序集合
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveinfo : resolveInfos) {
            if (resolveinfo != null) {
                ApplicationInfo info = resolveinfo.activityInfo.applicationInfo;
                // Entries whose application has no label resource, no source directory or no icon
                // resource are skipped.
                if (info != null
                        && info.labelRes > 0
                        && info.sourceDir != null
                        && info.icon > 0) {
                    if (activity.noGroups) {
                        AppEntry app = new AppEntry();
                        app.setAppInfo(info);
                        // Handler接收传递过来的消息, 为了安全, 只在UI线程更新画面
                        activity.handler
                                .sendMessage(activity.handler
                                        .obtainMessage(
                                                123,
                                                app));
                    } else {
                        // When groups exist, an app is sent only if its package name equals no
                        // shortcut url in any group held by groupAdapter.
                        if (!this.isAlreadyInGroup(info.packageName)) {
                            AppEntry app = new AppEntry();
                            app.setAppInfo(info);
                            // Handler接收传递过来的消息, 为了安全, 只在UI线程更新画面
                            activity.handler
                                    .sendMessage(activity.handler
                                            .obtainMessage(
                                                    123,
                                                    app));
                        }
                    }
                }
            }
        }
        // This message is queued after all the group and app messages this thread sent above.
        activity.handler
                .sendEmptyMessage(124);
        // No result is computed; onPostExecute receives null and never reads it.
        return null;
    }

    /** 
     * 更新进度
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /** 
     * 显示操作执行结果
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Clearing the field lets the next onPreExecute create a fresh dialog.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // 回收对象
            activity.loadingDialog = null;
        }
        // The guide appears after every load until this preference is true; changes to the
        // checkbox go to NeverShowCheckedListener, which is built with this task.
        if (!activity.prefs.getBoolean("ShortcutManager_Guarder_never_show", false)) {
            CheckBox check = new CheckBox(activity);
            check.setText(R.string.window_manager_never_show);
            check.setTextColor(Color.BLACK);
            check.setOnCheckedChangeListener(new NeverShowCheckedListener(this));
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.setTitle(R.string.update_recommend_title);
            dialog.setView(check);
            dialog.setMessage(R.string.document_string);
            dialog.setPositiveButton(R.string.dialog_confirm_string,
                    null);
            dialog.show();
        }
    }

    /** 
     * 在任务运行前显示提示性质的对话框
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An existing dialog is reused. Turning off cancel keeps the user from closing it before
        // onPostExecute dismisses it.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }

    /**
     * 在已存在的组里寻找是否存在指定的包名 存在返回TRUE 不存在返回FALSE
     * @param packages 包名
     * @return 在已存在的组里寻找是否存在指定的包名 存在返回TRUE 不存在返回FALSE
     */
    private boolean isAlreadyInGroup(String packages) {
        // Scans the shortcuts of every group and returns on the first url equal to the package
        // name. A null url never matches, because equals is called on packages.
        for (GroupInfo group : (List<GroupInfo>) GroupShortcut_Activity.groupAdapter
                .getItems()) {
            List<ShortcutInfo> infos = group.getItems();
            if (infos != null) {
                for (int i = 0; i < infos.size(); i++) {
                    if (packages.equals(infos.get(i).getUrl())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
