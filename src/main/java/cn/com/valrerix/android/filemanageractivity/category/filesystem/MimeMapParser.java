/*
 * Builds a MimeTypeResolver from the app's mimetypes XML resource. loadMimeMap opens the resource,
 * parse stores the parser in a field, and parseTypes walks the events, turning each "type" element
 * inside the named root element into an extension-to-type entry. parse must run before parseTypes,
 * because parseTypes reads that field.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeMapParser {

	private XmlPullParser parser;
	private MimeTypeResolver mimeMap;

	public MimeTypeResolver parse(XmlResourceParser parser,
			String parseRootElement) throws IOException, XmlPullParserException {
		this.parser = parser;
		return parseTypes(parseRootElement);
	}

	public MimeTypeResolver parseTypes(String parseRootElement)
			throws IOException, XmlPullParserException {
		mimeMap = new MimeTypeResolver();
		int event = parser.getEventType();
		String name;
		boolean tagFound = false;
		while (event != XmlPullParser.END_DOCUMENT) {
			// getName is null for text events, but it is only dereferenced for start and end tags.
			name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				// "type" tags before the root element opens are ignored. At the root's end tag the
				// map is returned at once, so anything later in the document is never read.
				if (name.equals(parseRootElement))
					tagFound = true;
				else if (tagFound) {
					if (name.equals("type"))
						readTypeEntry();
				}
				break;
			case XmlPullParser.END_TAG:
				if (name.equals(parseRootElement))
					return mimeMap;
				break;
			}
			event = parser.next();
		}
		return mimeMap;
	}

	private void readTypeEntry() {
		// Each type element needs a mimetype attribute, since addMimeType lowercases it.
		String extension = parser.getAttributeValue(null, "extension");
		String mimeType = parser.getAttributeValue(null, "mimetype");
		mimeMap.addMimeType(extension, mimeType);
	}

	public static MimeTypeResolver loadMimeMap(String parseRootElement,
			Context context) {
		MimeMapParser parser = new MimeMapParser();
		XmlResourceParser xml = null;
		try {
			// Both checked exceptions are rethrown unchecked, and the finally block closes the
			// resource parser on every path, including the normal return.
			xml = context.getResources().getXml(R.xml.mimetypes);
			return parser.parse(xml,
					parseRootElement);

		} catch (XmlPullParserException e) {
			throw new RuntimeException("PreselectedChannelsActivity: "
					+ "XmlPullParserException");
		} catch (IOException e) {
			throw new RuntimeException("PreselectedChannelsActivity: "
					+ "IOException");
		} finally {
			if (xml != null)
				xml.close();
		}
	}
}
