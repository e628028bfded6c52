/*
 * Splits received notice sections into packets, rebuilds one notice version from its numbered
 * packets, and schedules the resulting notices for what is playing. createPacket parses each
 * buffer. checkCompleteNotice has to confirm that packets 1 to the last number are present before
 * mergePacket joins the payloads, because mergePacket skips gaps without error. createNotice hands
 * the joined bytes to Parser, and processNotice passes matching notices to Util.setAlarm. The only
 * shared state is the single lazily created instance.
 */
package com.evtavik.google.tv.notice;

import android.content.Context;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.player.PlayerManager;

import java.util.ArrayList;
import java.util.Arrays;

public class Func {
    private static Func mFunc;
    private final  String LOGD = "NoticeManager_Func";

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static Func getInstance() {
        if (mFunc == null) {
            mFunc = new Func();
        }
        return mFunc;
    }

    /**
     * Header bytes 3 to 7 hold the protocol version, notice type, version number, packet number
     * and last packet number, and the payload starts at byte 10. A null buffer or one shorter than
     * 10 bytes gives null.
     */
    public B_Packet createPacket(byte[] data) {
        if (data == null || data.length < 10) {
            try {
                LogUtil.info(LOGD, "createPacket : " + data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        B_Packet packet = new B_Packet();

        // Protocol version and notice type stay signed, while the three numbers below are widened
        // to 0..255, so a byte of 0xFF becomes 255 rather than -1.
        packet.Protocol_Version = data[3];

        packet.Notice_Type = data[4];

        packet.Version_Number = data[5];
        if (packet.Version_Number < 0) {
            packet.Version_Number += 256;
        }

        packet.Packet_Number = data[6];
        if (packet.Packet_Number < 0) {
            packet.Packet_Number += 256;
        }

        packet.Last_Packet_Number = data[7];
        if (packet.Last_Packet_Number < 0) {
            packet.Last_Packet_Number += 256;
        }

        // The payload size is the length Util reports minus 4. A negative size, or one that runs
        // past the buffer end, rejects the packet. Example: a 30-byte buffer with a reported
        // length of 24 gives 20 payload bytes, and 10 + 20 fits exactly.
        packet.Packet_Length = Util.getInstance().getPacketLength(data) - 4;
        if (packet.Packet_Length < 0 || data.length < packet.Packet_Length + 10) {
            return null;
        }

        packet.data = new byte[packet.Packet_Length];
        System.arraycopy(data, 10, packet.data, 0, packet.Packet_Length);

        return packet;
    }

    /**
     * Uses only the version and last number of curPacket, so curPacket need not be in the list.
     * The result is true only when packets 1 through the last number of that version are all
     * present, because the scan stops at the first gap. Example: last number 3 with only packets 1
     * and 3 fails at 2. A last number of 0 gives false.
     */
    public boolean checkCompleteNotice(B_Packet curPacket, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "checkCompleteNotice called");

        if (curPacket == null || packetList == null) {
            return false;
        }

        int versionNo = curPacket.Version_Number;
        int lastNo = curPacket.Last_Packet_Number;

        boolean seqCheckOK = false;
        boolean isComplete = false;

        // 패킷넘버를 모두 확인

        for (int i = 1; i <= lastNo; i++) {
            seqCheckOK = false;

            int curNum;
            int curVer;

            for (B_Packet packet : packetList) {
                curNum = packet.Packet_Number;
                curVer = packet.Version_Number;

                if (versionNo == curVer && i == curNum) {
                    //패킷번호가 모두 있는지 확인
                    seqCheckOK = true;

                    //마지막 패킷
                    if (lastNo == packet.Packet_Number) {
                        isComplete = true;
                    }
                    break;
                }
            }

            if (seqCheckOK == false) {
                break;
            }
        }

        LogUtil.debug(LOGD, "checkCompleteNotice::" + "isComplete : " + isComplete);
        return isComplete;
    }

    /**
     * Appends the payloads of curPacket's version in ascending packet number, searching the whole
     * list for each number. It returns as soon as the last-numbered packet is appended. Example:
     * payloads of 20, 20 and 7 bytes give 47 bytes. The result is null when nothing matches or an
     * exception is thrown.
     */
    public byte[] mergePacket(B_Packet curPacket, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "mergePacket called");

        if (curPacket == null || packetList == null) {
            return null;
        }

        int vNo = curPacket.Version_Number;
        int lastNo = curPacket.Last_Packet_Number;

        int curNum;
        int curVer;

        byte[] data = null;

        try {
            for (int i = 1; i <= lastNo; i++) {
                for (B_Packet tmpPacket : packetList){
                    curNum = tmpPacket.Packet_Number;
                    curVer = tmpPacket.Version_Number;

                    int offset;
                    if (vNo == curVer && i == curNum) {
                        // The first piece is sized from Packet_Length and later pieces from the
                        // payload length; createPacket makes the two equal. Each later piece
                        // regrows the array and is copied in at the old end.
                        if (data == null) {
                            offset = 0;
                            data = new byte[tmpPacket.Packet_Length];
                        } else {
                            offset = data.length;
                            data = Arrays.copyOf(data, data.length + tmpPacket.data.length);
                        }

                        System.arraycopy(tmpPacket.data, 0, data, offset, tmpPacket.data.length);

                        if (i == lastNo) {
                            return data;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return data;
    }

    public ArrayList<B_Notice> createNotice(int versionNo, byte[] data, int totalNotice) {
        return Parser.getInstance().parsingBNotice(versionNo, data, totalNotice);
    }

    public void processNotice(Context context, ArrayList<B_Notice> noticeListArr, ArrayList<B_Notice> hideNoticeList) {

        // The id of whatever is playing: the live channel's sid, a
        // pseudo id, or -1 when it cannot be matched.
        int playingServiceId;
        STBGlobal stbGlobal = STBGlobal.getInstance();
        PlayerManager.MediaType curMedia = stbGlobal.getCurrentPlayerType();
        AVDvbService curAVDvbService = stbGlobal.getCurrentChannelInfo();

        // A live channel gives its sid. VOD and home promotion get fixed ids, so a notice can
        // target them in the same way as a channel.
        if (PlayerManager.MediaType.LIVE == curMedia) {
            if (curAVDvbService != null) {
                playingServiceId  = curAVDvbService.getSid();
            } else {
                playingServiceId = -1;
            }
        } else if (PlayerManager.MediaType.VOD == curMedia) {
            playingServiceId  = Constant.SERVICE_ID_VOD;
        } else if (PlayerManager.MediaType.PROMOTION_HOME == curMedia) {
            playingServiceId  = Constant.SERVICE_ID_HOME_PROMOTION;
        } else {
            playingServiceId  = -1;
        }

        for (B_Notice temp : noticeListArr) {

            if (temp.ServiceID == null) {
                continue;
            }
            // The first character is a marker and is dropped. The rest is a list of ids separated
            // by '|', so "+10002|501" yields 10002 and 501. The split pattern is "[|]" because a
            // bare "|" is regex alternation and would split between every character.
            String tByte = temp.ServiceID.substring(1);
            int nCount = tByte.length();

            if (nCount <= 0) {
                continue;
            }

            String splitChar = "[|]";
            String[] pID = tByte.split(splitChar);

            // The "+" test looks at the whole string, so it takes precedence over "-". An entry of
            // SERVICE_ID_ALL_CHANNEL matches any live channel, and other entries must equal the
            // playing id. A list containing neither sign is ignored.
            if (temp.ServiceID.contains("+")) {
                int nID = 0;
                for (String d : pID) {
                    nID = AndroidUtil.getIntValue(d, -1);

                    if (nID == Constant.SERVICE_ID_ALL_CHANNEL && curMedia == PlayerManager.MediaType.LIVE) {
                        if (temp.Notice_Type == 3) {
                            LogUtil.debug(LOGD, "setAlarm from notice" + " " +
                                    "temp.ServiceID: " + temp.ServiceID + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);

                            Util.getInstance().setAlarm(context, temp);
                        }
                    } else if (nID == playingServiceId && temp.Notice_Type == 3) {
                        LogUtil.debug(LOGD, "setAlarm from notice" + " " +
                                "temp.ServiceID: " + temp.ServiceID + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);

                        Util.getInstance().setAlarm(context, temp);
                    }
                }
            } else if (temp.ServiceID.contains("-")) {
                // "-" lists the services excluded from the notice
                boolean isStop = true;
                // A single match is enough to cancel the notice, so the loop stops there. When no
                // id matches, a type-3 notice is scheduled.
                for (String d : pID) {
                    if (AndroidUtil.getIntValue(d, -1) == playingServiceId) {
                        isStop = false;
                        break;
                    }
                }

                if (isStop) {
                    if (temp.Notice_Type == 3) {
                        LogUtil.debug(LOGD, "setAlarm from notice" + " " +
                                "temp.ServiceID: " + temp.ServiceID + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);

                        Util.getInstance().setAlarm(context, temp);
                    }
                }
            }
        }


        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Clears the controller's stop flag after every notice has been checked, even if the short
        // sleep was interrupted.
        NoticeController.getInstance().setStopFlag(false);
    }


}
