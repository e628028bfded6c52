/*
 * Each test starts a loopback HTTP server, writes a server list naming it for the euxp, nps, boot
 * and metv services, and inits RestApiHelper with that file. Requests go out through send, which
 * builds a RestApiRequest with fixed common headers and a Captured callback. await then runs the
 * main looper until the reply or the failure future completes, and nextRequest reads what the
 * server received. The tests check DTO mapping, headers and query, caching, error bodies, parse
 * failures, server lists from the boot reply or from the assets, and where a METV request is
 * routed.
 */
package com.evtavik.navigator.networklib.restapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;
import com.evtavik.navigator.networklib.LoopbackServer;
import com.evtavik.navigator.networklib.LoopbackServer.Exchange;
import com.evtavik.navigator.networklib.LoopbackServer.Reply;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.base.ResponseResultDto;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.saver.SaverManager;
import com.evtavik.navigator.networklib.service.boot.request.RequestBOOT_001;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_003;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_003;
import com.evtavik.navigator.networklib.service.metv.METVManager;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_091;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_211;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_551;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_551;
import com.evtavik.navigator.networklib.url.ServerUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * RestApiHelper as the app uses it: init with a server list that points at a loopback server,
 * then requests with the common headers and a CommonCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RestApiHelperTest {
    /**
     * Holds the server list file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        // Each service named here is listed against the loopback server, so the requests of these
        // tests land on it. The list is written before init because init reads it from its path.
        File list = server.writeServerList(tmp.newFile("server-list.conf"), "euxp:0", "nps:1", "boot:0", "metv:0");
        RestApiHelper.getInstance().init(RuntimeEnvironment.getApplication(), list.getPath());
    }

    @After
    public void tearDown() {
        // Closing the server after each test frees its port for the next setUp.
        server.close();
    }

    /**
     * Records the outcome of one call. Each override runs CommonCallback's own handling first and
     * then completes a future, so a test can wait for the reply or the failure and check that the
     * other never came.
     */
    static class Captured<T> extends CommonCallback<T> {
        final CompletableFuture<Response<T>> response = new CompletableFuture<>();
        final CompletableFuture<Throwable> failure = new CompletableFuture<>();

        @Override
        public void onResponse(Call<T> call, Response<T> r) {
            super.onResponse(call, r);
            response.complete(r);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            super.onFailure(call, t);
            failure.complete(t);
        }

        Response<T> reply() throws Exception {
            return await(response);
        }
    }

    /** The reply, which comes on the main looper (run here, the test's thread). */
    public static <T> T await(CompletableFuture<T> reply) throws Exception {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all.
        // Idling is what runs the callbacks posted to the main looper, so without it the future
        // would never complete.
        for (int i = 0; i < 1000 && !reply.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With a zero timeout, get returns the value at once if the future is done and throws
        // TimeoutException otherwise, so a reply that never came fails the test here.
        return reply.get(0, TimeUnit.SECONDS);
    }

    private static <T> Captured<T> send(BaseRequestDto dto, int cacheType) {
        Captured<T> callback = new Captured<>();
        CommonHeader header = new CommonHeader("stb-1", "1.0.0", "model-1", "127.0.0.1", "token-1");
        // A null Call means no manager took the DTO, so asserting non-null catches a request that
        // was never sent.
        assertNotNull(RestApiHelper.getInstance().request(
                new RestApiRequest.Builder(header, dto, callback).setCacheType(cacheType).build()));
        return callback;
    }

    private static RequestEUXP_003 menu(String menuId) {
        RequestEUXP_003 request = new RequestEUXP_003();
        request.menu_id.mValue = menuId;
        return request;
    }

    private Exchange nextRequest() throws InterruptedException {
        // Returns null if nothing arrives within 10 s, and the next field read on the exchange
        // then fails the test.
        return server.received.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestsOfTwoServicesComeBackAsTheirDtos() throws Exception {
        // The euxp handler echoes the IF and menu_id query values and adds one block whose menu_id
        // ends in "-1", so M100 comes back with a block M100-1.
        server.answer("/euxp/v5/menu/block", e -> new Reply(200, "{\"result\":\"0000\",\"IF\":\"" + e.query.get("IF")
                + "\",\"menu_id\":\"" + e.query.get("menu_id") + "\",\"blocks\":[{\"menu_id\":\"" + e.query.get("menu_id") + "-1\"}]}"));
        server.answer("/nps/v5/reqToken", e -> {
            JsonObject body = JsonParser.parseString(e.body).getAsJsonObject().getAsJsonObject("body");
            // Builds the token from the two device ids in the posted body, so host-1 and guest-2
            // give "host-1/guest-2" only if the body reached the server intact.
            String token = body.get("host_deviceid").getAsString() + "/" + body.get("guest_deviceid").getAsString();
            return new Reply(200, "{\"header\":{\"result\":\"0000\"},\"body\":{\"pairing_token\":\"" + token + "\"}}");
        });

        ResponseEUXP_003 blocks = RestApiHelperTest.<ResponseEUXP_003>send(menu("M100"), 0).reply().body();
        assertEquals("0000", blocks.getResult());
        assertEquals("IF-EUXP-003", blocks.mIF);
        assertEquals("M100", blocks.menu_id);
        assertEquals("M100-1", blocks.blocks.get(0).menu_id);
        Exchange get = nextRequest();
        assertEquals("GET", get.method);
        assertEquals("stb-1", get.headers.getFirst("Client_ID"));
        assertEquals("token-1", get.headers.getFirst("Token"));
        assertFalse("empty items stay out of the query", get.query.containsKey("stb_id"));

        RequestNPS_551 pairing = new RequestNPS_551();
        pairing.header = new RequestNPS_551.headerItem();
        pairing.header.if_no = "IF-NPS-551";
        pairing.body = new RequestNPS_551.bodyItem();
        pairing.body.host_deviceid = "host-1";
        pairing.body.guest_deviceid = "guest-2";
        ResponseNPS_551 token = RestApiHelperTest.<ResponseNPS_551>send(pairing, 0).reply().body();
        assertEquals("0000", token.getResult());
        assertEquals("host-1/guest-2", token.body.pairing_token);
        Exchange post = nextRequest();
        assertEquals("POST", post.method);
        JsonObject sent = JsonParser.parseString(post.body).getAsJsonObject();
        assertEquals("IF-NPS-551", sent.getAsJsonObject("header").get("if_no").getAsString());
        // The posted JSON has exactly two top-level members, header and body.
        assertEquals(2, sent.size());

        // a DTO that no manager accepts is not sent
        assertNull(RestApiHelper.getInstance().request(new RestApiRequest.Builder(
                new CommonHeader("stb-1", "1", "m", "127.0.0.1", "t"), new BaseRequestDto(), new Captured<>()).build()));
    }

    @Test
    public void onlyASuccessfulResultIsCached() throws Exception {
        // The handler returns the menu_id as the result code, so the menu id chooses between a
        // failing and a successful reply.
        server.answer("/euxp/v5/menu/block", e -> new Reply(200, "{\"result\":\"" + e.query.get("menu_id") + "\"}"));

        send(menu("9001"), 1).reply();
        // Result 9001 is not a success, so even with cache type 1 nothing is stored in memory for
        // this response class.
        assertNull(SaverManager.getInstance().getMemory(ResponseEUXP_003.class));

        Object body = send(menu("0000"), 1).reply().body();
        // assertSame shows that the cache holds the very body object handed to the callback.
        assertSame(body, SaverManager.getInstance().getMemory(ResponseEUXP_003.class));
    }

    @Test
    public void httpErrorKeepsItsResultBodyAndMalformedReplyFails() throws Exception {
        // Menu id "down" gets a 503 with a JSON error body; any other id gets a 200 whose body is
        // HTML.
        server.answer("/euxp/v5/menu/block", e -> "down".equals(e.query.get("menu_id"))
                ? new Reply(503, "{\"result\":\"GW-503\",\"reason\":\"busy\"}")
                : new Reply(200, "<html>not json</html>"));

        Response<ResponseEUXP_003> error = RestApiHelperTest.<ResponseEUXP_003>send(menu("down"), 0).reply();
        assertEquals(503, error.code());
        // On a non-2xx status Retrofit leaves body null and keeps the payload in errorBody, which
        // is parsed here by hand.
        assertNull(error.body());
        ResponseResultDto result = new Gson().fromJson(error.errorBody().string(), ResponseResultDto.class);
        assertEquals("GW-503", result.getResult());
        assertEquals("busy", result.getReason());

        Captured<ResponseEUXP_003> malformed = send(menu("bad"), 0);
        // HTML parsed as JSON fails with MalformedJsonException, delivered to onFailure; the
        // response future staying open shows that onResponse was not called as well.
        assertTrue(await(malformed.failure) instanceof MalformedJsonException);
        assertFalse(malformed.response.isDone());
    }

    @Test
    public void bootReplyServerListIsUsedForLaterRequests() throws Exception {
        // The boot reply lists euxp at the loopback address and port, with direct set to "1".
        server.answer("/boot/v1/info", e -> new Reply(200, "{\"code\":\"0000\",\"data\":{\"server_info\":[{\"id\":\"euxp\","
                + "\"address\":\"http://127.0.0.1\",\"port\":\"" + server.port() + "\",\"direct\":\"1\"}]}}"));
        // Registered without the euxp prefix, so only a request that the new list routes straight
        // to this path gets the "direct" reply.
        server.answer("/v5/menu/block", e -> new Reply(200, "{\"result\":\"0000\",\"menu_id\":\"direct\"}"));

        RequestBOOT_001 boot = new RequestBOOT_001();
        boot.from = "btv";
        boot.sn.mValue = "SN-1";
        assertEquals("0000", RestApiHelperTest.<ResponseBOOT_001>send(boot, 0).reply().body().getResult());
        Exchange sent = nextRequest();
        // The boot request carries its interface id and serial number as query values.
        assertEquals("/boot/v1/info", sent.path);
        assertEquals("IF-BOOT-001", sent.query.get("if_id"));
        assertEquals("SN-1", sent.query.get("sn"));

        // euxp is now a direct server: no "/euxp" gateway prefix
        assertEquals("direct", RestApiHelperTest.<ResponseEUXP_003>send(menu("M1"), 0).reply().body().menu_id);
    }

    @Test
    public void withoutConfigFileTheAssetListThenTheDefaultsAreRead() {
        // The named file does not exist, so init falls back to reading the server list from the
        // app's assets.
        RestApiHelper.getInstance().init(RuntimeEnvironment.getApplication(), new File(tmp.getRoot(), "none.conf").getPath());

        assertEquals("http://127.0.0.1:18080", ServerUrl.getInstance().getServerUrl("euxp").url);
        // As read from the asset list, euxp is a gateway entry.
        assertTrue(ServerUrl.getInstance().getServerUrl("euxp").isGW);
        assertEquals("not in the asset: default", "YOUR_API_KEY", ServerUrl.getInstance().getServerUrl("dest").url);
    }

    /** A comment list asked for after the home UI's production dock list goes to the METV server, not the gateway. */
    @Test
    public void commentListAfterTheGatewaysDockListGoesToMetv() {
        METVManager metv = new METVManager();
        CommonHeader header = new CommonHeader("stb-1", "1.0.0", "model-1", "127.0.0.1", "token-1");
        RequestME_211 dock = new RequestME_211();
        dock.isPrdMode = true;
        // Cancelled at once: what matters is the routing state that this home UI dock request
        // leaves behind, not its reply.
        metv.request(new RestApiRequest.Builder(header, dock, new Captured<>()).setIsHomeUI(true).build()).cancel();

        Call<?> comments = metv.request(new RestApiRequest.Builder(header, new RequestME_091(), new Captured<>()).build());
        comments.cancel();
        // request still gives the built request after cancel, so the comment list's URL port can
        // be compared with the loopback server's.
        assertEquals(server.port(), comments.request().url().port());
    }
}
