/*
 * Receives raw notice packet buffers, checks them and turns complete sets of packets into notice
 * lists that drive alarms and the on-screen notice. queueNotice runs on the caller's thread: it
 * validates the sync bytes and the CRC-32, parses the buffer through Func and puts the packet on a
 * queue that a single background NoticeLoader thread drains. The loader passes each packet to
 * processing, which filters it and gathers packets until Func reports the set complete. It acts
 * only when the set's version number differs from the last one handled, by clearing notices and
 * alarms or by rebuilding the notice list from the merged packets. The packet list, notice list
 * and last version number are shared state guarded by the controller's own monitor.
 */
package com.evtavik.google.tv.notice;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Only one instance exists, created lazily by getInstance, and creating it starts the loader
 * thread one step below normal priority.
 */
public class NoticeController {
    private final String LOGD = "NoticeController";

    private static NoticeController mNoticeController;
    /**
     * Version number of the last complete packet set acted on; it starts at 0, so a version-0 set
     * counts as already seen until another version has been handled.
     */
    private int                    mLastVersionNumber;
    /**
     * Set true once processing accepts a new complete version; outside this class it is read and
     * reset through isStopFlag and setStopFlag.
     */
    private boolean                StopFlag;

    /**
     * Ends the loader loop when true; the loader sets it on exit, and queueNotice clears it when
     * starting a replacement thread.
     */
    private boolean mIsThreadStop;
    /**
     * Packets gathered toward a complete notice; setPacketList and changePackList replace the
     * stored list as a whole.
     */
    private ArrayList<B_Packet> mPacketList;
    private ArrayList<B_Notice> mNoticeList;
    /**
     * Queue between queueNotice and the loader thread, also used as the monitor for wait and
     * notifyAll; being final keeps both sides locking the same object.
     */
    private final LinkedList<B_Packet> mB_PacketList;

    private NoticeLoader noticeLoaderThread;
    /**
     * Consumer loop that blocks until queueNotice offers a packet, then takes one packet at a time
     * and processes it outside the queue lock, so producers are not held up while a packet is
     * handled.
     */
    private class NoticeLoader extends Thread {
        @Override
        public void run() {
            B_Packet packet;
            try {
                while (!mIsThreadStop) {
                    synchronized (mB_PacketList) {
                        if (mB_PacketList.size() == 0) {
                            // wait releases the queue lock while blocked; an interrupt here throws
                            // InterruptedException, which the catch below turns into the end of
                            // the thread.
                            mB_PacketList.wait();
                        }
                    }

                    // Rechecked after waking, because wait can return without a packet having been
                    // queued; the loop then waits again.
                    if (mB_PacketList.size() == 0) {
                        continue;
                    }

                    synchronized (mB_PacketList) {
                        packet = mB_PacketList.poll();
                    }

                    if (packet != null) {
                        // An exception thrown by processing leaves the loop through the catch, so
                        // one failing packet ends this thread until queueNotice starts a new one.
                        processing(packet);
                    }
                }

                // Thread.interrupted also clears the thread's interrupt flag.
                if (Thread.interrupted()) {
                    SSMUtil.print(LOGD, "Thread.interrupted()");
                    mIsThreadStop = true;
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "NoticeLoader Error: " + e.getMessage());
            } finally {
                // Clearing the reference and setting the stop flag let queueNotice detect the
                // ended thread and start another.
                mIsThreadStop = true;
                noticeLoaderThread = null;
            }
        }
    };


    private NoticeController() {
        mLastVersionNumber = 0;
        StopFlag = false;
        mIsThreadStop = false;
        mPacketList = new ArrayList<>();
        mNoticeList = new ArrayList<>();
        mB_PacketList = new LinkedList<>();

        noticeLoaderThread = new NoticeLoader();
        if (ServerGlobal.mIsThreadDebug) {
            noticeLoaderThread.setName("NoticeLoader");
        }
        noticeLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        noticeLoaderThread.start();
    }

    /**
     * Synchronized on the class so concurrent first calls build one controller and start one
     * loader thread.
     */
    public static synchronized NoticeController getInstance() {
        if (mNoticeController == null) {
            mNoticeController = new NoticeController();
        }

        return mNoticeController;
    }

    public boolean isStopFlag() {
        return StopFlag;
    }

    public void setStopFlag(boolean stopFlag) {
        StopFlag = stopFlag;
    }

