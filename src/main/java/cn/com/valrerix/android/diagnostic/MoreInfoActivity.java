/*
 * Fills four text views once, when the activity is created, from SystemUtils, and attaches
 * MoreInfoClickListener to the feedback button. Values go where the code puts them, not where the
 * ids suggest: version_text gets a label plus the screen resolution, modle_text gets getDeviceId2,
 * cpu_text the Android version and ram_text the device model.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

public class MoreInfoActivity extends Activity {

    private TextView versionText;
    private TextView modelText;
    private TextView cpuText;
    private TextView ramText;
    private Button feedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_more_info);
        setContentView(R.layout.activity_more_info);

        versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText(getString(R.string.more_info_resolution) + SystemUtils.getScreenResolution(this));

        modelText = (TextView) findViewById(R.id.modle_text);
        modelText.setText(SystemUtils.getDeviceId2(this));

        cpuText = (TextView) findViewById(R.id.cpu_text);
        cpuText.setText(SystemUtils.getAndroidVersion());

        ramText = (TextView) findViewById(R.id.ram_text);
        ramText.setText(SystemUtils.getDeviceModel());

        feedbackButton = (Button)findViewById(R.id.feed_back_btn);
        // The listener is given this activity rather than an anonymous class.
        feedbackButton.setOnClickListener(new MoreInfoClickListener(this));
    }

}
