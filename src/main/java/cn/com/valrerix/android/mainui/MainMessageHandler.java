package cn.com.valrerix.android.mainui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.AppState;

class MainMessageHandler extends Handler
{

    final MainActivity activity;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Code 3 shows a long toast and code 2 refreshes the score view; every other code is
        // ignored.
        switch (message.what)
        {
        case 3:
            Toast.makeText(activity, 2131362076, 1).show();
            break;

        // AppState.user must be non-null whenever a 2 is sent, or the refresh throws.
        case 2:
            ((TextView)activity.findViewById(2131427846)).setText("" + AppState.user.score);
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
