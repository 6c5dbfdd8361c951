/*
 * Maps a file name to a MIME type by asking Android's MimeTypeMap first, with the extension minus
 * its dot, and then falling back to the entries loaded from XML. For "a.XYZ", MimeTypeMap gets
 * "XYZ", and if that yields null the map is searched for ".xyz".
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeResolver {
	private Map mimeTypes = new HashMap();

	/**
	 * Keys are stored as given, while lookups use the dotted lower-case extension, so XML keys
	 * only match when written that way, such as ".mp3".
	 */
	public void addMimeType(String type, String desc) {
		String nt = desc.toLowerCase();
		mimeTypes.put(type, nt);
	}

	public Map getMimeTypes() {
		return mimeTypes;
	}

	public String getMimeType(String file) {
		String mime = null;
		String ext = FileSystemUtils.getExtension(file);
		// A name with no dot gives "", which skips MimeTypeMap and looks up "" in the map.
		if (ext.length() > 0) {
			MimeTypeMap m = MimeTypeMap.getSingleton();
			mime = m.getMimeTypeFromExtension(ext.substring(1));
			if (mime != null) {
				return mime;
			}
		}
		ext = ext.toLowerCase();
		mime = (String) mimeTypes.get(ext);
		return mime;
	}
}
