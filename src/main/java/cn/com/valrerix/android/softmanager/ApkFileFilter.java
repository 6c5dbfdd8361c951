/*
 * Accepts a directory entry only when its name ends in ".apk", compared case-insensitively, so
 * "Game.APK" passes and the parent File is ignored.
 */
package cn.com.valrerix.android.softmanager;

import java.io.File;
import java.io.FilenameFilter;

class ApkFileFilter
    implements FilenameFilter
{

    @Override
    public boolean accept(File file, String s)
    {
        return s.toLowerCase().endsWith(".apk");
    }

    final ApkScanTask host;

    ApkFileFilter(ApkScanTask apkscantask)
    {
        host = apkscantask;
    }
}
