/*
 * Tests the widget editing tab in its two modes. With one placed widget, its button settings open
 * at once. With several, the user first picks one from a list and returns to it after saving.
 * Widgets are registered through WidgetIdDao before the tab is opened. Choices are read back from
 * the "spinner" preferences, under keys made of the widget id, "widget_button" and the slot
 * number, such as "7widget_button1" for slot 1 of widget 7.
 */
package cn.com.valrerix.android.sevenkey;

import static cn.com.valrerix.android.quicksettings.QuicksettingsTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.sevenkey.db.WidgetIdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateWidgetActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers each id before the tab is opened, so these are the widgets the activity offers.
     */
    private void placed(int... ids) {
        for (int id : ids) {
            WidgetIdDao.addWidgetId(app, id);
        }
    }

    private void chooseFirstButton(UpdateWidgetActivity activity, int function) {
        // Robolectric does not lay out ListView rows by itself; populateItems creates them so that
        // getChildAt(0) returns the first button row rather than null.
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(list).populateItems();
        SevenKeyWidgetTest.choose((Spinner) list.getChildAt(0).findViewById(R.id.widgetSpinner), function);
        activity.findViewById(R.id.buttonok).performClick();
    }

    @Test
    public void singleWidgetIsEditedDirectly() {
        placed(7);
        UpdateWidgetActivity activity = tab(UpdateWidgetActivity.class, "Tab2");
        // With a single widget there is no list step: the settings show right away, and the cancel
        // button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingslayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttoncancel).getVisibility());
        chooseFirstButton(activity, 13);
        // Choosing function 13 for the first row is stored under widget 7's slot-1 key.
        assertEquals(13, app.getSharedPreferences("spinner", 0).getInt("7widget_button1", 0));
        // Untouched slots keep the widget's defaults.
        assertEquals(6, activity.loadWidgetSlot(activity, 6));
        // The first recorded broadcast is the widget update sent on confirmation.
        Intent update = shadowOf((android.app.Application) app).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(app.getString(R.string.updatewidgetok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalWidgetsArePickedFromTheList() {
        placed(7, 9);
        app.getSharedPreferences("backSettings", 0).edit().putInt("9back", 1).commit();
        UpdateWidgetActivity activity = tab(UpdateWidgetActivity.class, "Tab2");
        ListView widgets = (ListView) activity.findViewById(R.id.widgetlist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listlayout).getVisibility());
        assertEquals(2, widgets.getAdapter().getCount());
        // Position 1 selects widget 9, as the "9back" and "9widget_button1" checks below confirm.
        widgets.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingslayout).getVisibility());
        assertEquals(app.getString(R.string.backtype_2), activity.backLabel.getText().toString());
        chooseFirstButton(activity, 3);
        assertEquals(3, app.getSharedPreferences("spinner", 0).getInt("9widget_button1", 0));
        // After saving, the activity goes back to the widget list instead of finishing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listlayout).getVisibility());
        // The failure message lists the stored keys; widget 7 was not edited, so none of its keys
        // may appear.
        assertTrue(app.getSharedPreferences("spinner", 0).getAll().keySet().toString(),
                !app.getSharedPreferences("spinner", 0).contains("7widget_button1"));
    }
}
