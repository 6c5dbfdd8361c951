package com.daldato.appupdate;

/**
 * The update client's settings: the debug flag and the environment whose server it asks.
 */
public class UpdateConfig {
    public static boolean debug = false;

    static String environment = "prod";

    public static void setEnvironment(String environment) {
        UpdateConfig.environment = environment;
    }
}
