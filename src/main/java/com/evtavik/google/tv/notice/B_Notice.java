/*
 * Holds one notice as public fields that are filled in one by one after construction.
 * processNotice reads ServiceID, whose first character marks an include or exclude list, and
 * Notice_Type, where only type 3 gets an alarm. Speed starts at 3, every other number at 0 and
 * every string at null.
 */
package com.evtavik.google.tv.notice;

import java.io.Serializable;

public class B_Notice implements Serializable {

    private static final long serialVersionUID = 1993321619239850473L;
    public int   Notice_Type      = 0;
    public int   VersionNumber    = 0;
    public String ServiceID        = null;
    public String Stime            = null;
    public String Etime            = null;
    public String Area             = null;
    public int   Count            = 0;
    public int   Period           = 0;
    public String Img             = null;
    public int   Type             = 0;
    public String Stb              = null;
    public String Local            = null;
    public String Sound            = null;
    public String User             = null;
    public String Text             = null;
    public int   Font             = 0;
    public int FontSize         = 0;
    public String FontColor        = null;
    public String BgColor          = null;
    public int   Speed            = 3;
    public int NoticeNumber      = 0;

}
