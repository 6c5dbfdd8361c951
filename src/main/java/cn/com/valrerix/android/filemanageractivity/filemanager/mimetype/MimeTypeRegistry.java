/*
 * Resolves a file name to a MIME type. The platform MimeTypeMap is asked first, and only when it
 * has no answer is the extension looked up in the map that addMimeType fills.
 */
package cn.com.valrerix.android.filemanageractivity.filemanager.mimetype;

import android.webkit.MimeTypeMap;

import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry {
	private Map mimeMap;

	public MimeTypeRegistry() {
		mimeMap = new HashMap();
	}

	public void addMimeType(String extension, String type) {
		String lcasetype = type.toLowerCase();
		// Keys are stored as given, while values are lowercased.
		mimeMap.put(extension, lcasetype);
	}

	public String getMimeType(String fileName) {
		String extension = FileSystemUtils.getExtension(fileName);

		// Try with the current implementation first
		if (extension.length() > 0) {
			MimeTypeMap melon = MimeTypeMap.getSingleton();
			// The first character of the extension is dropped before MimeTypeMap is queried.
			String mimetype = melon.getMimeTypeFromExtension(extension.substring(1));
			if (mimetype != null) {
				return mimetype;
			}
		}

		// Ok, fall back on our self-defined list.
		extension = extension.toLowerCase();
		// Returns null when neither source knows the extension, including names without one.
		return (String) mimeMap.get(extension);
	}
}
