package com.daldato.dxservice.config;

/**
 * The device services' environment, chosen once at start-up.
 */
public class ServiceConfig {
    static String environment = "prod";

    public static void setEnvironment(String environment) throws Exception {
        ServiceConfig.environment = environment;
    }
}
