/*
 * Screen that shows installed apps in an internal-storage list and an external-storage list and
 * sends the user to the system app-settings page to move them. Each onResume clears both adapters
 * and starts an AppScanTask, which fills the adapters, the two count texts and the progressDialog
 * field declared here; onPause cancels that task. Item taps and the move-all button hand the
 * stored package name to AppHelper.openAppSettings, and a second button flips the boolean
 * preference MOVETOSD_NOTIFICATION_WHEN_INSTALLED.
 */
package cn.com.valrerix.android.movetosd;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.movetosd.adapter.AppListAdapter;
import cn.com.valrerix.android.movetosd.model.AppInfo;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.opdatools.AppHelper;

import com.mobclick.android.MobclickAgent;

import java.util.List;

public class MoveToSdActivity extends Activity
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener
{

    /**
     * Package-private so AppScanTask can read and write these fields; the adapters and texts are
     * set in onCreate, before onResume starts a scan.
     */
    TextView sdSizeText;
    AppListAdapter sdAppAdapter;
    /**
     * Shared with AppScanTask, which creates it when null and sets it back to null when the scan
     * ends.
     */
    LoadingDialog progressDialog;
    TextView internalSizeText;
    AppListAdapter internalAppAdapter;
    /**
     * Kept so onPause can cancel the latest scan.
     */
    AppScanTask scanTask;

    public MoveToSdActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.move_to_sd);
        internalAppAdapter = new AppListAdapter(this);
        sdAppAdapter = new AppListAdapter(this);
        internalSizeText = (TextView)findViewById(R.id.mts_internal_count);
        sdSizeText = (TextView)findViewById(R.id.mts_sd_count);
        ListView listview = (ListView)findViewById(R.id.mts_internal_list);
        // One listener serves both lists; onItemClick tells them apart by the list view's id.
        listview.setOnItemClickListener(this);
        listview.setAdapter(internalAppAdapter);
        listview = (ListView)findViewById(R.id.mts_sd_list);
        listview.setOnItemClickListener(this);
        listview.setAdapter(sdAppAdapter);
        ((Button)findViewById(R.id.mts_move_all)).setOnClickListener(this);
        Button button = (Button)findViewById(R.id.mts_notify_toggle);
        button.setOnClickListener(this);
        // A missing preference reads as true, so a fresh install shows the on label.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", true))
            button.setText(getString(R.string.mts_notify_toggle, new Object[] {
                getString(R.string.mts_on)
            }));
        else
            button.setText(getString(R.string.mts_notify_toggle, new Object[] {
                getString(R.string.mts_off)
            }));
    }

    public void onClick(View view)
    {
        if (view.getId() == R.id.mts_move_all)
        {
            int i = 0;
            // Open the settings page of every movable app that is still in internal storage
            for (AppInfo appinfo : (List<AppInfo>)internalAppAdapter.getItems())
            {
                // Only selected apps without the 0x40000 flag count, and each opens its own
                // settings page, e.g. three such apps open three pages.
                if (appinfo.isSelected() && (appinfo.getFlags() & 0x40000) == 0)
                {
                    i++;
                    AppHelper.openAppSettings(this, appinfo.getPath());
                }
            }
            // The toast appears only when no app qualified.
            if (i == 0)
                Toast.makeText(this, R.string.mts_nothing_movable, Toast.LENGTH_SHORT).show();
        } else
        if (view.getId() == R.id.mts_notify_toggle)
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            Object obj;
            boolean flag;
            // The new value is the inverse of the stored one, with a missing value taken as true,
            // so the first tap turns the option off.
            if (!sharedpreferences.getBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", true))
                flag = true;
            else
                flag = false;
            sharedpreferences.edit().putBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", flag).commit();
            obj = (Button)view;
            if (flag)
            {
                ((Button) (obj)).setText(getString(R.string.mts_notify_toggle, new Object[] {
                    getString(R.string.mts_on)
                }));
                // Only switching on shows a toast; switching off just relabels the button.
                Toast.makeText(this, R.string.mts_notify_on_toast, Toast.LENGTH_LONG).show();
            } else
            {
                ((Button) (obj)).setText(getString(R.string.mts_notify_toggle, new Object[] {
                    getString(R.string.mts_off)
                }));
            }
        }
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        AppInfo appinfo = null;
        // A click from a view with any other id leaves appinfo null, so nothing happens.
        if (adapterview.getId() == R.id.mts_internal_list)
            appinfo = (AppInfo)internalAppAdapter.getItem(i);
        else
        if (adapterview.getId() == R.id.mts_sd_list)
            appinfo = (AppInfo)sdAppAdapter.getItem(i);
        if (appinfo != null)
        {
            // Unselected items, the greyed apps, and items without a package name get a toast
            // instead of the settings page.
            if (appinfo.getPath() != null && appinfo.isSelected())
                AppHelper.openAppSettings(this, appinfo.getPath());
            else
                Toast.makeText(this, R.string.mts_cannot_move, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onResume()
    {
        // When getSdkVersion is below 8, a non-cancelable notice whose button finishes the
        // activity is shown instead of a scan.
        if (LogUtil.getSdkVersion() >= 8)
        {
            // Both lists are cleared first, because every scan adds all apps again.
            internalAppAdapter.clear();
            sdAppAdapter.clear();
            // A new task is built each time because an AsyncTask instance can be executed only
            // once.
            scanTask = new AppScanTask(this);
            scanTask.execute(new Void[0]);
        } else
        {
            AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(this);
            alertdialogbuilder.setTitle(R.string.mts_title);
            alertdialogbuilder.setMessage(R.string.mts_unsupported);
            alertdialogbuilder.setButton(R.string.button_confirm, new ExitDialogClickListener(this, alertdialogbuilder));
            alertdialogbuilder.setCancelable(false);
            alertdialogbuilder.show();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause()
    {
        // The scan is cancelled here; onResume starts a fresh one.
        if (scanTask != null)
            scanTask.cancel(true);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    final Bitmap toGrayscale(Bitmap bitmap)
    {
        int i = bitmap.getHeight();
        // Draws into a new ARGB_8888 bitmap of the same size, so the caller's bitmap is not
        // altered.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), i, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        ColorMatrix colormatrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey level while keeping its alpha.
        colormatrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(colormatrix));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return bitmap1;
    }
}
