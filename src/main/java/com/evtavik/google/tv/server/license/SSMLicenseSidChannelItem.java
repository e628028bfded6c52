/*
 * Serializable record for one channel: a number, an int sId that defaults to 0, and an authority
 * flag that defaults to false.
 */
package com.evtavik.google.tv.server.license;

import java.io.Serializable;

public class SSMLicenseSidChannelItem implements Serializable {
    private static final long serialVersionUID = 4483198933714133350L;

    public String channelNo = null;
    public int sId = 0;
    public boolean isAuthority = false;
}
