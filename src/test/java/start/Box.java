package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daims.logagent.eventgw.LogAgentEventService;
import com.evtavik.btv.framework.edmp.IBtvFramework;
import com.evtavik.btv.framework.navigator.DvbSIService;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.smartrcuagent.SmartRCUAgent;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.fullFragment.G2.VcsHomeData;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.logagent.LogAgentData;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.poller.SSMPoller;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tvpatch.PatchService;
import com.evtavik.isqms.ISQMSAgentService;
import com.evtavik.qsm2agent.SkbLogService;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.stub.CsSessionServer;
import com.sk.csplayer.stub.CsrServer;
import com.skt.aidev.nugu.proxy.NuguProxyService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import stub.backend.BackendServer;

/**
 * The box around MainActivity, for the start and the boot test: the back-end replacement on 127.0.0.1:18080 (the
 * port of the networklib server list), the box's server-list.conf naming it, the cloud home's route and session servers
 * (the list's gw entry names the route server, as the home reads it), its boot banner and TV apps (stubs/data/startrun), and the
 * other apps' services that the app binds, answered by the stand-ins of stubs/. Services with no stand-in fail to
 * bind, as on a box without them.
 */
public final class Box {
    /**
     * The box id that certify stores and under which the back-end state looks up the paired phone
     * in agentMessage.
     */
    public static final String STB_ID = "{0A1B2C3D-0000-4000-8000-00000000A001}";
    /**
     * These servers are started once per JVM, and later setUp calls reuse them rather than binding
     * their ports again.
     */
    private static BackendServer sBackend;
    private static CsrServer sCsr;
    private static CsSessionServer sSession;
    /**
     * Created in setUp and bound in settle; set to null after that single bind.
     */
    private static ServiceController<SSMPoller> sPoller;
    private static SmartRCUAgent sAgent;
    /**
     * Weak keys let views of finished activities go; put returning null marks the first sighting,
     * so each view gets its surface only once.
     */
    private static final Map<View, Boolean> SURFACES = new WeakHashMap<>();
    /**
     * Status receivers already answered; add returning false means this uninstall request was
     * handled in an earlier settle step.
     */
    private static final Set<IntentSender> UNINSTALLS = Collections.newSetFromMap(new WeakHashMap<>());

    private Box() {}

