/*
 * Reads one update record from an XML stream. Fields are captured only after an element named
 * tagName starts, and parsing stops at that element's end tag. Child names are matched regardless
 * of case, and their text is copied into an UpdateInfo created at document start. Any exception,
 * including a non-numeric ad value, is logged and makes the result null.
 */
package cn.com.valrerix.opdatools.xml;

import android.content.Context;
import android.util.Xml;

import cn.com.valrerix.opdatools.log.Logger;
import cn.com.valrerix.opdatools.model.UpdateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 自动升级数据XML解析.
 */
public class UpdateInfoParser {
	
	/**
	 * xml解析.
	 * @param context			当前上下文
	 * @param xml				XML数据
	 * @param tagName			XML的节点名
	 * @return UpdateInfo		自动升级实体
	 */
	public static UpdateInfo parseUpdateInfo(Context context, InputStream xml, String tagName) {
		UpdateInfo info = null;

		XmlPullParser parser = Xml.newPullParser();
		try {
			// A null encoding lets the parser detect the encoding from the stream.
			parser.setInput(xml, null);
			int eventType = parser.getEventType();
			boolean done = false, inMatchingTag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new UpdateInfo();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// The match is checked on every start tag, and the first one switches capture
					// on.
					if (name.equalsIgnoreCase(tagName)) {
						inMatchingTag = true;
					}
					if (inMatchingTag) {
						if (name.equalsIgnoreCase("versioncode")) {
							info.setVersionCode(parser.nextText());
						}else if (name.equalsIgnoreCase("versionname")) {
							info.setVersionName(parser.nextText());
						} else if (name.equalsIgnoreCase("packagename")) {
							info.setPackageName(parser.nextText());
						} else if (name.equalsIgnoreCase("downloadurl")) {
							info.setDownloadUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("market")) {
							// Any text other than "true", in any case, sets market to false. A
							// missing tag keeps the default of true.
							String isMarket = parser.nextText();
							if ("true".equalsIgnoreCase(isMarket))
								info.setMarket(true);
							else
								info.setMarket(false);								
						} else if (name.equalsIgnoreCase("versioninfo")){
							info.setVersionInfo(parser.nextText());
						} else if (name.equalsIgnoreCase("ad")) {
							// Integer.valueOf throws on non-numeric text such as "yes", and that
							// discards the whole record.
							info.setAd(Integer.valueOf(parser.nextText()));
						} 
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase(tagName)) {
						inMatchingTag = false;
						// Stopping here means any later elements with the same name are ignored.
						done = true;
					}
					break;
				}

				// After nextText the parser sits on the field's end tag, so next moves past it
				// without the switch examining that tag.
				eventType = parser.next();
			}
		} catch (Exception e) {
			Logger.logError(e);
			info = null;
		}

		return info;
	}

}
