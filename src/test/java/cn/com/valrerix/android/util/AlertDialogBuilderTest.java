/*
 * Checks AlertDialogBuilder's two button setters. A label id of 0 falls back to the platform OK
 * and Cancel texts, and a null listener makes the button simply dismiss. A label and listener that
 * are given replace both defaults. shownButtons walks the shown dialog's view tree to find the
 * buttons that are actually visible.
 */
package cn.com.valrerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {

    /**
     * Depth-first walk that appends each visible Button in child order, so a button's place in the
     * list follows layout order; hidden buttons are skipped, and the same list passed in is filled
     * and returned.
     */
    static List<Button> shownButtons(View v, List<Button> out) {
        if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownButtons(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void labelZeroMeansDefaultAndNullListenerDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setPositiveButton(0, null);
        dialog.setNegativeButton(0, null);
        dialog.show();
        List<Button> buttons = shownButtons(dialog.getWindow().getDecorView(), new ArrayList<Button>());
        // Exactly two visible buttons, with the positive one first and the negative one second, by
        // their place in the layout.
        assertEquals(2, buttons.size());
        assertEquals(activity.getString(android.R.string.ok), buttons.get(0).getText().toString());
        assertEquals(activity.getString(android.R.string.cancel), buttons.get(1).getText().toString());
        // The cancel button was given no listener, so clicking it closes the dialog.
        buttons.get(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void givenLabelAndListenerAreUsed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        final boolean[] clicked = { false };
        dialog.setPositiveButton(cn.com.valrerix.android.optimizebox.pad.R.string.app_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        dialog.show();
        Button ok = shownButtons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0);
        assertEquals(activity.getString(cn.com.valrerix.android.optimizebox.pad.R.string.app_name), ok.getText().toString());
        ok.performClick();
        assertTrue(clicked[0]);
        // A supplied listener replaces the dismissing default, so the dialog is still showing
        // after the click.
        assertTrue(dialog.isShowing());
    }
}
