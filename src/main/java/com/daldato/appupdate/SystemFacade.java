/*
 * Abstraction over the clock, network type, storage space, enabled state and version info.
 */
package com.daldato.appupdate;

public interface SystemFacade {

    long getTimeMillis();

    Integer getNetworkType();

    boolean isWifi();

    Long getFreeSpace();

    Long getTotalSpace();

    boolean isEnabled();

    VersionInfo getVersionInfo();

}
