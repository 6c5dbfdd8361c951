/*
 * Builds an AppInfoItem for one package from PackageManager data, or returns null. A system
 * package that has not been updated yields null, and so does any exception during the lookup.
 * Otherwise the label is stripped of leading spaces and converted to pinyin, which is stored
 * through setPackageName. It is combined with the icon, the version code, and a selected flag that
 * is set when PackageScanner counts any matching components.
 */
package cn.com.valrerix.android.softmanager.appinfo;

import cn.com.valrerix.android.optimizebox.pad.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.scan.PackageScanner;
import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

public class AppInfoLoader 
{
	

	
	public static AppInfoItem loadAppInfo(Context context,String packageName) 
	{
		PackageInfo info;
		
		try
		{
			// getPackageInfo throws for an unknown package, and the catch below turns that into a
			// null result.
			info = context.getPackageManager().getPackageInfo(packageName, 0);
			
			String dataPath = info.applicationInfo.sourceDir;
			
			// Only user apps and updated system apps leave isFile true and go on to be built into
			// items.
			boolean isFile = true;

			// system apps are skipped unless they were updated
			if ( ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				
				isFile = false;
				
			} else {

				
				isFile = true; 
			}

			if (isFile)
			{
				if(dataPath != null)
				{
					AppDetailItem appDetailItem = new AppDetailItem();
					
					// The path field carries the package name, which InstalledAppAdapter passes to
					// its package lookups.
					appDetailItem.setPath(packageName);
					appDetailItem.setEnabled(false);
					appDetailItem.setSelected(false);
					
					Drawable drawable = info.applicationInfo.loadIcon(context.getPackageManager());
					
					String apkName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
	
	 				
					if(apkName != null)
					{
						// Only leading spaces are removed, so two spaces before Maps become Maps
						// while trailing spaces stay.
						while(apkName.startsWith(" "))
						{
							apkName = apkName.substring(1);
						}
						
						appDetailItem.setName(apkName);
					}
					else
					{
						appDetailItem.setName("");
					}
					// If the pinyin conversion returns null, the raw label is stored instead.
					String name = toPinyin(appDetailItem.getName());
					if(name!=null){
						appDetailItem.setPackageName(name);
					}else{
						appDetailItem.setPackageName(apkName);
					}
					
					if(drawable != null)
					{
						appDetailItem.setIcon(drawable);
					}
					else
					{
						appDetailItem.setIcon(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
					}
					
					appDetailItem.setVersionCode(info.versionCode);
					PackageScanner packageScanner = new PackageScanner();
					// Any positive count marks the item selected, and the installed list shows
					// that as a warning flag.
					long count_ = packageScanner.countMatchingComponents(context, packageName);
					if(count_>0){
						appDetailItem.setSelected(true);
					}
					
					AppInfoItem infoItem = new AppInfoItem(appDetailItem);
					return infoItem;
				}
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		// Reached for skipped system apps, a null source path, or any exception.
		return null;
	}
	/**
	 * Each character in U+4E00..U+9FA5 becomes the first string PinyinHelper returns for it, and all others
	 * are copied. For example, "A" followed by one such character gives "A" plus that string.
	 * Returns null if BadHanyuPinyinOutputFormatCombination is thrown.
	 */
	public static String toPinyin(String str) {
    	String pinyinName = null;
    	char[] nameChar = null;
    	// Readings are produced in lowercase with no tone marks or tone numbers.
    	HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    	defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    	defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    	try {
			nameChar = str.toCharArray();
			pinyinName = "";
			for(int i = 0; i < nameChar.length; i++) {
				if(Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] strs = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					pinyinName += strs[0];
				} else {
					pinyinName += Character.toString(nameChar[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			pinyinName = null;
		}
		return pinyinName;
		}
	}
