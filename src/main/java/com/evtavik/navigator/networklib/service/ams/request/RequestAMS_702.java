/*
 * XML request for the iTV702S interface, written by Simple XML as a BIZ_CD root with a NUM
 * attribute and a DATA element carrying box, platform, menu code and version, entry path, app
 * version and a NO attribute.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSRequestDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AMS 사업자 UI정보를 요청하는 IF
*/

@Element
@Root(strict = false, name = "BIZ_CD")
public class RequestAMS_702 extends AMSRequestDto {
	/*
		IF-AMS-702	사업자 UI정보 요청
	*/
	@Element
	public Msg DATA;

	@Attribute
	public String NUM;

	public RequestAMS_702() {
		TYPE = "iTV702S";
	}

	/**
	 * Every element except ETC keeps Simple XML's required default and so needs a value; a null
	 * ETC is simply left out of the written XML.
	 */
	public static class Msg {
		@Element
		public String PATCH_VER;
		@Element
		public String STB_CD;
		@Element
		public String CUG_CD;
		@Element
		public String PLATFORM_CD;
		@Element
		public String MENU_CD;
		@Element
		public String MAC_ADDR;
		@Element
		public String ENTRY_PATH;
		@Element
		public String MENU_VER;
		@Element
		public String APPL_VER;
		@Element(required = false)		// 값이 존재하지 않을 수 있음
		public String ETC;
		@Element
		public String STB_ID;
		@Attribute
		public String NO;
	}
}
