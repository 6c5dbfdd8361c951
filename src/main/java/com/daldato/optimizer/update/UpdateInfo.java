/*
 * Carries the version name and release notes from onUpdateFound to UpdateHandler in Message.obj.
 */
package com.daldato.optimizer.update;

/**
 * 升级时使用的数据绑定类
 */
class UpdateInfo {
    public String versionName;

    public String releaseNotes;
}
