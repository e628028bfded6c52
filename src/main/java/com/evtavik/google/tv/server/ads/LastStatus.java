/*
 * Holds an interface call's id, version, result, reason, error code and timestamp as public
 * nullable fields.
 */
package com.evtavik.google.tv.server.ads;

public class LastStatus
{
    public String           m_oInterfaceIdString;
    public String           m_oInterfaceVersionString;
    public String           m_oResultString;
    public String           m_oReasonString;
    public Integer          m_oErrorInteger;
    public Long             m_oTimestampLong;
}
