package com.solsalio.Controller;

import android.content.Context;

/** The home screen's list service: requestList(...) asks for the list. */
public class ExchangeListService extends AppListController {
    public void requestList(Context context, ExchangeDataRequestListener listener) {
        requestData(context, listener);
    }
}
