/*
 * Message handler that updates MainActivity widgets from messages posted to it, choosing the work
 * by the message code.
 */
package cn.com.valrerix.android.mainui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.optimizebox.pad.R;

class MainMessageHandler extends Handler
{

    final MainActivity activity;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Code 3 shows a long toast, code 2 refreshes the score view and code 1 the unread-message
        // badge; every other code is ignored.
        switch (message.what)
        {
        case 1:
            TextView badge = (TextView) activity.findViewById(R.id.main_message_count);
            // The count is turned into text first, since passing the int itself to setText would
            // be read as a resource id.
            badge.setText("" + activity.itemCount);
            // A count of zero or less hides the badge, e.g. itemCount 0 gives GONE and 3 gives
            // VISIBLE showing 3.
            badge.setVisibility(activity.itemCount > 0 ? View.VISIBLE : View.GONE);
            break;

        case 3:
            Toast.makeText(activity, R.string.server_upgrade_tip, Toast.LENGTH_LONG).show();
            break;

        case 2:
            ((TextView)activity.findViewById(R.id.score_score)).setText("" + AppState.user.points);
            break;

        default:
            break;
        }
    }

    MainMessageHandler(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
