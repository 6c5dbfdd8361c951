package cn.com.valrerix.android.filemanageractivity.category;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * On a device Activity.showDialog creates a managed dialog (dispatchOnCreate) before
 * onPrepareDialog runs, so its views can be looked up there; Robolectric's showDialog skips that
 * step. This shadow creates the dialog on the first view lookup, as the device would have.
 */
@Implements(Dialog.class)
public class ShadowManagedDialog extends ShadowDialog {
    @RealObject private Dialog dialog;

    @Implementation
    protected <T extends View> T findViewById(int id) {
        dialog.create();
        return reflector(DialogReflector.class, dialog).findViewById(id);
    }

    /** AlertDialogs need a shadow of this type too, since findViewById is declared on Dialog. */
    @Implements(AlertDialog.class)
    public static class Alert extends ShadowManagedDialog {
    }

    @ForType(Dialog.class)
    interface DialogReflector {
        @Direct
        <T extends View> T findViewById(int id);
    }
}
