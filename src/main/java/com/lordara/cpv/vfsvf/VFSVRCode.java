/*
 * String constants, one for each kind of client-side failure, all three-digit codes in the 900s;
 * compare them with equals, since they are strings.
 */
package com.lordara.cpv.vfsvf;

/**
 * Error codes of the VFSVR (OCSPCD) client; "000" is success and {@link VFSVRClient#OCSP_ERRCODE}
 * an error reported by the server.
 */
public class VFSVRCode {

    public static final String ERR_X509CERT = "901";

    public static final String ERR_DERtoPEM = "902";

    public static final String ERR_PEMtoDER = "903";

    public static final String ERR_NULLPOINTER = "904";

    public static final String ERR_Socket = "905";

    public static final String ERR_SocketIO = "906";

    public static final String ERR_SocketRequest = "907";

    public static final String ERR_SocketResponse = "908";
}