    /**
     * Validation runs in this order: sync bytes, then the CRC over the whole packet, then parsing.
     * Only a bad sync byte asks NoticeManager for a delay; CRC and parse failures drop the buffer
     * with just a log line.
     */
    public void queueNotice(byte[] buffer) {
        LogUtil.debug(LOGD, "queueNotice called ");
        // The loader is restarted before any validation, so even a rejected buffer revives a
        // thread that ended after an exception or interrupt.
        if (mIsThreadStop || noticeLoaderThread == null) {
            mIsThreadStop = false;
            noticeLoaderThread = new NoticeLoader();
            if (ServerGlobal.mIsThreadDebug) {
                noticeLoaderThread.setName("NoticeLoader");
            }
            noticeLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
            noticeLoaderThread.start();
        }

        if (!checkSyncByte(buffer)) {
            LogUtil.debug(LOGD, "sync byte is incorrect!!!");
            NoticeManager.getInstance().delay();
            return;
        }

        if (!checkCrc32(buffer)) {
            LogUtil.debug(LOGD, "crc is incorrect!!!");
            return;
        }

        B_Packet packet = data2Packet(buffer);
        if (packet == null) {
            LogUtil.debug(LOGD, "It's an incorrect Packet!!!");
            return;
        }

        synchronized(mB_PacketList) {
            mB_PacketList.offer(packet);
            // notifyAll must be called while holding the queue's lock, which is why it sits inside
            // this block.
            mB_PacketList.notifyAll();
        }
    }

