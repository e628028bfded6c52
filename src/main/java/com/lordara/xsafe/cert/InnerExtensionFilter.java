/*
 * Accepts only regular files whose extension, the text after the last dot, equals an entry
 * ignoring case; a null array accepts every file.
 */
package com.lordara.xsafe.cert;

import java.io.File;
import java.io.FileFilter;

public class InnerExtensionFilter implements FileFilter {

	private String[] extensions;


	public InnerExtensionFilter(String[] extensions) {
		this.extensions = extensions;
	}


	@Override
	public boolean accept(File file) {
		if (file.isFile()) {
			String name = file.getName();
			int index = name.lastIndexOf('.');
			String extension = "";

			// A name with a leading or trailing dot gets an empty extension, which matches only an
			// empty entry.
			if (index > 0 && index < name.length() - 1) {
				extension = name.substring(index + 1).toLowerCase();
			}

			if (extensions == null) {
				return true;
			}

			for (int i = 0; i < extensions.length; i++) {
				if (extension.equalsIgnoreCase(extensions[i])) {
					return true;
				}
			}
		}
		return false;
	}
}
