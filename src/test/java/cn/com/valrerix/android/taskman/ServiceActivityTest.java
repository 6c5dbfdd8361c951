/*
 * Robolectric test for the services tab. It feeds ActivityManager four running services, opens the
 * tab from its TAB2 intent and waits for loading to end. It then checks filtering and label order,
 * unchecking a row, stopping the checked service, opening the system running-services screen, and
 * reloading on resume.
 */
package cn.com.valrerix.android.taskman;

import static cn.com.valrerix.android.taskman.TestDevice.app;
import static cn.com.valrerix.android.taskman.TestDevice.install;
import static cn.com.valrerix.android.taskman.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    /**
     * Builds a RunningServiceInfo; a process named "system" has its component placed under the
     * "android" package, and every other process under its own name.
     */
    private static ActivityManager.RunningServiceInfo service(String process, String cls, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = process;
        info.service = new ComponentName(process.equals("system") ? "android" : process, cls);
        info.pid = pid;
        return info;
    }

    @Test
    public void listsStopsCheckedServicesAndOpensSystemScreen() throws Exception {
        install("com.example.music", "Music", false, -1);
        install("com.example.mail", "Mail", false, -1);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        services.add(service("com.example.music", "com.example.music.PlayerService", 102));
        services.add(service("com.example.mail", "com.example.mail.SyncService", 101));
        // Two entries the tab must leave out: a system service and one of this app's own services.
        services.add(service("system", "com.android.server.Alarm", 1));
        services.add(service(app().getPackageName(), "cn.com.valrerix.android.taskman.StartStopService", 104));
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);

        TaskManTabActivity tabs = Robolectric.buildActivity(TaskManTabActivity.class).setup().get();
        ActivityController<ServiceActivity> controller = Robolectric.buildActivity(ServiceActivity.class,
                TestDevice.tabIntent(tabs, "TAB2")).setup();
        final ServiceActivity activity = controller.get();
        waitFor(() -> activity.loadingDialog == null);
        // Sorted by label; the system process and this app are left out.
        assertEquals(2, ServiceActivity.serviceList.size());
        assertEquals("Mail", ((RunningServiceItem) ServiceActivity.serviceList.get(0)).getLabel());
        assertEquals("Running services: 2  ", activity.memoryText.getText().toString());

        shadowOf(activity.listView).populateItems();
        // After sorting, row 1 is Music; unchecking it leaves only Mail checked for the kill
        // button.
        activity.listView.getChildAt(1).findViewById(R.id.task_cb).performClick();
        assertFalse(((RunningServiceItem) ServiceActivity.serviceList.get(1)).getChecked());
        activity.findViewById(R.id.service_kill_button).performClick();
        // Only Mail's service is stopped, read back from Robolectric's stopped-service record.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.SyncService"),
                shadowOf(app()).getNextStoppedService().getComponent());
        assertEquals("1 services stopped, memory freed: 0 MB", ShadowToast.getTextOfLatestToast());
        // Music is now at index 0, so Mail's row was removed after the stop.
        assertEquals("Music", ((RunningServiceItem) ServiceActivity.serviceList.get(0)).getLabel());

        activity.findViewById(R.id.service_open_button).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.RunningServices"), open.getComponent());

        // Back from the system screen with both services stopped: no row is left.
        services.subList(0, 2).clear();
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        // Pausing and resuming reloads the list, which again ends by clearing loadingDialog.
        controller.pause().resume();
        waitFor(() -> activity.loadingDialog == null);
        assertEquals(0, ServiceActivity.serviceList.size());
    }
}