    /**
     * Runs on the loader thread holding the controller's monitor, the same lock the list and
     * version accessors use. The order matters: the packet joins the packet list before
     * completeness is checked, and the last version number is updated only after the set is
     * complete, so packets of a version already acted on are not added again.
     */
    private synchronized void processing(B_Packet packet) {

        LogUtil.info(LOGD, "processing()");
        if (packet == null) {
            LogUtil.debug(LOGD, "It's an incorrect Packet!!!");
            return;
        }

        if (!checkProtocolVersion(packet)) {
            LogUtil.debug(LOGD, "It's an invalid Protocol version!!! Protocol Version: "+packet.Protocol_Version);
            return;
        }

        if (!checkValidVersionNumber(packet)) {
            LogUtil.debug(LOGD, "It's an invalid VersionNumber!!!");
            return;
        }

        if (!checkInValidPacketNumber(packet)) {
            LogUtil.debug(LOGD, "It's an invalid Packet number!!!");
            return;
        }

        ArrayList<B_Packet> packetList = getPacketList();
        if (hasPacket(packet, packetList)) {
            LogUtil.debug(LOGD, "I already have!!!");
            return;
        }

        if (!insertPacketList(packet, packetList)){
            LogUtil.debug(LOGD, "Fail to insert a PacketList!!!");
            return;
        }

        if (!checkCompleteNotice(packet, packetList)) {
            LogUtil.debug(LOGD, "Can not Search a Complete Notice!!!");
            return;
        }

        // Has a side effect: a version that differs from the last one becomes the new last
        // version. Example: last version 3, a complete version-4 set arrives, the last version
        // becomes 4 and processing continues; a complete set with the same version as the last one
        // only requests a delay.
        if (!verifyPacketDataVersionNumber(packet)) {
            LogUtil.debug(LOGD, "It's an same version Packet Data!!!");
            NoticeManager.getInstance().delay();
            return;
        }

        // Set for every new complete version before its notice type is examined, so types other
        // than 0x03 also set it.
        StopFlag = true;

        LogUtil.debug(LOGD, String.format("VersionNumber: %d, NoticeType: %d",
                packet.Version_Number, packet.Notice_Type));
        // Type 0x04 removes all notices, their alarms and the stored packets, then requests a
        // delay.
        if (packet.Notice_Type == 0x04) {
            processEMPTY(getNoticeList());
            NoticeManager.getInstance().delay();
            return;
        }

        // Apart from 0x04, only type 0x03 goes on to build notices.
        if (packet.Notice_Type != 0x03) {
            LogUtil.debug(LOGD, "currentPacket.Notice_Type is not 3 or 4, so delay 30 seconds");
            NoticeManager.getInstance().delay();
            return;
        }

        // Only this packet's own payload, decoded with the platform default charset, is tested for
        // the text EMPTY; the merged payload of the set is built later.
        String data = null;
        if (packet.data != null && packet.data.length > 0) {
            data = new String(packet.data);

            LogUtil.debug(LOGD, String.format("data: [%s]", data));
        } else {
            LogUtil.debug(LOGD, "data is empty");
        }

        // An EMPTY payload clears notices, alarms and packets as type 0x04 does, but without
        // requesting a delay.
        if (data != null && "EMPTY".equals(data)) {
            processEMPTY(getNoticeList());
            return;
        }

        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        // Hidden through runOnUiThread because this code runs on the loader thread and Android
        // views must be changed on the main thread.
        if(mainActivity!=null)
            mainActivity.runOnUiThread(mainActivity::newMessageNoticeHide);

        // Stays -1 when live TV has no current channel or the player type is none of the three
        // checked below.
        int currentChannelServiceId = -1;

        STBGlobal mStbGlobal = STBGlobal.getInstance();

        PlayerManager.MediaType currentPlayerType = mStbGlobal.getCurrentPlayerType();
        AVDvbService currentChannel = mStbGlobal.getCurrentChannelInfo();

        if(PlayerManager.MediaType.LIVE == currentPlayerType){
            if(currentChannel != null){
                currentChannelServiceId = currentChannel.getSid();
            }
        }else if(PlayerManager.MediaType.VOD == currentPlayerType){
            currentChannelServiceId = 10000; // VOD
        }else if(PlayerManager.MediaType.PROMOTION_HOME== currentPlayerType){
            currentChannelServiceId = 10001; // 프로모션 홈
        }

        // 이전 채널의 예약 정보를 제거
        for(B_Notice temp : getNoticeList()){
            // The first character of ServiceID is dropped and the rest split on '|', so "+5|7"
            // gives "5" and "7". This loop only releases alarms; every notice leaves the list
            // afterwards either way.
            String[] serviceIdTMP = temp.ServiceID.substring(1).split("[|]");
            // A listed-channel notice releases its alarm when an entry equals the current service
            // id, and an entry of 10002 matches whenever live TV is playing. Example: "+5|7" on
            // live service 7 releases; on service 9 the alarm stays.
            if(temp.ServiceID.contains("+")){ // 지정 채널(+)의 경우

                for(String sID : serviceIdTMP){
                    int intSid = AndroidUtil.getIntValue(sID, -1);

                    if(intSid == 10002 && currentPlayerType == PlayerManager.MediaType.LIVE){
                        LogUtil.debug(LOGD, "releaseAlarm from notice temp.ServiceID: " + temp.ServiceID
                                + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);
                        Util.getInstance().releaseAlarm(STBGlobal.getInstance(), temp); // 알람 해제

                    }else if(intSid == currentChannelServiceId){
                        LogUtil.debug(LOGD, "releaseAlarm from notice temp.ServiceID: " + temp.ServiceID
                                + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);
                        Util.getInstance().releaseAlarm(STBGlobal.getInstance(), temp); // 알람 해제
                    }
                }
            }else if(temp.ServiceID.contains("-")){
                // 지정채널 외(-)의 경우 현재 채널이 serviceIdTMP에 있으면 그대로 두고
                // serviceIdTMP에 없으면 알람을 해제한다
                boolean isRemove = true;

                // Example: "-5|7" keeps the alarm on service 7 and releases it on service 9 or in
                // VOD (10000).
                for(String stringID : serviceIdTMP){
                    if(AndroidUtil.getIntValue(stringID, -1) == currentChannelServiceId){
                        isRemove = false;
                        break;
                    }
                }

                if(isRemove){
                    LogUtil.debug(LOGD, "releaseAlarm from notice temp.ServiceID: " + temp.ServiceID
                            + "temp.Stime: " + temp.Stime + "temp.Etime: " + temp.Etime);
                    Util.getInstance().releaseAlarm(STBGlobal.getInstance(), temp); // 알람 해제
                }
            }
        }

        // Drops every notice, including those whose alarms were left in place above.
        getInstance().clearNoticeList();

        LogUtil.debug(LOGD, "before packetList.size(): " + packetList.size());

        // Example: with packets of versions 3 and 4 stored and the last version now 4, only the
        // version-4 packets stay in the shared list.
        packetList = getCurrentVersionNumberPacket(packetList);
        //클래스 전역변수에 적용하기
        changePackList(packetList);

        // Merges this packet with the stored set through Func and builds the notices; on failure
        // the notice list stays empty because it was cleared above.
        ArrayList<B_Notice> newNoticeList = packet2Notice(packet, packetList);
        if (newNoticeList == null) {
            LogUtil.debug(LOGD, "Fail to create a NoticeList!!!");
            return;
        }

        ArrayList<B_Notice> noticeList = getNoticeList();
        if (!insertNoticeList(newNoticeList, noticeList)) {
            LogUtil.debug(LOGD, "Fail to insert NoticeList!!!");
            return;
        }

        processNotice(newNoticeList, noticeList);
    }

