/*
 * Accepts only directories, and when names is given only those whose name equals an entry ignoring
 * case; a null array accepts every directory.
 */
package com.lordara.xsafe.cert;

import java.io.File;
import java.io.FileFilter;

public class InnerDirectoryFilter implements FileFilter {

	private String[] names;


	public InnerDirectoryFilter(String[] names) {
		this.names = names;
	}


	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			if (names == null) {
				return true;
			}

			String name = file.getName();
			for (int i = 0; i < names.length; i++) {
				if (name.equalsIgnoreCase(names[i])) {
					return true;
				}
			}
		}
		return false;
	}
}
