/*
 * Reads an XML resource of type elements into a new MimeTypeRegistry, mapping each element's
 * extension attribute to its mimetype attribute. parse stores the parser in a field and then calls
 * parseDocument, which walks the events from the current one up to END_DOCUMENT. Calling
 * parseDocument directly needs that field to be set by an earlier parse, and each run starts a
 * fresh registry.
 */
package cn.com.valrerix.android.filemanageractivity.filemanager.mimetype;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser {
	private XmlPullParser parser;
	private MimeTypeRegistry registry;

	public MimeTypeRegistry parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
		this.parser = parser;
		return this.parseDocument();
	}

	public MimeTypeRegistry parseDocument() throws IOException, XmlPullParserException {
		this.registry = new MimeTypeRegistry();
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			// getName may be null for text events, but it is only compared inside the START_TAG
			// and END_TAG cases.
			String name = parser.getName();
			switch (event) {
				case XmlPullParser.START_TAG:
					// The MimeTypes root tag is accepted and skipped, and any other element is
					// ignored.
					if (name.equals("MimeTypes"))
						;
					else if (name.equals("type"))
						readTypeEntry();
					break;
				case XmlPullParser.END_TAG:
					if (name.equals("MimeTypes"))
						;
					break;
			}
			event = parser.next();
		}

		return this.registry;
	}

	private void readTypeEntry() {
		String extension = parser.getAttributeValue(null, "extension");
		String mimeType = parser.getAttributeValue(null, "mimetype");
		// The registry is a HashMap, so a repeated extension keeps the last type read.
		registry.addMimeType(extension, mimeType);
	}
}