    /**
     * Takes no lock of its own; its only caller, processing, already holds the controller's
     * monitor.
     */
    private void changePackList(ArrayList<B_Packet> packetList){
        LogUtil.debug(LOGD, "changePackList call");
        mPacketList = packetList;

        if(mPacketList != null){
            LogUtil.debug(LOGD, "after mPacketList.size(): " + mPacketList.size());
        }
    }

    private boolean checkProtocolVersion(B_Packet packet) {
        LogUtil.debug(LOGD, "checkProtocolVersion call");
        if (packet != null) {
            return (packet.Protocol_Version == 2);
        }

        return false;
    }

    /**
     * Returns true when the packet is valid. Example: packet 2 with last packet 3 passes; packet 4
     * with last packet 3 fails.
     */
    private boolean checkInValidPacketNumber(B_Packet packet) {
        LogUtil.debug(LOGD, "checkInValidPacketNumber call");
        if (packet != null) {
            return (packet.Packet_Number <= packet.Last_Packet_Number);
        }

        return false;
    }

    // 펙킷중 현재 버전번호와 동일한 펙킷만 가져온다
    private ArrayList<B_Packet> getCurrentVersionNumberPacket(ArrayList<B_Packet> packetList){
        LogUtil.debug(LOGD, "getCurrentVersionNumberPacket call");

        int currentVersionNumber = getLastVersionNumber();
        ArrayList<B_Packet> resultPacket = new ArrayList<>();
        for(B_Packet packet : packetList){
            if(packet.Version_Number == currentVersionNumber){
                resultPacket.add(packet);
            }
        }
        return resultPacket;
    }

