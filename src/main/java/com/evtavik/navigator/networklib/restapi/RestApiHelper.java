/*
 * Routes each REST request to one of many service managers. init sets up ServerUrl from the
 * context and an optional URL file, obtains the logging interceptor singleton, then builds the
 * manager list. request copies the cache, hybrid and home UI flags onto the request's callback. It
 * then walks the list under its lock and hands the request to the first manager whose checkRequest
 * accepts it. If none accepts, it logs an error and returns null. setServerList adds server URLs
 * and then rebuilds the whole manager list.
 */
package com.evtavik.navigator.networklib.restapi;

import android.content.Context;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.SkbHttpLoggingInterceptor;
import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.service.agg.AGGManager;
import com.evtavik.navigator.networklib.service.ams.AMSManager;
import com.evtavik.navigator.networklib.service.atcp.ATCPManager;
import com.evtavik.navigator.networklib.service.boot.BOOTManager;
import com.evtavik.navigator.networklib.service.cls.CBSManager;
import com.evtavik.navigator.networklib.service.css.CSSManager;
import com.evtavik.navigator.networklib.service.dsm.DSMManager;
import com.evtavik.navigator.networklib.service.edmp.EDMPManager;
import com.evtavik.navigator.networklib.service.eps.EPSManager;
import com.evtavik.navigator.networklib.service.euxp.EUXPManager;
import com.evtavik.navigator.networklib.service.fast.FASTManager;
import com.evtavik.navigator.networklib.service.feed.FEEDManager;
import com.evtavik.navigator.networklib.service.gw.GWManager;
import com.evtavik.navigator.networklib.service.heb_wepg.HebWEPGManager;
import com.evtavik.navigator.networklib.service.hebs.HEBSManager;
import com.evtavik.navigator.networklib.service.idps.IdpsAuthManager;
import com.evtavik.navigator.networklib.service.iis.IISManager;
import com.evtavik.navigator.networklib.service.kes.KESManager;
import com.evtavik.navigator.networklib.service.kmc.KMCManager;
import com.evtavik.navigator.networklib.service.ksv.KSVManager;
import com.evtavik.navigator.networklib.service.lgs.LGSManager;
import com.evtavik.navigator.networklib.service.license.LicenseManager;
import com.evtavik.navigator.networklib.service.logswitch.LogSwitchManager;
import com.evtavik.navigator.networklib.service.member.MEMBERManager;
import com.evtavik.navigator.networklib.service.metv.METVManager;
import com.evtavik.navigator.networklib.service.mms.MMSManager;
import com.evtavik.navigator.networklib.service.msp.MSPManager;
import com.evtavik.navigator.networklib.service.nativeui.NativeUIEMManager;
import com.evtavik.navigator.networklib.service.navilog.NavilogManager;
import com.evtavik.navigator.networklib.service.nps.NPSManager;
import com.evtavik.navigator.networklib.service.nudge.NUDGEManager;
import com.evtavik.navigator.networklib.service.opms.OPMSManager;
import com.evtavik.navigator.networklib.service.permission.PERMISSIONManager;
import com.evtavik.navigator.networklib.service.pns.PNSManager;
import com.evtavik.navigator.networklib.service.prof.PROFManager;
import com.evtavik.navigator.networklib.service.pss.PSSManager;
import com.evtavik.navigator.networklib.service.race.RACEManager;
import com.evtavik.navigator.networklib.service.rpsimage.RPSIMAGEManager;
import com.evtavik.navigator.networklib.service.rvs.RVSManager;
import com.evtavik.navigator.networklib.service.scs.SCSManager;
import com.evtavik.navigator.networklib.service.shorten.ShortenManager;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVManager;
import com.evtavik.navigator.networklib.service.srps.SRPSManager;
import com.evtavik.navigator.networklib.service.stlog.STLOGManager;
import com.evtavik.navigator.networklib.service.trs.TRSManager;
import com.evtavik.navigator.networklib.service.uorps.UORPSManager;
import com.evtavik.navigator.networklib.service.wepg.WEPGManager;
import com.evtavik.navigator.networklib.service.xpguss.XPGUSSManager;
import com.evtavik.navigator.networklib.url.ServerUrl;
import com.evtavik.navigator.networklib.url.ServerUrlItem;

import java.util.ArrayList;

import okhttp3.Interceptor;

import retrofit2.Call;

public class RestApiHelper {
    /**
     * Log tag used when a request finds no handling manager.
     */
    private static final String TAG = RestApiHelper.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static RestApiHelper ourInstance;
    /**
     * Ordered manager list; initManager, changeIntercepterManager and request all lock on this
     * same object, so rebuilding, interceptor changes and routing do not interleave.
     */
    private ArrayList<BaseManager> mManagerList = new ArrayList<>();

