/*
 * Scans installed packages off the UI thread and fills the two MoveToSdActivity lists, one app per
 * progress update. onPreExecute shows the activity's LoadingDialog; doInBackground filters
 * packages and builds an AppInfo for each; publishProgress hands each to addAppsToLists on the UI
 * thread; and onScanFinished sets the empty texts, drops the dialog and may show a one-time
 * notice. The task reads and writes the activity's adapters, size texts and progressDialog
 * directly, so onCreate must have set them before execute is called.
 */
package cn.com.valrerix.android.movetosd;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.movetosd.model.AppInfo;
import cn.com.valrerix.android.trash.stats.TrashStats;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.BitmapUtils;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import java.util.List;
import java.util.Locale;

/**
 * Declared with the raw AsyncTask type, so the three Object-typed overrides below cast and forward
 * to the typed methods that do the work.
 */
class AppScanTask extends AsyncTask
{

    final MoveToSdActivity activity;

    AppScanTask(MoveToSdActivity movetosdactivity)
    {
        activity = movetosdactivity;
    }

    protected Object doInBackground(Object params[])
    {
        return doInBackground((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        // The background result is always null, so a null Integer reaches onScanFinished, which
        // hands it only to super.
        onScanFinished((Integer)result);
    }

    protected void onProgressUpdate(Object values[])
    {
        addAppsToLists((AppInfo[])values);
    }

    protected Integer doInBackground(Void params[])
    {
        PackageManager packagemanager = activity.getPackageManager();
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(8192);
        if (packages != null)
        {
            for (PackageInfo packageinfo : packages)
            {
                // Null entries are skipped instead of ending the scan.
                if (packageinfo == null)
                    continue;
                // Updated system apps and user-installed apps, except this one
                boolean flag;
                if ((packageinfo.applicationInfo.flags & 0x80) != 0)
                    flag = true;
                else
                    flag = (1 & packageinfo.applicationInfo.flags) == 0;
                // The app's own package is left out even when it passes the test above.
                if (activity.getPackageName().equals(packageinfo.packageName))
                    flag = false;
                // Packages without a sourceDir produce no entry.
                if (flag && packageinfo.applicationInfo.sourceDir != null)
                {
                    Drawable drawable = packageinfo.applicationInfo.loadIcon(packagemanager);
                    String s = packageinfo.applicationInfo.loadLabel(packagemanager).toString();
                    AppInfo appinfo = new AppInfo();
                    // Adaptive icons are no BitmapDrawable, so the icon is drawn into a bitmap.
                    Bitmap bitmapdrawable = BitmapUtils.drawableToBitmap(drawable);
                    appinfo.setName(s);
                    appinfo.setFlags(packageinfo.applicationInfo.flags);
                    // The package name, not a file path, goes into the path field; the activity
                    // later passes it to AppHelper.openAppSettings.
                    appinfo.setPath(packageinfo.packageName);
                    // Apps bound to internal storage and not on external storage get a grey icon
                    if ((packageinfo.installLocation & 1) != 0 && (0x40000 & packageinfo.applicationInfo.flags) == 0)
                    {
                        // toGrayscale draws into a new bitmap, so the colour bitmap is left
                        // unchanged; unselected marks the app as not movable.
                        appinfo.setIcon(activity.toGrayscale(bitmapdrawable));
                        appinfo.setSelected(false);
                    } else
                    {
                        appinfo.setIcon(bitmapdrawable);
                        appinfo.setSelected(true);
                    }
                    // Each app is published alone, so the lists grow while the scan runs rather
                    // than at the end.
                    publishProgress(new AppInfo[] {
                        appinfo
                    });
                }
            }
        }
        return null;
    }

    protected void onScanFinished(Integer integer)
    {
        super.onPostExecute(integer);
        TextView internalEmptyText = (TextView)activity.findViewById(R.id.mts_internal_empty);
        // The empty text shows only when a list ended with no items.
        if (activity.internalAppAdapter.getCount() == 0)
            internalEmptyText.setVisibility(View.VISIBLE);
        else
            internalEmptyText.setVisibility(View.GONE);
        TextView sdEmptyText = (TextView)activity.findViewById(R.id.mts_sd_empty);
        if (activity.sdAppAdapter.getCount() == 0)
            sdEmptyText.setVisibility(View.VISIBLE);
        else
            sdEmptyText.setVisibility(View.GONE);
        // Setting the field back to null makes the next onPreExecute build a fresh dialog instead
        // of reusing a dismissed one.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // The notice is limited to a default locale whose country is CN, compared ignoring case.
        if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry()))
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // An absent counter reads as 0; storing 1 below means the notice appears once until
            // the preferences are cleared, and only when getSdkVersion reports 8 or more.
            if (1 > sharedpreferences.getInt("MoveToSd", 0) && LogUtil.getSdkVersion() >= 8)
            {
                AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(activity);
                alertdialogbuilder.setTitle(R.string.mts_title);
                alertdialogbuilder.setMessage(R.string.mts_notice_message);
                alertdialogbuilder.setButton(R.string.button_confirm, new MoveToSdDismissListener(this, alertdialogbuilder));
                alertdialogbuilder.show();
                // commit writes at once on the UI thread, so the notice counts as seen as soon as
                // it opens, whether or not it is confirmed.
                sharedpreferences.edit().putInt("MoveToSd", 1).commit();
            }
        }
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // An existing dialog is reused; either way it is made non-cancelable so a back press
        // cannot close it during the scan.
        if (activity.progressDialog == null)
            activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    protected void addAppsToLists(AppInfo apps[])
    {
        super.onProgressUpdate(apps);
        int i = 0;
        while (i < apps.length) 
        {
            AppInfo appinfo = apps[i];
            // Apps with the 0x40000 flag, the one the scan treats as external storage, go to the
            // SD list; all others go to the internal list.
            if ((0x40000 & appinfo.getFlags()) != 0)
            {
                activity.sdAppAdapter.addItem(appinfo);
            } else
            {
                // Movable internal apps go to the top and fixed ones to the end, e.g. scan order A
                // movable, B fixed, C movable gives C, A, B.
                if (appinfo.isSelected())
                    activity.internalAppAdapter.insertItem(appinfo, 0);
                else
                    activity.internalAppAdapter.addItem(appinfo);
            }
            // Free space is read again for each app; a negative SD figure is shown as an
            // unavailable card.
            long l = TrashStats.getAvailableSdBytes();
            activity.internalSizeText.setText(activity.getString(R.string.mts_internal_count, new Object[] {
                Integer.valueOf(activity.internalAppAdapter.getCount()), SystemUtils.formatSize(TrashStats.getAvailableDataBytes())
            }));
            if (l < 0L)
                activity.sdSizeText.setText(activity.getString(R.string.mts_sd_count, new Object[] {
                    Integer.valueOf(activity.sdAppAdapter.getCount()), activity.getString(R.string.sd_card_unavailable)
                }));
            else
                activity.sdSizeText.setText(activity.getString(R.string.mts_sd_count, new Object[] {
                    Integer.valueOf(activity.sdAppAdapter.getCount()), SystemUtils.formatSize(l)
                }));
            i++;
        }
        // Both adapters are notified once after the loop, so each list redraws once per published
        // batch.
        activity.internalAppAdapter.notifyDataSetChanged();
        activity.sdAppAdapter.notifyDataSetChanged();
    }
}