    /**
     * Reads the first three bytes as one big-endian value and accepts the buffer only when it
     * equals 0x434343; null or fewer than three bytes fail.
     */
    private boolean checkSyncByte(byte[] buffer) {
        LogUtil.debug(LOGD, "checkSyncByte call");
        boolean isValid = false;

        if (buffer != null && buffer.length >= 3) {
            long syncByte = (buffer[0] << 16);
            syncByte |= (buffer[1] << 8);
            syncByte |= buffer[2];

            if (syncByte == 0x434343L) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Bytes up to the CRC are hashed and compared with the four-byte CRC stored in the packet; a
     * length of 4 or less from Util.getPacketLength is rejected first.
     */
    private boolean checkCrc32(byte[] buffer) {
        LogUtil.info(LOGD, "checkCrc32 call");
        if (buffer == null) {
            return false;
        }

        int packetLength = Util.getInstance().getPacketLength(buffer);
        if (packetLength <= 4) {
            return false;
        }

        // Example: a returned length of 20 becomes 30, the CRC is computed over bytes 0 to 25 and
        // compared with bytes 26 to 29.
        packetLength += 10;
        int crcPosition = packetLength - 4;
        // The check needs buffer.length to be at least crcPosition + 4, so a buffer that ends
        // exactly at the CRC is accepted.
        if (buffer.length < crcPosition + 4) {
            return false;
        }

        long localCrc = calculateCrc32Mpeg2(buffer, crcPosition);
        long serverCrc = convertLong(buffer, crcPosition);
        LogUtil.info(LOGD, String.format("local crc : %x, server crc : %x", localCrc, serverCrc));

        if (localCrc == serverCrc) {
            return true;
        }

        return false;
    }

    /**
     * CRC-32/MPEG-2 over bytes 0 to size - 1: most significant bit first, initial value
     * 0xFFFFFFFF, polynomial 0x04C11DB7, no reflection and no final XOR. Masking after each shift
     * keeps an unsigned 32-bit value comparable with convertLong.
     */
    private long calculateCrc32Mpeg2(byte[] bytes, int size) {
        long crcInit = 0xFFFFFFFFL;
        long crcPoly = 0x04c11db7;
        long crcValue = crcInit;
        for (int i = 0; i < size; i++) {
            byte b = bytes[i];

            // Puts the byte into the top eight bits of the register before its bits are shifted
            // out one by one.
            crcValue = (crcValue ^ (long)(b << 24));

            for (int j = 0; j < 8; j++) {
                if ((crcValue & 0x80000000L) != 0) {
                    crcValue = 0xffffffffL & ((crcValue << 1) ^ crcPoly);
                } else {
                    crcValue = 0xffffffffL & (crcValue << 1);
                }
            }
        }

        return 0xFFFFFFFFL & crcValue;
    }

    /**
     * Reads four bytes at position as an unsigned big-endian value; masking each byte with 0xFF
     * stops sign extension. Returns 0 for null or a buffer too short.
     */
    private long convertLong(byte[] buffer, int position) {
        if (buffer == null) {
            return 0;
        }
        if (buffer.length < position + 4) {
            return 0;
        }

        long value = ((buffer[position] & 0xFFL) << 24);
        value |= ((buffer[position + 1] & 0xFFL) << 16);
        value |= ((buffer[position + 2] & 0xFFL) << 8);
        value |= (buffer[position + 3] & 0xFFL);

        return value;
    }

    private boolean verifyPacketDataVersionNumber(B_Packet packet) {
        LogUtil.debug(LOGD, "verifyPacketDataVersionNumber call");
        if (packet == null) {
            return false;
        }

        if (getLastVersionNumber() != packet.Version_Number) {
            setLastVersionNumber(packet.Version_Number);
        } else {
            return false;
        }

        return true;
    }

    private boolean checkValidVersionNumber(B_Packet packet) {
        LogUtil.debug(LOGD, "checkValidVersionNumber call");
        if (packet != null) {
            return (packet.Version_Number <= 255);
        }

        return false;
    }

    private B_Packet data2Packet(byte[] buffer) {
        LogUtil.debug(LOGD, "data2Packet call");
        return Func.getInstance().createPacket(buffer);
    }

    /**
     * Duplicate means the same version, packet number and last packet number, with payloads whose
     * String hash codes match after decoding with the platform default charset.
     */
    private boolean hasPacket(B_Packet packet, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "hasPacket call");
        if (packet != null && packetList != null) {
            for (B_Packet temp : packetList) {
                if (packet.Version_Number == temp.Version_Number) {
                    if (packet.Packet_Number == temp.Packet_Number) {
                        if (packet.Last_Packet_Number == temp.Last_Packet_Number) {
                            String tempData1 = new String(packet.data);
                            String tempData2 = new String(temp.data);
                            if (tempData1.hashCode() == tempData2.hashCode()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The packet is added only when its version differs from the last one acted on; the list is
     * then stored back, and the result is always true.
     */
    private boolean insertPacketList(B_Packet packet, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "insertPacketList call");
        int currentVersionNumber = getLastVersionNumber();
        if (packet != null && packetList != null) {
            if (packet.Version_Number != currentVersionNumber) {
                packetList.add(packet);
            }
        }

        return setPacketList(packetList);
    }

    private boolean checkCompleteNotice(B_Packet packet, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "checkCompleteNotice call");
        return Func.getInstance().checkCompleteNotice(packet, packetList);
    }

    private ArrayList<B_Notice> packet2Notice(B_Packet packet, ArrayList<B_Packet> packetList) {
        LogUtil.debug(LOGD, "packet2Notice call");
        byte[] mergeData = Func.getInstance().mergePacket(packet, packetList);
        return Func.getInstance().createNotice(packet.Notice_Type, mergeData, packet.Version_Number);
    }

    /**
     * With a last version above 0 the new notices are appended; otherwise existing notices are
     * replaced. processing clears the list first, so in either case it ends up holding only the
     * new notices.
     */
    private boolean insertNoticeList(ArrayList<B_Notice> newNoticeList, ArrayList<B_Notice> noticeList){
        LogUtil.debug(LOGD, "insertNoticeList call");
		if (newNoticeList == null || noticeList == null) {
            return false;
        }

        if (getLastVersionNumber() > 0) {
            noticeList.addAll(newNoticeList);
        } else{
            if(noticeList.size() > 0){
                noticeList.clear();
                noticeList.addAll(newNoticeList);
            } else {
                noticeList.addAll(newNoticeList);
            }
        }

        return setNoticeList(noticeList);
    }

    private void processNotice(ArrayList<B_Notice> newNoticeList, ArrayList<B_Notice> noticeList) {
        LogUtil.debug(LOGD, "processNotice call");
        Func.getInstance().processNotice(STBGlobal.getInstance(), newNoticeList, noticeList);
    }

    /**
     * Removes the first notice with matching version and notice number; the break right after
     * remove matters, since continuing a for-each over an ArrayList after removing from it can
     * throw ConcurrentModificationException. Returns false only for null arguments.
     */
    public boolean removeEndTimeNotice(B_Notice removeNotice, ArrayList<B_Notice> noticeList){
        LogUtil.debug(LOGD, "removeEndTimeNotice call");
		if (removeNotice == null || noticeList == null){
			return false;
		}

		for (B_Notice notice : noticeList){
			LogUtil.debug(LOGD, "removeEndTimeNotice call :: notice.VersionNumber: "+notice.VersionNumber+" notice.NoticeNumber: "+notice.NoticeNumber);
			LogUtil.debug(LOGD, "removeEndTimeNotice call :: removeNotice.VersionNumber: "+removeNotice.VersionNumber+" removeNotice.NoticeNumber: "+removeNotice.NoticeNumber);

			if (notice.VersionNumber == removeNotice.VersionNumber
					&& notice.NoticeNumber == removeNotice.NoticeNumber){
				noticeList.remove(notice);
				break;
			}
		}

		return setNoticeList(noticeList);
	}

    /**
     * These accessors share the controller's monitor with processing, so a caller on another
     * thread waits until the current packet has been handled.
     */
    public synchronized int getLastVersionNumber() {
        LogUtil.debug(LOGD, "getLastVersionNumber call mLastVersionNumber: "+mLastVersionNumber);
        return mLastVersionNumber;
    }

    public synchronized void setLastVersionNumber(int value) {
        mLastVersionNumber = value;
        LogUtil.debug(LOGD, "setLastVersionNumber call mLastVersionNumber: "+value);
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect the shared state.
     */
    public synchronized ArrayList<B_Packet> getPacketList() {
        LogUtil.debug(LOGD, "getPacketList call mPacketList.size(): "+mPacketList.size());
        return mPacketList;
    }

    public synchronized boolean setPacketList(ArrayList<B_Packet> packetList) {
        this.mPacketList = packetList;
        LogUtil.debug(LOGD, "setPacketList call mPacketList.size(): "+mPacketList.size());
        return true;
    }

    public synchronized ArrayList<B_Notice> getNoticeList() {
        LogUtil.debug(LOGD, "getNoticeList call mNoticeList.size(): "+mNoticeList.size());
        return mNoticeList;
    }

    public synchronized boolean setNoticeList(ArrayList<B_Notice> noticeList) {
        this.mNoticeList = noticeList;
        LogUtil.debug(LOGD, "setNoticeList call mNoticeList.size(): "+mNoticeList.size());
        return true;
    }

    /**
     * Clears in place, so references already handed out by getNoticeList see the list empty.
     */
    public synchronized boolean clearNoticeList() {
        mNoticeList.clear();
        LogUtil.debug(LOGD, "clearNoticeList call mNoticeList.size(): "+mNoticeList.size());
        return true;
    }

    public synchronized boolean clearPacketList() {
        mPacketList.clear();
        LogUtil.debug(LOGD, "clearPacketList call mPacketList.size(): "+mPacketList.size());
        return true;
    }

    /**
     * Releases the alarm of each notice in the given list, then empties the stored notice and
     * packet lists. The last version number is kept, so the same version is not acted on again.
     */
    public void processEMPTY(ArrayList<B_Notice> noticeList){
        LogUtil.debug(LOGD, "call processEMPTY");
        // notice 제거용 수신 시 전체 삭제
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        if(mainActivity!=null)
            mainActivity.runOnUiThread(mainActivity::newMessageNoticeHide);

        for(B_Notice bNotice : noticeList){
            Util.getInstance().releaseAlarm(STBGlobal.getInstance(), bNotice);
        }

        getInstance().clearNoticeList();
        getInstance().clearPacketList();

    }
}
