/*
 * Offers to install a bundled plugin package. On creation it shows a confirmation dialog, and the
 * OK listener calls installPlugin. That method copies the asset into the app's files directory,
 * makes it world-readable and hands it to the system package installer through a view intent.
 * Cancel and back both just finish the activity.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.valrerix.android.wifimanager.util.DebugLog;

public class ConnectLibActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wifitab2);
        
        // Dialog id 0 is the one case built by onCreateDialog below, and the activity waits on the
        // user's answer.
        showDialog(0);
    }

    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch (id) {
        case 0:
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.plugin_install_title)
                .setMessage(R.string.plugin_install_message)
                .setPositiveButton(R.string.ok, new InstallOnClickListener(this))
                .setNegativeButton(R.string.cancle, new FinishOnClickListener(this))
                .setOnCancelListener(new FinishOnCancelListener(this))
                .create();
            
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }

    /**
     * Copy and install run in this order so the installer intent points at a complete file. An
     * IOException from the copy is printed and the install step is skipped, so the user sees
     * nothing further.
     */
    final void installPlugin() {
        String pluginPath;
        
        try {
            pluginPath = new File(getFilesDir(), "wifi_connecter.so").getAbsolutePath();
            
            copyPluginToSd(pluginPath);
            
            installApk(pluginPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checks read the current external storage state on each call, and mounted and read-only
     * are distinct states, so at most one of the two returns true.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static boolean isSdCardReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    
    private void copyPluginToSd(String path) throws IOException {
        AssetManager assets = getAssets();
        InputStream in = assets.open("wifi_connecter.so");
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop; the nested finally blocks
                // close both streams even when a read or write throws.
                while ( (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The file sits in the app's private files directory, so it is made readable by everyone;
        // otherwise the installer, running as another app, could not open it.
        new File(path).setReadable(true, false);
    }

    private void installApk(String path) {
        Intent intent = new Intent();
        // NEW_TASK starts the installer in its own task, apart from this activity, which the click
        // listener finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