    /**
     * Returns the single helper, creating it on first call; setServerList also reaches the
     * instance through here.
     */
    public static RestApiHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new RestApiHelper();
        }
        return ourInstance;
    }

    /**
     * Same as init with a null URL init file, which is passed on to ServerUrl.init.
     */
    public void init(Context context) {
        init(context, null);
    }

    /**
     * ServerUrl is set up before the managers are created, the same order setServerList uses when
     * it updates URLs and then rebuilds.
     */
    public void init(Context context, String urlInitFileUrl) {
        ServerUrl.getInstance().init(context, urlInitFileUrl);
        // Only calls getInstance so the logging interceptor singleton exists before any manager is
        // built; the returned value is not kept.
        SkbHttpLoggingInterceptor.getInstance();

        initManager();
    }

    /**
     * Clears the list and creates a fresh instance of each service manager, replacing the manager
     * objects that earlier changeIntercepterManager calls acted on.
     */
    public void initManager() {
        synchronized (mManagerList) {
            mManagerList.clear();

            // List order is routing priority: request stops at the first manager whose
            // checkRequest returns true, so when two managers would accept the same request, the
            // one added earlier wins.
            mManagerList.add(new EDMPManager());
            mManagerList.add(new PSSManager());
            mManagerList.add(new LicenseManager());
            mManagerList.add(new EUXPManager());
            mManagerList.add(new METVManager());
            mManagerList.add(new CSSManager());
            mManagerList.add(new FEEDManager());
            mManagerList.add(new FASTManager());
            mManagerList.add(new AGGManager());
            mManagerList.add(new BOOTManager());
            mManagerList.add(new MEMBERManager());
            mManagerList.add(new HebWEPGManager());
            mManagerList.add(new PERMISSIONManager());
            mManagerList.add(new AMSManager());
            mManagerList.add(new DSMManager());
            mManagerList.add(new LGSManager());
            mManagerList.add(new MMSManager());
            mManagerList.add(new IISManager());
            mManagerList.add(new MSPManager());
            mManagerList.add(new PNSManager());
            mManagerList.add(new SRPSManager());
            mManagerList.add(new UORPSManager());
            mManagerList.add(new RPSIMAGEManager());
            mManagerList.add(new XPGUSSManager());
            mManagerList.add(new KESManager());
            mManagerList.add(new KSVManager());
            mManagerList.add(new TRSManager());
            mManagerList.add(new GWManager());
            mManagerList.add(new LogSwitchManager());
            mManagerList.add(new SCSManager());
            mManagerList.add(new EPSManager());
            mManagerList.add(new WEPGManager());
            mManagerList.add(new NUDGEManager());
            mManagerList.add(new RVSManager());
            mManagerList.add(new ShortenManager());
            mManagerList.add(new HEBSManager());
            mManagerList.add(new NavilogManager());
            mManagerList.add(new STLOGManager());
            mManagerList.add(new NPSManager());
            mManagerList.add(new RACEManager());
            mManagerList.add(new ATCPManager());
            mManagerList.add(new SMTDVManager());
            mManagerList.add(new CBSManager());
            mManagerList.add(new PROFManager());
            mManagerList.add(new OPMSManager());
            mManagerList.add(new KMCManager());
            mManagerList.add(new NativeUIEMManager());
            mManagerList.add(new IdpsAuthManager());
        }
    }

    /**
     * Passes the interceptor to each manager currently in the list; managers created by a later
     * initManager call are new objects and are not reached by this call.
     */
    public void changeIntercepterManager(Interceptor interceptor) {
        synchronized (mManagerList) {
            for (BaseManager manager : mManagerList) {
                manager.changeInterceptor(interceptor);
            }
        }
    }

    /**
     * Returns the Call from the chosen manager, or null when no manager accepts the request, so
     * callers must handle null. Example: a request DTO that no checkRequest recognizes is logged
     * and yields null.
     */
    public Call request(RestApiRequest requestItem) {
        // A request without a callback skips the flag copying and is still routed.
        if (requestItem.callback != null) {
            requestItem.callback.setCache(requestItem.cacheType);
            requestItem.callback.setIsHybrid(requestItem.isHybrid);
            requestItem.callback.setIsHomeUI(requestItem.isHomeUi);
        }

        synchronized (mManagerList) {
            for (BaseManager manager : mManagerList) {
                // First match wins; the remaining managers are not checked.
                if (manager.checkRequest(requestItem)) {
                    return manager.request(requestItem);
                }
            }
        }

        // Reached when the list is empty or no manager accepted; the message includes the request
        // DTO's string form.
        LogUtil.error(TAG, "request() " + requestItem.request + " is not handled.");
        return null;
    }

    public void setLogLevel(SkbHttpLoggingInterceptor.Level level) {
        SkbHttpLoggingInterceptor.getInstance().setLevel(level);
    }

    /**
     * Typed as Object and handed unchanged to the logging interceptor.
     */
    public void setFirebaseAnalytics(Object object) {
        SkbHttpLoggingInterceptor.getInstance().setFirebaseAnalytics(object);
    }

    public void setFirebaseCrashlytics(Object object) {
        SkbHttpLoggingInterceptor.getInstance().setFirebaseCrashlytics(object);
    }

    /**
     * Destroys only the shared logging interceptor; the manager list is left as it is.
     */
    public void onDestroy() {
        SkbHttpLoggingInterceptor.getInstance().destroy();
    }

    /**
     * Adds the given items to ServerUrl's file server list, then rebuilds every manager.
     */
    public void setServerList(ArrayList<ServerUrlItem> list) {
        ServerUrl.getInstance().addFileServerUrl(list);
        RestApiHelper.getInstance().initManager();
    }
}
