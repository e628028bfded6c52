package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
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
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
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
import com.evtavik.qsm2agent.SkbLogService;
import com.sk.csplayer.stub.CsSessionServer;
import com.sk.csplayer.stub.CsrServer;
import com.skt.aidev.nugu.proxy.NuguProxyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stub.backend.BackendServer;

/**
 * The box around MainActivity, for the start and the boot test: the back-end replacement on 127.0.0.1:18080 (the
 * port of the networklib server list), the box's server-list.conf naming it, the cloud home's route and session servers
 * (the list's gw entry names the route server, as the home reads it), its boot banner (stubs/data/startrun), and the
 * other apps' services that the app binds, answered by the stand-ins of stubs/. Services with no stand-in fail to
 * bind, as on a box without them.
 */
public final class Box {
    public static final String STB_ID = "{0A1B2C3D-0000-4000-8000-00000000A001}";
    private static BackendServer sBackend;
    private static CsrServer sCsr;
    private static ServiceController<SSMPoller> sPoller;
    private static final Map<View, Boolean> SURFACES = new WeakHashMap<>();

    private Box() {}

    public static void setUp() throws IOException {
        if (sBackend == null) sBackend = BackendServer.start(BackendServer.DEFAULT_PORT);
        if (sCsr == null) {
            CsSessionServer session = new CsSessionServer(false, 1, 1920);
            session.setMedia(CsSessionServer.STREAM_VIDEO, new byte[4096]); // packets that Robolectric's codec passes on undrawn
            sCsr = new CsrServer();
            sCsr.addRoute(Integer.parseInt(VcsHomeData.Companion.getVCS_APP_ID()), session);
        }
        File list = sBackend.writeServerList(new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG), "server-list.conf"));
        Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).replaceFirst("id=\"gw\" address=\"[^\"]*\" port=\"\\d+\"",
                "id=\"gw\" address=\"http://" + sCsr.getHost() + "\" port=\"" + sCsr.getPort() + "\"").getBytes(StandardCharsets.UTF_8));
        // the menu images that the box's firmware brings (the boot banner)
        File update = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_FIXED_UI_IMAGE), "update");
        update.mkdirs();
        Files.copy(Paths.get("stubs/data/startrun/menu_image/update/popup_notice0.jpg"), update.toPath().resolve("popup_notice0.jpg"),
                StandardCopyOption.REPLACE_EXISTING);

        // a TV box has no touch screen: its windows start out of touch mode, so that the first arrow key moves, not wakes, focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        bind(shadow, new Intent("DVBSISERVICE").setComponent(
                new ComponentName("com.evtavik.btv.framework.navigator", DvbSIService.class.getName())), DvbSIService.class);
        bind(shadow, new Intent("com.evtavik.btv.smartrcuagent.SmartRCUAgent").setPackage("com.evtavik.btv.smartrcuagent"), SmartRCUAgent.class);
        bind(shadow, new Intent("com.evtavik.qsm2agent.SkbLogService").setPackage("com.evtavik.qsm2agent"), SkbLogService.class);
        bind(shadow, new Intent(LogAgentData.LOG_AGENT_SERVICE_NAME).setPackage(LogAgentData.LOG_AGENT_PACKAGE_NAME), LogAgentEventService.class);
        bind(shadow, new Intent().setClassName(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH, PatchService.class.getName()), PatchService.class);
        // the app's own poller service: its pollers start when the app binds it (see settle), as on the box
        Intent poller = new Intent(app, SSMPoller.class);
        sPoller = Robolectric.buildService(SSMPoller.class, poller).create();
        shadow.setComponentNameAndServiceForBindServiceForIntent(poller, poller.getComponent(), sPoller.get().new PollerBinder());
        // the NUGU app's proxy is found by its action and bound by its class
        ComponentName nugu = new ComponentName("com.skt.aidev.nugu", NuguProxyService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(nugu);
        shadowOf(app.getPackageManager()).addIntentFilterForService(nugu, new IntentFilter("com.skt.aidev.nugu.connect.INuguProxy"));
        bind(shadow, new Intent("com.skt.aidev.nugu.connect.INuguProxy").setComponent(nugu), NuguProxyService.class);

        shadow.declareActionUnbindable(ISQMSManager.ISQMS_AGENT_SERVICE_NAME);
        shadow.declareActionUnbindable(PushManager.PUSH_AGENT_SERVICE_NAME);
        shadow.declareActionUnbindable("com.uei.control.ISetup");
        shadow.declareActionUnbindable("com.uei.control.IControl");
    }

    /** The box's STB id, in the box property where the certification popup stores the one that the server gives. */
    public static void certify() {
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

    private static void bind(ShadowApplication shadow, Intent intent, Class<? extends Service> service) {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage() != null ? intent.getPackage() : "", service.getName());
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, component, Robolectric.setupService(service).onBind(intent));
    }

    /** Lets the main looper run for the given time of the box's clock, giving the other threads real time too. */
    public static void settle(Activity activity, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (sPoller != null && STBGlobal.getInstance().getPollerBinder() != null) {
                sPoller.bind();
                sPoller = null;
            }
            giveSurfaces(activity.getWindow().getDecorView());
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the display does on the box and not under Robolectric: a Texture- or SurfaceView that shows gets its surface. */
    private static void giveSurfaces(View view) {
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null
                && SURFACES.put(view, Boolean.TRUE) == null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        } else if (view instanceof SurfaceView && view.isShown() && Shadow.extract(view) instanceof BoxSurface
                && SURFACES.put(view, Boolean.TRUE) == null) {
            ((BoxSurface) Shadow.extract(view)).holder.create();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A remote-control key (a KeyEvent name without KEYCODE_), pressed and released, through the focused window's input stages as the box's input does. */
    public static void press(String key) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View window = windows.get(windows.size() - 1); // the top window has the focus, as the box's window manager gives it
        if (!window.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        View focus = window.findFocus();
        if (focus != null && focus.onCheckIsTextEditor() && code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            // the box's keyboard (its IME) has the keys first while a text field has the focus: it types the digit there
            focus.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(code - KeyEvent.KEYCODE_0), 1);
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        long now = SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens that show, bottom first, each with the texts that show on it. */
    public static Map<TransitionBundle.eFragmentType, List<String>> showing(FragmentActivity activity) {
        Map<TransitionBundle.eFragmentType, List<String>> screens = new LinkedHashMap<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                List<String> texts = new ArrayList<>();
                texts(fragment.getView(), texts);
                screens.put(((BaseFragment) fragment).getFragmentType(), texts);
            }
        }
        return screens;
    }

    private static void texts(View view, List<String> texts) {
        if (view == null || !view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), texts);
        }
    }
}
