/*
 * Immutable record of a build's download url, version code, md5 checksum and file name.
 */
package com.daldato.appupdate;

public class VersionInfo {

	public final String url;
	public final int versionCode;
	public final String md5;
	public final String fileName;

	public VersionInfo(final String url, final int versionCode,
			final String md5, final String fileName) {
		this.url = url;
		this.versionCode = versionCode;
		this.md5 = md5;
		this.fileName = fileName;
	}

}
