package com.solsalio.Controller;

/** Told once a list request has ended: result 0 means no apps, anything else that apps loaded. */
public interface ExchangeDataRequestListener {
    void onDataLoaded(int result);
}
