/*
 * Holds one received notice section: the header numbers read by createPacket, with version, packet
 * and last packet numbers kept in 0..255, and a payload of Packet_Length bytes.
 */
package com.evtavik.google.tv.notice;

import java.io.Serializable;

class B_Packet implements Serializable {

    private static final long serialVersionUID = 745392474303567168L;
    public int Protocol_Version    = 0;
    public int Notice_Type         = 0;
    public int Version_Number      = 0;
    public int Packet_Number       = 0;
    public int Last_Packet_Number  = 0;
    public int Packet_Length       = 0;
    public byte[] data          = null;

    public B_Packet() {}
}
