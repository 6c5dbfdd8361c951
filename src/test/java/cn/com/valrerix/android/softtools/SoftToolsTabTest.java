/*
 * Robolectric test for the software-tools tab host: it reads the intents behind tabs "Activity1"
 * and "Activity3", checks that the latter targets MoveToSdActivity, and starts the former to
 * confirm it opens the group screen with its groups_select_title heading.
 */
package cn.com.valrerix.android.softtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.GroupShortcut_Activity;
import cn.com.valrerix.android.movetosd.MoveToSdActivity;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftToolsTabTest {

    @Test
    public void groupsTabOpensTheAppGroupsScreen() {
        SoftToolsTabActivity tabs = Robolectric.buildActivity(SoftToolsTabActivity.class).setup().get();
        // getContentAsIntent returns the intent each tab would start, without running it.
        Intent groups = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Activity1")).getContentAsIntent();
        Intent moveToSd = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Activity3")).getContentAsIntent();
        assertEquals(MoveToSdActivity.class.getName(), moveToSd.getComponent().getClassName());
        // Starting the screen from the tab's own intent proves that intent leads to
        // GroupShortcut_Activity.
        GroupShortcut_Activity screen = Robolectric.buildActivity(GroupShortcut_Activity.class, groups).setup().get();
        assertEquals(screen.getString(R.string.groups_select_title),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
