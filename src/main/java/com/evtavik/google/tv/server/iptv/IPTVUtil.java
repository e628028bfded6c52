/*
 * Reads an enum's code, giving null for a null enum instead of failing.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.s_etc.CodedEnum;

public class IPTVUtil
{
  protected static <EnumT extends Enum<EnumT>>  String  getCode(CodedEnum ce)
  {
    if (ce == null) {
      return null;
    }
    return ce.getCode();
  }
}
