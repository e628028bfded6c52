/*
 * Maps a section code string to eSECTION_TYPE: 1 gives CORNER, 2 gives SCENE, and null or any
 * other string gives NONE.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eSECTION_TYPE;

public class SSMQSCHUtil {
	public static eSECTION_TYPE getSectionType (String sectionCode) {
		eSECTION_TYPE SectionType = eSECTION_TYPE.SECTION_TYPE_NONE;
		
		if(sectionCode == null) {
			return eSECTION_TYPE.SECTION_TYPE_NONE;
		}
		
		// The code is not trimmed, so " 1" or "01" falls through to SECTION_TYPE_NONE.
		if(sectionCode.equalsIgnoreCase("1")) {
			SectionType = eSECTION_TYPE.SECTION_TYPE_CORNER;
		} else if(sectionCode.equalsIgnoreCase("2")){
			SectionType = eSECTION_TYPE.SECTION_TYPE_SCENE;
		} else {
			SectionType = eSECTION_TYPE.SECTION_TYPE_NONE;
		}
		
		return SectionType;
	}
}
