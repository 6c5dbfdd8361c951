/*
 * Handler bound to the thread that created it; when code 1 arrives it shows task.text as a short
 * Toast in task.context, the code JsonTask sends after filling that text.
 */
package cn.com.valrerix.android.dashi.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResultHandler extends Handler {
    final HintPopupView task;

    ResultHandler(HintPopupView task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Message codes other than 1 are ignored.
            Toast.makeText(this.task.context, this.task.text, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
