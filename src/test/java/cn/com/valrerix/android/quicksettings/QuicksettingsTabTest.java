/*
 * Robolectric tests for the quick-settings tab host and the screens it hosts. tab() builds the
 * host, looks up a tab spec by its tag and launches the activity named in that spec's content
 * intent, so each test drives the real child screen with the host's intent. The tests cover the
 * accordion panels and settings shortcuts on Tab1, the Wi-Fi sleep-policy dialog, and the widget
 * editor on Tab2.
 */
package cn.com.valrerix.android.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.sevenkey.UpdateWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuicksettingsTabTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The activity of a tab, started from the tab's own intent. */
    public static <T extends android.app.Activity> T tab(Class<T> type, String tag) {
        // A new host is built on every call, so tests share no tab state.
        QuicksettingsTabActivity tabs = Robolectric.buildActivity(QuicksettingsTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuicksettingsTabActivity.class)).setup().get();
        // Starting the child from the spec's own intent carries any extras the host put there, as
        // when the app runs. The tag must be one the host registered.
        Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns 1 or 0 so the states of two panels join into a short string such as "01" for one
     * assertion.
     */
    private static int shown(View v) {
        return v.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    @Test
    public void settingsTabAccordionOpensSettingsScreens() {
        QuickSettingActivity qs = tab(QuickSettingActivity.class, "Tab1");
        View network = qs.findViewById(R.id.network_panel);
        View wireless = qs.findViewById(R.id.wireless_panel);
        // The network panel is open before any click.
        assertEquals(1, shown(network));
        // Opening the wireless panel closes the network panel ("01"). Clicking the same header
        // again closes it and leaves both closed ("00").
        qs.findViewById(R.id.wireless).performClick();
        assertEquals("01", "" + shown(network) + shown(wireless));
        qs.findViewById(R.id.wireless).performClick();
        assertEquals("00", "" + shown(network) + shown(wireless));

        qs.findViewById(R.id.network_apn).performClick();
        Intent apn = shadowOf(qs).getNextStartedActivity();
        assertEquals("com.android.settings.ApnSettings", apn.getComponent().getClassName());
        // Settings screens are started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((apn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        qs.findViewById(R.id.wireless_development).performClick();
        assertEquals("com.android.settings.DevelopmentSettings",
                shadowOf(qs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiSleepPolicyDialogWritesTheChoice() {
        QuickSettingActivity qs = tab(QuickSettingActivity.class, "Tab1");
        qs.findViewById(R.id.network_wifi_sleep).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's rows are indexed by the policy constants themselves, so the checked row
        // equals the current policy. With nothing written yet, that is NEVER.
        assertEquals(Settings.System.WIFI_SLEEP_POLICY_NEVER, dialog.getListView().getCheckedItemPosition());
        // Clicking the row at index NEVER_WHILE_PLUGGED must store that value. The -1 fallback
        // makes the check fail if nothing was written.
        shadowOf(dialog).clickOnItem(Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED);
        assertEquals(Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED,
                Settings.System.getInt(app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, -1));
    }

    @Test
    public void widgetTabIsTheWidgetEditor() {
        UpdateWidgetActivity editor = tab(UpdateWidgetActivity.class, "Tab2");
        // No widget placed yet: the editor says so.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.emptylayout).getVisibility());
    }
}
