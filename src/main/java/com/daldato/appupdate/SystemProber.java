/*
 * Supplies a VersionInfo from a single probe call.
 */
package com.daldato.appupdate;

public interface SystemProber {
    VersionInfo probe();
}
