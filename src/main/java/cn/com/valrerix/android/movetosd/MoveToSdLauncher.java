/*
 * Short-lived, untitled activity that opens the system app-details page for the package in its
 * packageName extra and closes when that page returns. It tries an explicit settings component
 * first, falls back to the public application-details action, and finishes at once when the intent
 * or extra is missing or neither start works.
 */
package cn.com.valrerix.android.movetosd;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.mobclick.android.MobclickAgent;

public class MoveToSdLauncher extends Activity
{

    public MoveToSdLauncher()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.move_to_sd_launcher);
        if (getIntent() == null)
        {
            finish();
            return;
        }
        String packageName = getIntent().getStringExtra("packageName");
        if (packageName == null)
        {
            finish();
            return;
        }
        try
        {
            // Both extras carry the same package name under different keys.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
            intent.putExtra("pkg", packageName);
            // Request code 100 is matched in onActivityResult so the launcher finishes once the
            // settings page returns.
            startActivityForResult(intent, 100);
        }
        catch (Exception exception)
        {
            try
            {
                // Reached when the explicit component cannot be started; the standard details
                // action takes the package as a package: URI.
                startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)), 100);
            }
            catch (Exception exception1)
            {
                // With no way to show the page, the launcher just closes.
                finish();
            }
        }
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Results for other request codes leave the activity open.
        if (i == 100)
            finish();
    }

    public void onResume()
    {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause()
    {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
