package cn.com.valrerix.android.softmanager;

import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.apk;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.sdcard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.softmanager.bean.AppEntry;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SysAppConstrictListActivityTest {
    @Before
    public void setUp() {
        SoftMgrTestSupport.device();
    }

    @After
    public void tearDown() {
        SoftMgrTestSupport.closeAll();
    }

    @Test
    public void withoutSuperuserOnlyTheSystemBackupsAreListedAndCanBeDeleted() throws Exception {
        File backup = apk(sdcard("AndroidOptimizer/systembackup/Browser.apk"), "com.android.browser", "Browser", 9);
        SoftwareEncyTab tab = Robolectric.buildActivity(SoftwareEncyTab.class).setup().get();
        assertNull("no system tab without a superuser app", ((org.robolectric.shadows.ShadowTabHost)
                org.robolectric.shadow.api.Shadow.extract(tab.getTabHost())).getSpecByTag("tab3"));

        SysAppConstrictListActivity a = Robolectric.buildActivity(SysAppConstrictListActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sys_instructions).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.more).getVisibility());
        assertNull("no root prompt", ShadowDialog.getLatestDialog());

        a.findViewById(R.id.switch_list).performClick();
        await("backup list", () -> a.userAppAdapter.getCount() == 1 && a.progressDialog == null);
        AppEntry entry = (AppEntry) a.userAppAdapter.getItem(0);
        assertEquals("Browser", entry.getName());
        assertEquals("com.android.browser", entry.getPath());
        assertEquals(backup.getPath(), entry.getSummary());
        assertEquals(a.getString(R.string.count_backup, 1), a.countText.getText().toString());

        ListView list = a.userAppList;
        await("row", () -> list.getChildCount() == 1);
        a.onItemLongClick(list, list.getChildAt(0), 0, 0);
        SoftMgrTestSupport.clickMenu(a.getString(R.string.sysapp_uninstall));
        await("deleted", () -> a.userAppAdapter.getCount() == 0);
        assertFalse(backup.exists());
        assertTrue(a.countText.getText().toString().contains("0"));
    }
}
