/*
 * Timer task that, when the timer fires, asks the given SevenKeyWidget to refresh its widgets
 * using the stored context and the widget's own widgetManager.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;

import java.util.TimerTask;

class WidgetUpdateTask extends TimerTask {
    final Context context;
    final SevenKeyWidget widget;

    WidgetUpdateTask(SevenKeyWidget widget2, Context context2) {
        widget = widget2;
        context = context2;
    }

    @Override
    public void run() {
        widget.refreshWidgets(context, widget.widgetManager);
    }
}
