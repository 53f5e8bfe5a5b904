/*
 * Filename filter that accepts any name ending in .xml, case-sensitively, whatever the directory.
 */
package com.daltaro.lwp.gravitron;

import java.io.File;
import java.io.FilenameFilter;

final class XmlFileFilter implements FilenameFilter {
	// Accept only Xml file types.
	public final boolean accept(File dir, String name) {
		return (name.endsWith(".xml"));
	}
}
