package com.daldato.dxservice.device;

/**
 * Stand-in for the vendor's device-token service (a sign-in service, not rebuilt): it holds a
 * token and checks only that one is present; no server is asked.
 */
class TokenManager {
    boolean valid;
    String token;

    boolean checkToken(String token) {
        return DxUtils.isValid(token);
    }

    void onTokenValid() {
    }
}
