package com.solsalio.Controller;

import android.content.Context;

/** The home screen's name for the list service: a(...) asks for the list. */
public class a_2 extends AppListController {
    public void a(Context context, ExchangeDataRequestListener listener) {
        requestData(context, listener);
    }
}
