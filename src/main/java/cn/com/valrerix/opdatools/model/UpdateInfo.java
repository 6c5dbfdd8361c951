/*
 * Holds one parsed update record, which UpdateInfoParser fills and the update classes read. The
 * version code is kept as raw text and converted on each read. When the XML omits them, market
 * defaults to true and ad to 0.
 */
package cn.com.valrerix.opdatools.model;

/**
 * 自动升级的数据已经解析成实体类.
 * <br>1. versionCode: 新版本号.
 * <br>2. versionName: 新版本名称.
 * <br>3. packageName: 程序包名.
 * <br>4. downloadUrl: 下载新程序包的url路径. 
 * <br>5. market:  是否提供电子市场下载.
 * <br>6. filePath:  自动升级时下载新版本的临时文件路径: 外部存储目录/包名(版本号).apk.temp.
 * <br>7. ad: 广告的状态.
 */
public class UpdateInfo {	
	private String versionCode = null;  
	private String versionName = null;
	private String packageName = null;
	private String downloadUrl = null;
	private boolean market = true;
	private String filePath = null;
	private int ad = 0;
	private String versionInfo = "";
	
	/**
	 * Missing or non-numeric text yields 0. For example, " 13 " gives 13 after trim, while "13a"
	 * gives 0, so a broken value never counts as newer than an installed code of 0 or above.
	 */
	public int getVersionCode() {
		if (versionCode == null) {
			return 0;
		}
		try {
			return Integer.parseInt(versionCode.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isMarket() {
		return market;
	}

	public void setMarket(boolean market) {
		this.market = market;
	}

	public int getAd() {
		return ad;
	}

	public void setAd(int ad) {
		this.ad = ad;
	}
	
	public void setVersionInfo(String info) {
		this.versionInfo = info;
	}

}
