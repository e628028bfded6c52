/*
 * Stand-in for the set-top box's DVB SI service (package com.evtavik.btv.framework.navigator), the other side of
 * IDvbSIService that DvbServiceManager binds. It serves the channels (with a sign-language video URL where the
 * data gives one), programmes (times relative to now), music
 * channels, multiview groups and products of stubs/data/framework/framework.json and records what it is told
 * (current channel URI, whose service id it keeps as the box property LAST_CHANNEL_SID, region, segment id,
 * SI IP config). Under Robolectric the start or a test registers
 * onBind's binder for the ComponentName that DvbServiceManager binds.
 * When a channel whose data has a "dsmcc" entry (a shopping channel's data service) becomes the current one, it
 * sends its DSMCC event to the listeners, as the platform does once it has downloaded the carousel
 * ("downloadMillis" later, 3 s by default): the carousel's folder ("root", beside the data file) and its
 * application's initial file ("app").
 */
package com.evtavik.btv.framework.navigator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.navigator.config.DVBSIIPConfig;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.btv.framework.navigator.program.MusicProgram;
import com.evtavik.btv.framework.navigator.program.MusicProgramList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DvbSIService extends Service {
    private static final long MINUTE = 60 * 1000L;
    /** Programme times are relative to this instant (the start of the current minute when the data is read). */
    private final long mBase = System.currentTimeMillis() / MINUTE * MINUTE;
    private final RemoteCallbackList<OnDvbSICallback> mDvbSICallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<OnDsmccCallback> mDsmccCallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<OnTunerIPStatusCallback> mTunerCallbacks = new RemoteCallbackList<>();
    String regionCode;
    int segId;
    String currentMultiChannel;
    DVBSIIPConfig dvbsiConfig;

    private static String uri(int sid, int ch) {
        return "skbiptv://127.0.0.1:" + (50000 + sid) + "?ch=" + ch + "&sid=" + sid;
    }

    private static ArrayList<String> strings(JSONArray a) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optString(i));
        return list;
    }

    private ArrayList<AVDvbService> channels() {
        ArrayList<AVDvbService> list = new ArrayList<>();
        JSONArray a = FrameworkData.list("channels");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.optJSONObject(i);
            int sid = c.optInt("sid"), ch = c.optInt("ch");
            list.add(new AVDvbService(sid, ch, c.optInt("sub"), c.optString("name"), c.optInt("type", 1), c.optInt("genre"),
                    c.optInt("category"), c.optInt("rating"), c.optInt("res", 1), c.optBoolean("pay"), c.optInt("sample"),
                    uri(sid, ch), c.optString("signLangVideoUrl", null), strings(c.optJSONArray("products"))));
        }
        return list;
    }

    private JSONObject channel(int sid) {
        JSONArray a = FrameworkData.list("channels");
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optInt("sid") == sid) return a.optJSONObject(i);
        }
        return null;
    }

    /** The programmes of one channel whose time overlaps [from, to), in time order. */
    private AVPrograms programs(int sid, long from, long to, int max) {
        ArrayList<AVProgram> list = new ArrayList<>();
        JSONObject c = channel(sid);
        JSONArray a = c != null ? c.optJSONArray("programmes") : null;
        for (int i = 0; a != null && i < a.length() && list.size() < max; i++) {
            JSONObject p = a.optJSONObject(i);
            long start = mBase + p.optInt("start") * MINUTE, end = start + p.optInt("minutes") * MINUTE;
            if (end > from && start < to) {
                list.add(new AVProgram(sid * 100 + i, sid, p.optString("name"), p.optString("description", p.optString("name")),
                        start, end, p.optInt("genre"), p.optInt("rating"), c.optInt("res", 1), p.optBoolean("caption"),
                        p.optBoolean("dolby"), p.optBoolean("dvs"), p.optBoolean("signLanguage"), p.optString("vod")));
            }
        }
        return new AVPrograms(sid, list);
    }

    private AVProgramList programList(String sids, long from, long to, int max) {
        ArrayList<AVPrograms> list = new ArrayList<>();
        for (String sid : sids.split("[|,]")) {
            if (!sid.trim().isEmpty()) list.add(programs(Integer.parseInt(sid.trim()), from, to, max));
        }
        return new AVProgramList(true, list);
    }

    private ArrayList<MultiViewDvbService> multiViews() {
        ArrayList<MultiViewDvbService> list = new ArrayList<>();
        JSONArray a = FrameworkData.list("multiview");
        for (int i = 0; i < a.length(); i++) {
            JSONObject g = a.optJSONObject(i);
            int group = g.optInt("group");
            ArrayList<MultiViewLogicalCell> cells = new ArrayList<>();
            JSONArray sids = g.optJSONArray("cells");
            for (int j = 0; sids != null && j < sids.length(); j++) {
                JSONObject c = channel(sids.optInt(j));
                if (c != null) {
                    cells.add(new MultiViewLogicalCell(group, c.optInt("sid"), c.optInt("ch"), c.optString("name"), uri(c.optInt("sid"), c.optInt("ch"))));
                }
            }
            list.add(new MultiViewDvbService(group, g.optString("name"), cells));
        }
        return list;
    }

    private final IDvbSIService.Stub mBinder = new IDvbSIService.Stub() {
        @Override
        public void setOnDvbSIListener(OnDvbSICallback callback) { if (callback != null) mDvbSICallbacks.register(callback); }

        @Override
        public void clearOnDvbSIListener(OnDvbSICallback callback) { if (callback != null) mDvbSICallbacks.unregister(callback); }

        @Override
        public void setOnDsmccListener(OnDsmccCallback callback) { if (callback != null) mDsmccCallbacks.register(callback); }

        @Override
        public void clearOnDsmccListener(OnDsmccCallback callback) { if (callback != null) mDsmccCallbacks.unregister(callback); }

        @Override
        public void setOnTunerIPStatusListener(OnTunerIPStatusCallback callback) { if (callback != null) mTunerCallbacks.register(callback); }

        @Override
        public void clearOnTunerIPStatusListener(OnTunerIPStatusCallback callback) { if (callback != null) mTunerCallbacks.unregister(callback); }

        @Override
        public AVDvbServiceList getAVDvbServiceList() { return new AVDvbServiceList(true, channels()); }

        @Override
        public MusicDvbServiceList getMusicDvbServiceList() {
            ArrayList<MusicDvbService> list = new ArrayList<>();
            JSONArray a = FrameworkData.list("music");
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.optJSONObject(i);
                list.add(new MusicDvbService(m.optInt("apid"), m.optString("title"), uri(m.optInt("apid"), m.optInt("ch")), 128));
            }
            return new MusicDvbServiceList(true, list);
        }

        @Override
        public MultiViewDvbServiceList getMultiViewDvbServiceList() { return new MultiViewDvbServiceList(true, multiViews()); }

        /** The cells of one group; a group id that matches none gives every cell. */
        @Override
        public MultiViewLogicalCellList getMultiViewLogicalCellList(int groupId) {
            ArrayList<MultiViewLogicalCell> all = new ArrayList<>(), group = new ArrayList<>();
            for (MultiViewDvbService g : multiViews()) {
                all.addAll(g.getMultiViewLogicalCellInfoList());
                if (g.getGroupID() == groupId) group.addAll(g.getMultiViewLogicalCellInfoList());
            }
            return new MultiViewLogicalCellList(true, group.isEmpty() ? all : group);
        }

        @Override
        public String makeMultiViewUri(List<MultiViewLogicalCell> cells) { return ""; }

        @Override
        public ProductList getProductList() {
            ArrayList<Product> list = new ArrayList<>();
            JSONArray a = FrameworkData.list("products");
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.optJSONObject(i);
                list.add(new Product(p.optString("code"), p.optString("name"), p.optString("dsc")));
            }
            return new ProductList(true, list);
        }

        @Override
        public AVProgramList getAVProgramList(int sid) { return programList(String.valueOf(sid), Long.MIN_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE); }

        @Override
        public AVProgramList getMultiAVProgramList(String sids) { return programList(sids, Long.MIN_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE); }

        /** The programme on air now, then the next one. */
        @Override
        public AVProgramList getCurrentAVProgram(int sid) {
            long now = System.currentTimeMillis();
            return programList(String.valueOf(sid), now, Long.MAX_VALUE, 2);
        }

        @Override
        public AVProgramList getMultiAVProgramListByTime(String sids, long startTime, long endTime) {
            return programList(sids, startTime, endTime, Integer.MAX_VALUE);
        }

        @Override
        public AVProgramList getPartialProgramListByCount(int sid, int count) {
            return programList(String.valueOf(sid), System.currentTimeMillis(), Long.MAX_VALUE, count);
        }

        @Override
        public MusicProgramList getMusicProgramList(int apid) {
            ArrayList<MusicProgram> list = new ArrayList<>();
            JSONArray a = FrameworkData.list("music");
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.optJSONObject(i);
                JSONArray songs = m.optInt("apid") == apid ? m.optJSONArray("songs") : null;
                for (int j = 0; songs != null && j < songs.length(); j++) {
                    JSONObject s = songs.optJSONObject(j);
                    long start = mBase + s.optInt("start") * MINUTE;
                    list.add(new MusicProgram(s.optString("name"), s.optString("singer"), start, start + s.optInt("minutes") * MINUTE));
                }
            }
            return new MusicProgramList(true, list);
        }

        @Override
        public void setRegionCode(String code) { regionCode = code; }

        @Override
        public void setSegId(int id) { segId = id; }

        @Override
        public void setCurrentMultiChannel(String sids) { currentMultiChannel = sids; }

        @Override
        public void setCurrentChannelUri(String uri) {
            FrameworkData.currentChannelUri = uri;
            java.util.regex.Matcher sid = java.util.regex.Pattern.compile("[?&]sid=(\\d+)").matcher(uri == null ? "" : uri);
            boolean tuned = sid.find();
            if (tuned) FrameworkData.PROPERTIES.put(com.evtavik.btv.framework.property.PropertyManager.BTV_PROPERTY + ":LAST_CHANNEL_SID", sid.group(1));
            JSONObject c = tuned ? channel(Integer.parseInt(sid.group(1))) : null;
            JSONObject dsmcc = c != null ? c.optJSONObject("dsmcc") : null;
            if (dsmcc != null) {
                File data = new File(System.getProperty("btv.framework.data", "stubs/data/framework/framework.json"));
                String root = new File(data.getAbsoluteFile().getParentFile(), dsmcc.optString("root")).getPath();
                SignalEvent event = new SignalEvent(dsmcc.optInt("eventType", 1), c.optInt("ch"), new AppInfo[] {new AppInfo(dsmcc.optString("app"))});
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    for (int i = mDsmccCallbacks.beginBroadcast() - 1; i >= 0; i--) {
                        try {
                            mDsmccCallbacks.getBroadcastItem(i).onDsmccEvent(root, event);
                        } catch (android.os.RemoteException gone) {
                            // a listener that has gone away gets no event
                        }
                    }
                    mDsmccCallbacks.finishBroadcast();
                }, dsmcc.optLong("downloadMillis", 3000));
            }
        }

        @Override
        public String getEitSectionNumber(int sid) { return ""; }

        @Override
        public void changeDvbsiConfig() {}

        @Override
        public int setApplicationEPGStream(String fileName, int totalAmount, int remainderAmount) { return 0; }

        @Override
        public int setInternetEPGStream() { return 0; }

        @Override
        public int modifyDvbsiConfig(DVBSIIPConfig config) {
            dvbsiConfig = config;
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
