/*
 * Static helpers behind the feedback and about entries of MainActivity's menus. One opens an email
 * composer filled in from the installed package's label and version. The other shows a dialog that
 * appends the version name to a text view from a layout.
 */
package cn.com.valrerix.android.mainui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;

public class AppInfoHelper {
    public static final void sendFeedbackEmail(Context context) {
        try {
            // A bare mailto: URI with ACTION_SENDTO limits the choice to email apps, so the
            // recipient has to go in EXTRA_EMAIL.
            final Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[] { "feedback@mail.example" });
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.email_title,
                            info.applicationInfo.loadLabel(pm)));
            // The body format receives the OS release, the device model and the label joined
            // directly to versionName, with no separator between them.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(
                    R.string.email_message, Build.VERSION.RELEASE, Build.MODEL,
                    info.applicationInfo.loadLabel(pm) + info.versionName));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_email_app_tip,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void showAboutDialog(Context context) {
        View content = View.inflate(context, R.layout.dialog_content_text,
                null);
        TextView text = (TextView) content.findViewById(R.id.about_version);
        try {
            String pakageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    pakageName, 0);
            // Appends to the text the layout already holds, so the version appears after the
            // layout's own label.
            text.setText(text.getText() + " " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setTitle(R.string.menu_about);
        dialog.setView(content);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }
}
