/*
 * Maps the MMS XML reply. Its result code is derived only from the nested Msg.Result value.
 */
package com.evtavik.navigator.networklib.service.mms.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MMS", strict = false)
public class ResponseMMS_008 extends BaseResponseDto {
	@Attribute
	public String step;
	@Attribute
	public String date;
	@Element
	public Msg Msg;

	@Override
	public String getResult() {
		// A Result of "1" in any case gives "0000"; anything else, including no Msg, gives null.
		return (this.Msg != null && "1".equalsIgnoreCase(this.Msg.Result)) ? "0000" : null;
	}

	public static class Msg {
		@Element
		public String Result;             //1 : 성공
		@Element
		public String SendMsg;            // 발송메시지
	}
}
