/*
 * Checks a TokenManager's current token on a background thread, writes the result into the
 * manager's valid field and calls onTokenValid only when valid.
 */
package com.daldato.dxservice.device;

import android.util.Log;

class TokenRefreshThread extends Thread {

    final TokenManager manager;

    TokenRefreshThread(TokenManager m) {
        super();
        manager = m;
    }

    @Override
    public void run() {
        manager.valid = manager.checkToken(manager.token);
        if (DxUtils.LOG_INFO) {
            Log.i("TokenManager", "New status: " + manager.valid);
        }

        if (manager.valid) {
            manager.onTokenValid();
        }

    }
}