    public static void setUp() throws IOException {
        BoxHttp.install();
        // Only the first setUp starts it; BackendServer.DEFAULT_PORT is the 18080 named above.
        if (sBackend == null) sBackend = BackendServer.start(BackendServer.DEFAULT_PORT);
        // The session and route servers are created together, so checking sCsr alone also covers
        // sSession.
        if (sCsr == null) {
            sSession = new CsSessionServer(false, 1, 1920);
            sSession.setMedia(CsSessionServer.STREAM_VIDEO, new byte[4096]); // packets that Robolectric's codec passes on undrawn
            sCsr = new CsrServer();
            // The route is keyed by the app id parsed as an int, so a non-numeric id fails here
            // with NumberFormatException.
            sCsr.addRoute(Integer.parseInt(VcsHomeData.Companion.getVCS_APP_ID()), sSession);
        }
        File list = sBackend.writeServerList(new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG), "server-list.conf"));
        Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).replaceFirst("id=\"gw\" address=\"[^\"]*\" port=\"\\d+\"",
                "id=\"gw\" address=\"http://" + sCsr.getHost() + "\" port=\"" + sCsr.getPort() + "\"").getBytes(StandardCharsets.UTF_8));
        // the menu images that the box's firmware brings (the boot banner)
        File update = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_FIXED_UI_IMAGE), "update");
        // mkdirs reports false when the directory already exists, which is fine here;
        // REPLACE_EXISTING lets a repeated setUp overwrite the banner.
        update.mkdirs();
        Files.copy(Paths.get("stubs/data/startrun/menu_image/update/popup_notice0.jpg"), update.toPath().resolve("popup_notice0.jpg"),
                StandardCopyOption.REPLACE_EXISTING);

        // a TV box has no touch screen: its windows start out of touch mode, so that the first arrow key moves, not wakes, focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // The application of the current Robolectric test, so each test's setUp registers its
        // bindings anew.
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // the box's activity manager lists the app's process as in the foreground with activities (FLAG_HAS_ACTIVITIES)
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.flags = 4;
        // The activity manager's list is replaced by this single process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // An intent with an explicit component is bound under that component as is.
        bind(shadow, new Intent("DVBSISERVICE").setComponent(
                new ComponentName("com.evtavik.btv.framework.navigator", DvbSIService.class.getName())), DvbSIService.class);
        // The agent is kept so agentMessage can push messages into this running instance.
        sAgent = bind(shadow, new Intent("com.evtavik.btv.smartrcuagent.SmartRCUAgent").setPackage("com.evtavik.btv.smartrcuagent"), SmartRCUAgent.class);
        bind(shadow, new Intent("com.evtavik.qsm2agent.SkbLogService").setPackage("com.evtavik.qsm2agent"), SkbLogService.class);
        bind(shadow, new Intent(LogAgentData.LOG_AGENT_SERVICE_NAME).setPackage(LogAgentData.LOG_AGENT_PACKAGE_NAME), LogAgentEventService.class);
        bind(shadow, new Intent().setClassName(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH, PatchService.class.getName()), PatchService.class);
        bind(shadow, new Intent(ISQMSManager.ISQMS_AGENT_SERVICE_NAME).setPackage(ISQMSManager.ISQMS_AGENT_PACKAGE_NAME), ISQMSAgentService.class);
        // the app's own poller service: its pollers start when the app binds it (see settle), as on the box
        Intent poller = new Intent(app, SSMPoller.class);
        // Only created here; binding waits for settle, once the app holds the poller binder.
        sPoller = Robolectric.buildService(SSMPoller.class, poller).create();
        // The binder is an inner object of this created poller, so the app talks to the instance
        // held in sPoller.
        shadow.setComponentNameAndServiceForBindServiceForIntent(poller, poller.getComponent(), sPoller.get().new PollerBinder());
        // the NUGU app's proxy is found by its action and bound by its class
        ComponentName nugu = new ComponentName("com.skt.aidev.nugu", NuguProxyService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(nugu);
        shadowOf(app.getPackageManager()).addIntentFilterForService(nugu, new IntentFilter("com.skt.aidev.nugu.connect.INuguProxy"));
        // Same layout as NuguConnectClientTest's installNuguProxy: listed for the action, bound by
        // the explicit component.
        bind(shadow, new Intent("com.skt.aidev.nugu.connect.INuguProxy").setComponent(nugu), NuguProxyService.class);

        // the TV apps installed on the box
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/startrun/apps.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("apps")) {
            install(app, e.getAsJsonObject());
        }

        // bindService for these actions answers false, as on a box without those services.
        shadow.declareActionUnbindable(PushManager.PUSH_AGENT_SERVICE_NAME);
        shadow.declareActionUnbindable("com.uei.control.ISetup");
        shadow.declareActionUnbindable("com.uei.control.IControl");
    }

    /** The box's STB id, in the box property where the certification popup stores the one that the server gives. */
    public static void certify() {
        // Stored the same way the certification popup stores the server's id, so the app reads it
        // as already certified.
        new PropertyManager().set(PropertyManager.BTV_PROPERTY, IBtvFramework.BTVFRM_BTVPROP_STBID, STB_ID);
    }

    /**
     * A box whose start screen is live TV ("1", as the settings' start-screen choice stores it) and that last watched
     * channel 1 (service 101 of the framework data): boot plays that channel.
     */
    public static void startOnLive() {
        new PropertyManager().set(PropertyManager.BTV_PROPERTY, IBtvFramework.PROPERTY_FIRSTSCREENMODE, "1");
        new PropertyManager().set(PropertyManager.BTV_PROPERTY, "LAST_CHANNEL_SID", "101");
    }

    /** An installed app (its package, label and version): a package with one activity that the TV launcher lists. */
    private static void install(Application app, JsonObject a) {
        // Each key is read with get(...).getAsX, so a missing one fails with a
        // NullPointerException.
        String pkg = a.get("package").getAsString();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(a.get("version").getAsLong());
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = a.get("label").getAsString();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The activity is named from the package, for example "a.b" gives "a.b.MainActivity", and
        // shares the package's ApplicationInfo so the launcher sees its label.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
        // MAIN plus LEANBACK_LAUNCHER is what a TV launcher queries for.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static <T extends Service> T bind(ShadowApplication shadow, Intent intent, Class<T> service) {
        // Uses the intent's component if it has one, otherwise its package (or "" when none) with
        // the service's class name; for example package "p" and SkbLogService give ("p",
        // SkbLogService's class name).
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage() != null ? intent.getPackage() : "", service.getName());
        // setupService creates and starts the service, and the binder from its onBind is what
        // bindService hands out for this intent.
        T running = Robolectric.setupService(service);
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, component, running.onBind(intent));
        return running;
    }

    /**
     * A control message through the smart-RCU agent: from the box's first paired phone (phone true; false when no
     * phone is paired) or from NUGU (PairingID null).
     */
    public static boolean agentMessage(boolean phone, String ctrlType, String ctrlValue, String pushText) {
        ResponseReceiveMessage message = new ResponseReceiveMessage();
        // With phone true, the pairing id is the first phone that the back-end state has paired to
        // STB_ID.
        message.PairingID = phone ? sBackend.state().pairedPhone(STB_ID) : null;
        // No paired phone: nothing is sent and false is returned.
        if (phone && message.PairingID == null) return false;
        message.CtrlType = ctrlType;
        message.CtrlValue = ctrlValue;
        message.PushText = pushText;
        sAgent.receiveMessage(message);
        return true;
    }

    /**
     * A device enters the code that the top screen shows (a text of four or more digits): a NUGU speaker a
     * speaker pairing code, a phone of the app of the service type (B, Z, S or O) a phone pairing code.
     */
    public static String enterShownCode(FragmentActivity activity, String serviceType) {
        // showing lists screens bottom first, so walking from the end tries the top screen's texts
        // first.
        List<List<String>> screens = new ArrayList<>(showing(activity).values());
        for (int i = screens.size() - 1; i >= 0; i--) {
            List<String> texts = screens.get(i);
            for (String text : texts) {
                // Only trimmed texts of four or more digits are tried, so " 1234 " gives "1234"
                // while "123" is skipped; the first one the back end accepts for the service type
                // is returned.
                if (text.trim().matches("[0-9]{4,}") && sBackend.state().enterCode(text.trim(), serviceType)) return text.trim();
            }
        }
        return null;
    }

    /**
     * Opens settings' B tv plus connect as the cloud home does, asks for an auth number and has a phone of B tv enter
     * it; returns the code entered, or null when none showed.
     */
    public static String pairPhone(FragmentActivity activity) throws InterruptedException {
        // The same bridge call the cloud home makes, here on the main looper's handler, asking to
        // open the connection settings menu.
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING_CONNECTION_BTV_PLUS\"}}");
        // Gives the menu 3 s of box time to open before any key is pressed.
        settle(activity, 3_000);
        // the auth number tab, its request button
        for (String key : new String[] {"DPAD_LEFT", "DPAD_DOWN", "DPAD_CENTER"}) {
            press(key);
            settle(activity, 1_000);
        }
        String code = enterShownCode(activity, "B");
        // 8 s of box time for the app to react to the entered code before returning.
        settle(activity, 8_000);
        return code;
    }

    /**
     * A phone near the box advertises the profile that the running BLE scan looks for (its service UUID, little-endian,
     * with maker data under 0x1000), as a phone of B tv does; returns that profile's id, or null when no scan runs.
     */
    public static String phoneNear(Activity activity) {
        BluetoothAdapter bluetooth = activity.getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(bluetooth.getBluetoothLeScanner());
        // No active scan: nothing is advertised and null is returned.
        if (scanner.getActiveScans().isEmpty()) return null;
        // Takes the service UUID of the first filter of the first active scan, so that filter must
        // carry one.
        UUID uuid = scanner.getActiveScans().get(0).scanFilters().get(0).getServiceUuid().getUuid();
        // 25 bytes: a 17-byte structure of type 7 (complete 128-bit service UUIDs) holding the
        // UUID's 16 bytes little-endian, low half first. Then a 4-byte structure of type 0xFF with
        // maker id 0x1000 stored low byte first and one data byte 0x01. The last two bytes stay
        // zero, which ends the parse.
        byte[] advertisement = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {17, 7})
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits())
                .put(new byte[] {4, (byte) 0xFF, 0x00, 0x10, 0x01}).array();
        // A fixed address, an RSSI of -50 and the current nanotime as the timestamp.
        ScanResult result = new ScanResult(bluetooth.getRemoteDevice("02:00:00:00:01:01"),
                ScanRecord.parseFromBytes(advertisement), -50, System.nanoTime());
        // Every registered callback gets the result, whatever its filter.
        for (ScanCallback callback : scanner.getScanCallbacks()) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return uuid.toString();
    }

    /** Lets the main looper run for the given time of the box's clock, giving the other threads real time too. */
    public static void settle(Activity activity, long millis) throws InterruptedException {
        // 100 ms steps that round up: millis 250 runs t = 0, 100 and 200, that is 300 ms of box
        // time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Once the app holds the poller binder the service is bound, and clearing sPoller
            // makes this happen only once per JVM.
            if (sPoller != null && STBGlobal.getInstance().getPollerBinder() != null) {
                sPoller.bind();
                sPoller = null;
            }
            // Each step fills in what the box would have done by then: surfaces, uninstalls and
            // committed installs.
            giveSurfaces(activity.getWindow().getDecorView());
            uninstall(activity.getApplication());
            install(activity.getApplication());
            // 10 ms of real time per step lets the executors and server threads move on.
            Thread.sleep(10);
        }
        // A last idle runs whatever is due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the display does on the box and not under Robolectric: a Texture- or SurfaceView that shows gets its surface. */
    private static void giveSurfaces(View view) {
        // A TextureView gets its surface only when it is shown and has a listener, sized to the
        // view's current width and height. A view already in SURFACES falls through to the
        // ViewGroup branch, which it is not, so nothing happens.
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null
                && SURFACES.put(view, Boolean.TRUE) == null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        } else if (view instanceof SurfaceView && view.isShown() && Shadow.extract(view) instanceof BoxSurface
                && SURFACES.put(view, Boolean.TRUE) == null) {
            ((BoxSurface) Shadow.extract(view)).holder.create();
        } else if (view instanceof ViewGroup) {
            // Depth-first over children; the views handled above are never ViewGroups, so their
            // subtrees are not walked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A message of the cloud home: its session stand-in sends it to the box's session, which the player names by the box's MAC. */
    public static boolean cloudMessage(String message) {
        // The session is named by the device MAC in braces: MAC "m" gives "{m}". The result is
        // whatever sendCommand answers.
        return sSession.sendCommand("{" + CsManagerImpl.getDeviceData().macAddress + "}", message);
    }

    /** What the box's package installer does and not under Robolectric: an uninstall asked for removes the package and says so. */
    private static void uninstall(Application app) {
        for (PackageInfo p : app.getPackageManager().getInstalledPackages(0)) {
            // A non-null receiver means an uninstall of this package was asked for.
            IntentSender status = shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(p.packageName);
            if (status == null || !UNINSTALLS.add(status)) continue;
            // The package is deleted before success is reported and before the REMOVED and
            // FULLY_REMOVED broadcasts, so receivers find it gone.
            shadowOf(app.getPackageManager()).deletePackage(p.packageName);
            succeed(app, status, p.packageName);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", p.packageName, null)));
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.fromParts("package", p.packageName, null)));
        }
    }

    /** What the box's package installer does and not under Robolectric: a committed session's app file is installed and said so. */
    private static void install(Application app) {
        // Drains every session committed since the last step; poll answers null once the queue is
        // empty.
        for (InstallSession s; (s = InstallSession.COMMITTED.poll()) != null; ) {
            // The bytes written to the session are read as UTF-8 JSON with the same fields as an
            // apps.json entry.
            JsonObject a = JsonParser.parseString(s.file.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = a.get("package").getAsString();
            // Checked before install(app, a), which would otherwise make every package look
            // installed already.
            boolean replacing = app.getPackageManager().getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals(pkg));
            install(app, a);
            succeed(app, s.status, pkg);
            // ADDED always goes out, with EXTRA_REPLACING telling a fresh install from an update;
            // REPLACED follows only for an update.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)).putExtra(Intent.EXTRA_REPLACING, replacing));
            if (replacing) app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", pkg, null)));
        }
    }

    private static void succeed(Application app, IntentSender status, String pkg) {
        try {
            // Reports STATUS_SUCCESS with the package name; a SendIntentException becomes an
            // IllegalStateException that fails the test.
            status.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                    .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, pkg), null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The box's install session (a shadow for the start and the job tests that install): it keeps the app file written
     * to it and, on commit, hands it to the package installer (settle). Robolectric's drops the file and answers a commit
     * with no status, which the app takes for a failure.
     */
    @Implements(PackageInstaller.Session.class)
    public static class InstallSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * One queue for all sessions: commit adds to it from whatever thread the app uses, and
         * settle drains it.
         */
        static final Queue<InstallSession> COMMITTED = new ConcurrentLinkedQueue<>();
        /**
         * Every openWrite returns this same stream whatever the name, offset or length, so several
         * writes are joined in order.
         */
        final ByteArrayOutputStream file = new ByteArrayOutputStream();
        IntentSender status;

        @Implementation
        @Override
        protected OutputStream openWrite(String name, long offset, long length) {
            return file;
        }

        @Implementation
        @Override
        protected void commit(IntentSender statusReceiver) {
            // The receiver is stored before the session is queued, so settle's succeed always
            // finds it.
            status = statusReceiver;
            COMMITTED.add(this);
        }
    }

    /**
     * A remote-control key (a KeyEvent name without KEYCODE_, or the box's own key code, e.g. 10393 the option key),
     * pressed and released, through the focused window's input stages as the box's input does.
     */
    public static void press(String key) {
        // A name such as "DPAD_CENTER" becomes KEYCODE_DPAD_CENTER; an unknown name made only of
        // digits, such as "10393", is taken as the code itself.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        if (code == KeyEvent.KEYCODE_UNKNOWN && key.matches("\\d+")) code = Integer.parseInt(key);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        int top = windows.size() - 1; // the top window that can take focus has it, as the box's window manager gives it (a toast's can't)
        // Steps down past windows that are not visible or have FLAG_NOT_FOCUSABLE; if none is
        // left, top goes below zero and get throws.
        while (windows.get(top).getVisibility() != View.VISIBLE
                || (((WindowManager.LayoutParams) windows.get(top).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) top--;
        View window = windows.get(top);
        // Gives the window focus if it lacks it, so that findFocus and key dispatch behave as in a
        // focused window.
        if (!window.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        View focus = window.findFocus();
        // Only digit keys on a text editor take this path, typing code minus KEYCODE_0: KEYCODE_7
        // types "7" and no key event is sent.
        if (focus != null && focus.onCheckIsTextEditor() && code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            // the box's keyboard (its IME) has the keys first while a text field has the focus: it types the digit there
            focus.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(code - KeyEvent.KEYCODE_0), 1);
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Down and up share the down time, and the up comes 50 ms later with repeat count 0, as
        // one short press.
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
        // Runs what the key handling posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens that show, bottom first, each with the texts that show on it. */
    public static Map<TransitionBundle.eFragmentType, List<String>> showing(FragmentActivity activity) {
        // Kept in fragment manager order; a later fragment of the same type replaces the texts but
        // keeps the first one's place.
        Map<TransitionBundle.eFragmentType, List<String>> screens = new LinkedHashMap<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only visible fragments that are BaseFragments count; others are left out of the map.
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                List<String> texts = new ArrayList<>();
                texts(fragment.getView(), texts);
                screens.put(((BaseFragment) fragment).getFragmentType(), texts);
            }
        }
        return screens;
    }

    private static void texts(View view, List<String> texts) {
        // A null or hidden view adds nothing, and neither do its children.
        if (view == null || !view.isShown()) return;
        // Non-empty texts only, the parent's before its children's, depth-first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), texts);
        }
    }
}
