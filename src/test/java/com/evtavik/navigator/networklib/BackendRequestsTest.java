/*
 * Sends the app's own request DTOs through RestApiHelper to a BackendServer on a free loopback
 * port and checks the parsed replies, covering boot and the server calls the app's jobs make.
 * setUp starts a fresh server for each test and points RestApiHelper at a server-list file the
 * server writes, so no test sees another's changes; tearDown stops the server. request wraps a DTO
 * with a fixed common header and a Captured callback, send waits for the reply and requires HTTP
 * 200, and result reads only the result code.
 */
package com.evtavik.navigator.networklib;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.restapi.CommonHeader;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.restapi.RestApiHelperTest;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_009;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_009;
import com.evtavik.navigator.networklib.service.boot.request.RequestBOOT_001;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_027;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_030;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_030;
import com.evtavik.navigator.networklib.service.gw.request.RequestGW_001;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_003;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_014;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_021;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_022;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_024;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_036;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_044;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_057;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_014;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_021;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_024;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_044;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_057;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_130;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_130;
import com.evtavik.navigator.networklib.service.pss.request.RequestPSS_101;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_501;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_503;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_503;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_002;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_006;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_002;
import com.evtavik.navigator.networklib.url.ServerUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import stub.backend.BackendServer;

/**
 * The requests of boot and of the jobs, sent by networklib's RestApiHelper as the app sends them, answered by
 * the back-end stand-in (stub.backend) on a free loopback port named by a server list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestsTest {
    /**
     * Every request carries this id in its header and body, so all tests address the records of
     * the same box.
     */
    private static final String STB = "{STB-1}";
    /**
     * A fresh folder for each test holds the server-list file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which is later read back through
        // server.port().
        server = BackendServer.start(0);
        RestApiHelper.getInstance().init(RuntimeEnvironment.getApplication(),
                server.writeServerList(tmp.newFile("server-list.conf")).getPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps CommonCallback's own handling and also completes a future with the response or the
     * failure, so the test thread can wait for a reply that arrives asynchronously.
     */
    static class Captured<T> extends CommonCallback<T> {
        final CompletableFuture<Response<T>> response = new CompletableFuture<>();

        @Override
        public void onResponse(Call<T> call, Response<T> r) {
            // The superclass call runs first, so the library's handling finishes before the future
            // releases the test.
            super.onResponse(call, r);
            response.complete(r);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            super.onFailure(call, t);
            response.completeExceptionally(t);
        }
    }

    /**
     * Queues the request without waiting and returns its callback; a test that must see a request
     * still pending uses this instead of send.
     */
    private static <T> Captured<T> request(BaseRequestDto dto) {
        Captured<T> callback = new Captured<>();
        RestApiHelper.getInstance().request(new RestApiRequest.Builder(
                new CommonHeader(STB, "1.0.0", "BTV-STB-STANDIN", "127.0.0.1", "token-1"), dto, callback).build());
        return callback;
    }

    private static <T> T send(BaseRequestDto dto) throws Exception {
        // Waits on the callback's future through RestApiHelperTest.await; any status other than
        // 200 fails before the body is read.
        Response<T> response = RestApiHelperTest.await(BackendRequestsTest.<T>request(dto).response);
        assertEquals(200, response.code());
        // The body is returned as whatever T the caller expects, so a wrong type shows up as a
        // ClassCastException in the caller.
        return response.body();
    }

    @Test
    public void bootRequestsAreAnswered() throws Exception {
        RequestBOOT_001 boot = new RequestBOOT_001();
        boot.from = "btv";
        boot.v.mValue = "5.4.2";
        ResponseBOOT_001 bootInfo = send(boot);
        assertEquals("0000", bootInfo.getResult());
        assertEquals("Y", bootInfo.data.settings.dca_virtual_ch_yn);
        assertEquals("101", bootInfo.data.settings.default_ch.iptv.service_id);
        // the boot reply's server list replaced the file's: every server is still this one
        assertEquals("http://127.0.0.1:" + server.port(), ServerUrl.getInstance().getServerUrl("metv").url);

        RequestME_014 bookmarks = new RequestME_014();
        bookmarks.stb_id.mValue = STB;
        bookmarks.group.mValue = "IPTV";
        // A new box has no bookmarks and no watch history; the cast picks the response type for
        // the generic send.
        assertEquals(0, ((ResponseME_014) send(bookmarks)).ch_list.size());
        RequestME_021 watched = new RequestME_021();
        watched.stb_id.mValue = STB;
        watched.entry_no.mValue = "20";
        assertEquals("0", ((ResponseME_021) send(watched)).watch_tot);
        RequestME_036 monthly = new RequestME_036();
        monthly.stb_id.mValue = STB;
        assertEquals("0000", result(monthly));
        RequestME_044 safety = new RequestME_044();
        safety.stb_id.mValue = STB;
        safety.est_type.mValue = "WAT_TME_LIM";
        assertEquals("0", ((ResponseME_044) send(safety)).wat_tme_lim.est_wat_opt);

        RequestUORPS_005 paired = new RequestUORPS_005();
        paired.stb_id.mValue = STB;
        paired.auth_type.mValue = "NUGU_ALBERT";
        // The message marks MP-9002 as the not-yet-paired code, which the pairing test also
        // expects after unpairing.
        assertEquals("not paired yet", "MP-9002", result(paired));

        // In the genre reply the first group has category 0 and nine channels, and the first
        // channel of the third group is 102.
        ResponseEUXP_017 genres = send(new RequestEUXP_017());
        assertEquals("0", genres.channel.get(0).category_id);
        assertEquals(9, genres.channel.get(0).channels.size());
        assertEquals("102", genres.channel.get(2).channels.get(0).service_id);

        ResponseEUXP_030 gnb = send(new RequestEUXP_030());
        // The dock menu id comes from the GNB entry of type NA_03; if none matches it stays null
        // and the dock request is sent with null.
        String dockMenuId = null;
        for (ResponseEUXP_030.SSMMenusItem menu : gnb.gnbs) {
            if ("NA_03".equals(menu.gnb_typ_cd)) dockMenuId = menu.menu_id;
        }
        RequestEUXP_027 dockRequest = new RequestEUXP_027();
        dockRequest.menu_id.mValue = dockMenuId;
        ResponseEUXP_027 dock = send(dockRequest);
        assertEquals("31", dock.blocks.get(2).blk_typ_cd);
        assertEquals("Weather", dock.blocks.get(2).apps.get(0).title);

        RequestME_057 alarm = new RequestME_057();
        alarm.stb_id.mValue = STB;
        alarm.profile_id.mValue = "PF01";
        alarm.conf_type_code.mValue = "ALARM";
        assertEquals("Y", ((ResponseME_057) send(alarm)).conf_data.alarm);

        RequestAMS_009 apps = new RequestAMS_009();
        apps.ui_name.mValue = "BTVUH2V500";
        assertEquals(3, ((ResponseAMS_009) send(apps)).result_data.app_info.size());

        // and the polls that boot starts: the box's token and its subscriber status
        assertEquals("0000", result(new RequestGW_001()));
        RequestPSS_101 pss = new RequestPSS_101();
        pss.stb_id.mValue = STB;
        assertEquals("S01", ((ResponsePSS_101) send(pss)).user.status_code);
        // auto profile detection's push (PROF-130): no phone of B tv is paired yet
        RequestPROF_130 push = new RequestPROF_130();
        // PROF-130 takes stb_id as a plain field, while the ME requests above set mValue on a
        // wrapped field; each DTO is filled the way its class declares it.
        push.stb_id = STB;
        assertEquals(0, ((ResponsePROF_130) send(push)).auto_detect_device_list.size());
    }

    /**
     * Sends with BaseResponseDto as the target type, which is enough for getResult whatever the
     * concrete reply is.
     */
    private static String result(BaseRequestDto dto) throws Exception {
        return BackendRequestsTest.<BaseResponseDto>send(dto).getResult();
    }

    @Test
    public void channelBookmarksAreAddedListedAndDeleted() throws Exception {
        // Two channels are added with ch_type 1 and one with ch_type 2; a request for the unknown
        // service 999 must be refused.
        addChannel("102", "1");
        addChannel("103", "1");
        addChannel("104", "2");
        RequestME_012 unknown = new RequestME_012();
        unknown.stb_id = STB;
        unknown.group = "IPTV";
        unknown.ch_type = "1";
        unknown.svc_id = "999";
        assertNotEquals("0000", result(unknown));

        // The list comes back newest first: added as 102, 103, 104, it is listed as 104, 103, 102.
        assertEquals(Arrays.asList("104", "103", "102"), channels());

        RequestME_013 one = new RequestME_013();
        one.stb_id = STB;
        one.group = "IPTV";
        // isAll_type 0 deletes only the ids named in deleteList.
        one.isAll_type = "0";
        one.deleteList = new ArrayList<>(Arrays.asList("103"));
        assertEquals("0000", result(one));
        assertEquals(Arrays.asList("104", "102"), channels());

        RequestME_013 favourites = new RequestME_013();
        favourites.stb_id = STB;
        favourites.group = "IPTV";
        // isAll_type 3 clears the ch_type 1 entries only, so 104, which was added with ch_type 2,
        // must remain.
        favourites.isAll_type = "3";
        send(favourites);
        assertEquals("the blocked channel stays", Arrays.asList("104"), channels());
    }

    /**
     * Adds one IPTV bookmark and fails the test unless the result is 0000.
     */
    private void addChannel(String sid, String chType) throws Exception {
        RequestME_012 add = new RequestME_012();
        add.stb_id = STB;
        add.group = "IPTV";
        add.ch_type = chType;
        add.svc_id = sid;
        assertEquals("0000", result(add));
    }

    /**
     * Lists the bookmarks without setting a group and returns their service ids in reply order.
     */
    private ArrayList<String> channels() throws Exception {
        RequestME_014 list = new RequestME_014();
        list.stb_id.mValue = STB;
        ArrayList<String> sids = new ArrayList<>();
        for (ResponseME_014.BookMarkInfo b : ((ResponseME_014) send(list)).ch_list) sids.add(b.svc_id);
        return sids;
    }

    @Test
    public void vodIsUnpaidAndTheLicenceIsRefused() throws Exception {
        RequestEUXP_010 synopsisRequest = new RequestEUXP_010();
        synopsisRequest.sris_id.mValue = "CS02";
        synopsisRequest.epsd_id.mValue = "CE0202";
        // The first product of the episode reports possn_yn N, and its price id feeds the pay
        // check below.
        ResponseEUXP_010 synopsis = send(synopsisRequest);
        assertEquals("Night Shift", synopsis.contents.title);
        assertEquals("A blackout leaves the ward running on torches.", synopsis.contents.epsd_snss_cts);
        assertEquals("N", synopsis.contents.products.get(0).possn_yn);

        RequestSCS_PAY001 directView = new RequestSCS_PAY001();
        directView.stb_id = STB;
        directView.sris_id = "CS02";
        RequestSCS_PAY001.ppvItem product = new RequestSCS_PAY001.ppvItem();
        product.prd_prc_id = synopsis.contents.products.get(0).prd_prc_id;
        product.epsd_id = "CE0202";
        directView.ppv_products = new ArrayList<>(Arrays.asList(product));
        // The pay check returns the product with both yn_directview and yn_purchase set to N.
        ResponseSCS_PAY001 view = send(directView);
        assertEquals("0000", view.getResult());
        assertEquals("PP0202", view.ppv_products.get(0).prd_prc_id);
        assertEquals("N", view.ppv_products.get(0).yn_directview);
        assertEquals("N", view.ppv_products.get(0).yn_purchase);

        RequestLIC_003 licence = new RequestLIC_003();
        licence.stb_id = STB;
        // Nothing has been bought, so the licence request must get a result other than 0000.
        assertNotEquals("0000", result(licence));
    }

    @Test
    public void pinIsCheckedAndChangedGivenTheCurrentOne() throws Exception {
        // A fresh server holds 0000 as the adult PIN, so 1234 is refused.
        assertEquals("0000", checkPin("adult", "0000"));
        assertNotEquals("0000", checkPin("adult", "1234"));

        // The change with a wrong current PIN runs first, so the later change from 0000 to 1234
        // proves the failed attempt left 0000 in place.
        assertNotEquals("a wrong current PIN changes nothing", "0000", changePin("adult", "1111", "1234"));
        assertEquals("0000", changePin("adult", "0000", "1234"));
        assertEquals("0000", checkPin("adult", "1234"));
        // Changing the adult PIN leaves the purchase PIN at 0000.
        assertEquals("other PIN types keep theirs", "0000", checkPin("purchase", "0000"));
    }

    private String checkPin(String type, String pin) throws Exception {
        RequestSCS_GW002 check = new RequestSCS_GW002();
        check.stb_id.mValue = STB;
        check.passwd_type.mValue = type;
        check.passwd.mValue = pin;
        return result(check);
    }

    private String changePin(String type, String old, String pin) throws Exception {
        RequestSCS_GW003 change = new RequestSCS_GW003();
        change.stb_id = STB;
        change.password_type = type;
        change.old_password = old;
        change.new_password = pin;
        return result(change);
    }

    @Test
    public void pairingCodeEnteredByTheDevicePairsTheBox() throws Exception {
        RequestUORPS_001 issue = new RequestUORPS_001();
        issue.stb_id.mValue = STB;
        issue.auth_type.mValue = "NUGU_SPEAKER";
        String code = ((ResponseUORPS_001) send(issue)).auth_no;
        assertTrue(code.matches("\\d{6}"));

        RequestUORPS_002 wait = new RequestUORPS_002();
        wait.stb_id.mValue = STB;
        wait.auth_no.mValue = code;
        // Sent without waiting, because the server holds this request open until a device confirms
        // the code.
        Captured<ResponseUORPS_002> confirmed = request(wait);
        // 300 ms plus idling the main looper gives an early reply time to arrive, so a future that
        // is still not done means the request really is being held.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the box waits for the device", confirmed.response.isDone());
        // A confirmation with a code other than the issued one must fail; the ternary makes the
        // wrong code differ even if the issued code is 000000.
        assertFalse(server.state().confirmPairing("000000".equals(code) ? "000001" : "000000", "SPK-9"));
        assertTrue(server.state().confirmPairing(code, "SPK-1"));
        // Once the right code is confirmed, the held request completes with the id of the device
        // that confirmed it.
        assertEquals("SPK-1", RestApiHelperTest.await(confirmed.response).body().device_id);

        RequestUORPS_002 again = new RequestUORPS_002();
        // No stb_id is set; reusing a spent code is refused with MP-9007.
        again.auth_no.mValue = code;
        assertEquals("a code pairs once", "MP-9007", result(again));

        RequestUORPS_005 check = new RequestUORPS_005();
        check.stb_id.mValue = STB;
        check.auth_type.mValue = "NUGU_SPEAKER";
        assertEquals("0000", result(check));
        RequestUORPS_006 unpair = new RequestUORPS_006();
        // UORPS-006 names the box in reqId and answers OK rather than 0000; afterwards the check
        // returns the not-paired code again.
        unpair.reqId.mValue = STB;
        unpair.auth_type.mValue = "NUGU_SPEAKER";
        assertEquals("OK", result(unpair));
        assertEquals("MP-9002", result(check));
    }

    @Test
    public void reservationsAreKeptInStartOrderWithoutRepeats() throws Exception {
        // Added out of start order, with 105 later and 101 earlier; the identical second
        // reservation for 101 is refused as a repeat, and 999 is not in the line-up.
        assertEquals("0000", reserve("105", "2030-01-01T20:00:00"));
        assertEquals("0000", reserve("101", "2030-01-01T19:00:00"));
        assertNotEquals("0000", reserve("101", "2030-01-01T19:00:00"));
        assertNotEquals("not in the line-up", "0000", reserve("999", "2030-01-01T21:00:00"));

        RequestRVS_503 get = new RequestRVS_503();
        get.RVSRequest = new RequestRVS_503.rvsRequest();
        get.RVSRequest.stbID = STB;
        // Sorted by startTime, so 101 comes before 105 although it was added second; the total is
        // 2 because the repeat and the unknown channel were not stored.
        get.RVSRequest.sort = "startTime";
        ResponseRVS_503 list = send(get);
        assertEquals("2", list.RVSResponse.totalCount);
        assertEquals("101", list.RVSResponse.contents.item.get(0).sid);
        assertEquals("105", list.RVSResponse.contents.item.get(1).sid);
    }

    /**
     * Reserves one programme on one channel and returns the result code.
     */
    private String reserve(String sid, String start) throws Exception {
        RequestRVS_501 add = new RequestRVS_501();
        add.RVSRequest = new RequestRVS_501.rvsRequest();
        add.RVSRequest.stbID = STB;
        add.RVSRequest.contents = new RequestRVS_501.contentList();
        RequestRVS_501.contentItem item = new RequestRVS_501.contentItem();
        item.sid = sid;
        item.startTime = start;
        add.RVSRequest.contents.item = new ArrayList<>(Arrays.asList(item));
        return result(add);
    }

    @Test
    public void playedVodGoesIntoTheWatchHistory() throws Exception {
        // Logging a play of episode CE0301 at position 420 puts its series CS03 into the watch
        // history.
        RequestLGS_001 log = new RequestLGS_001();
        log.stb_id = STB;
        log.epsd_id = "CE0301";
        log.cid = "CR0301";
        log.play_position = "420";
        log.visionFactor = "64";
        send(log);

        RequestME_021 watched = new RequestME_021();
        watched.stb_id.mValue = STB;
        ResponseME_021 history = send(watched);
        assertEquals("1", history.watch_tot);
        assertEquals("CS03", history.watchList.get(0).sris_id);
        assertEquals("Little Foxes", history.watchList.get(0).title);

        RequestME_024 last = new RequestME_024();
        last.stb_id.mValue = STB;
        last.epsd_id.mValue = "CE0301";
        // The last watch time read back is the logged play_position.
        assertEquals("420", ((ResponseME_024) send(last)).watch_time);

        RequestME_022 delete = new RequestME_022();
        delete.stb_id = STB;
        // History is deleted by series id, not episode id, after which the total drops back to 0.
        delete.deleteList = new ArrayList<>(Arrays.asList("CS03"));
        send(delete);
        assertEquals("0", ((ResponseME_021) send(watched)).watch_tot);
    }

    @Test
    public void childSafetySetAtBootIsReadBack() throws Exception {
        // Sets a watch-time limit with option 1 and a unit of 2 hours 30 minutes.
        RequestME_045 set = new RequestME_045();
        set.stb_id = STB;
        set.est_type = "WAT_TME_LIM";
        set.wat_tme_lim = new RequestME_045.WatTimeLimit();
        set.wat_tme_lim.est_wat_opt = "1";
        set.wat_tme_lim.est_time_unit = new RequestME_045.WatTimeLimit.EstTimeUnit();
        set.wat_tme_lim.est_time_unit.svc_range = "BTV";
        set.wat_tme_lim.est_time_unit.unit_hh = "2";
        set.wat_tme_lim.est_time_unit.unit_mm = "30";
        assertEquals("0000", result(set));

        RequestME_044 get = new RequestME_044();
        get.stb_id.mValue = STB;
        get.est_type.mValue = "WAT_TME_LIM";
        ResponseME_044 safety = send(get);
        assertEquals("1", safety.wat_tme_lim.est_wat_opt);
        assertEquals("2", safety.wat_tme_lim.est_time_unit.unit_hh);
        // The reply spells the minutes field unit_MM while the request uses unit_mm, so each side
        // is read through the field its class declares.
        assertEquals("30", safety.wat_tme_lim.est_time_unit.unit_MM);
        // Asking for WAT_TME_LIM leaves the other kinds, such as adt_mnu_vis, out of the reply.
        assertNull("only the kind asked for", safety.adt_mnu_vis);
    }
}
