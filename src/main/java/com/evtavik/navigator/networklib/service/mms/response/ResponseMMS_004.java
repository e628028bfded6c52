/*
 * Maps the SMSTrans XML reply and reduces it to a result code. strict=false lets unknown elements
 * and attributes pass without failing the parse.
 */
package com.evtavik.navigator.networklib.service.mms.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SMSTrans", strict = false)
public class ResponseMMS_004 extends BaseResponseDto {
	@Attribute
	public String step;
	@Attribute
	public String date;
	@Element
	public Msg Msg;

	@Override
	public String getResult() {
		// For example, a Result of "1" yields "0000", while "0" or a missing Msg yields null.
		return (this.Msg != null && "1".equalsIgnoreCase(this.Msg.Result)) ? "0000" : null;
	}

	public static class Msg {
		@Element
		public String Result;             //1 : 성공
		@Element
		public String ServiceGB;
		@Element
		public String StbId;              // STB ID
	}

}
