/*
 * Android bound Service that starts and coordinates several server pollers and relays their
 * results to a client. On bind it trims the advertisement cache when it grows too large, starts
 * the PSS, license and log-switch pollers, and schedules one log upload shortly after the next
 * midnight. Every poller reports through the single Handler below, whose codes set the PSS and
 * license wait flags. The Handler starts the USS and home-popup pollers once PSS stops waiting and
 * runs the Runnables registered through PollerBinder. After every message checkWaitNotify tells
 * the listener when waiting is over and then re-arms both wait flags. PollerBinder lets the client
 * restart or stop pollers and register listener and callback Runnables.
 */
package com.evtavik.google.tv.server.poller;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.DCSendManager;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.ads.DownloadInfoPoller;
import com.evtavik.google.tv.server.ads.HomeAdInfoPoller;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.pns.HomePopupInfoPoller;
import com.evtavik.google.tv.server.pns.I001GetHomePopupInfo_Internal;
import com.evtavik.google.tv.server.s_etc.DroppableTimer;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SSMPoller extends Service{
    private final static String LOGD = "SSMPoller";
    
    private SSMPollerListener mListener = null;
    private SSMLicensePoller mLicensePoller = null;
    private SSMPSSPoller mPSSPoller = null;
    private DownloadInfoPoller mDownloadInfoPoller = null;
    private HomeAdInfoPoller mHomeAdInfoPoller = null;
    private HomePopupInfoPoller mHomePopupInfoPoller = null;

    private SSMUSSPoller mUSSPoller = null;
    private SSMTRSPoller mTRSPoller = null;
    
    /**
     * Both wait flags start true. Messages 20201/20202 clear the PSS flag and 20204/20205 clear
     * the license flag; initialize sets both back to true.
     */
    private boolean mIsPSSWait = true;
    private boolean mIsLicenseWait = true;
    /**
     * Set by resetLicensePoller. While it is true, the next license wake-up or error runs the
     * matching registered Runnable, which then clears it.
     */
    private boolean mIsSendNotify = false;
    
    private Runnable mMenuImageChangeNotify = null;
    private Runnable mThumbImageChangeNotify = null;
    private Runnable mLicenseResetNotify = null;
    private Runnable mLicenseResetError = null;
    
    /**
     * Built in startMNLOG on the calling thread's Looper; it holds at most one pending daily
     * upload.
     */
    private Handler mMNLOGSenderHandler = null; 
    
    private Timer mMNLOGSendTimer = null;
    private TimerTask mMNLOGSendTimeTask = null;
    private Timer mMNLOGSenderTimer = null;
    private TimerTask mMNLOGSenderTimeTask = null;
    
    private SSMNVSwitchPoller mMNVSwitchPoller = null;
    /**
     * Running byte total filled by the recursive getDirectorySize; it is reset before each
     * measurement.
     */
    private long mDirectorySize = 0;
    
    /**
     * Read and written only through the two PollerBinder.isUpdate methods.
     */
    private boolean isUpdate = true;
    
    private boolean isWeather = false;
    
    @Override
    public void onCreate() {
        SSMUtil.print("server-module", "[MAIN]Poller service create");
        initialize();
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        SSMUtil.print("server-module", "[MAIN]Poller service destroy");
        if(mPSSPoller != null){
            mPSSPoller.destroyPSSTask();
            mPSSPoller = null;
        }
        if(mLicensePoller != null){
            mLicensePoller.destroyLicenseTask();
            mLicensePoller = null;
        }
        if(mUSSPoller != null){
            mUSSPoller.destroy();
            mUSSPoller = null;
        }
        
        if(mMNVSwitchPoller != null){
            mMNVSwitchPoller.destroyLogSwitchTask();
            mMNVSwitchPoller = null;
        }
        
        if (mHomePopupInfoPoller != null) {
        	SSMUtil.print("SSMPoller", "HomePopupInfoPoller stopped.");
        	mHomePopupInfoPoller.die();
        	mHomePopupInfoPoller = null;
        }
        
        initialize();
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        SSMUtil.print("server-module", "[MAIN]Poller service start");
        checkADVStorage();
        
        if(mPSSPoller == null){
            mPSSPoller = new SSMPSSPoller(handler);
            mPSSPoller.createPSSTask();
        }
        if(mLicensePoller == null){
            mLicensePoller = new SSMLicensePoller(handler);
            mLicensePoller.createLicenseTask(true);
        }
        
        if(mMNVSwitchPoller  == null){
            mMNVSwitchPoller = new SSMNVSwitchPoller(handler);
            mMNVSwitchPoller.getLogSwitchInfo();
        }
        
        startMNLOG();
        
        return new PollerBinder();
    }
    
    /**
     * The upload delay is the time left until the coming midnight plus a random 0 to 180 minutes.
     * HOUR_OF_DAY 24 rolls over to 00:00 of the next day; for example at 22:00 the gap is
     * 7,200,000 ms, and a random 45 minutes adds 2,700,000 ms, so the upload runs after 9,900,000
     * ms, at about 00:45.
     */
    public void startMNLOG() {
        int randTime;
        Random rand = new Random(getSeed());
		// nextInt(181) gives 0..180 minutes; the largest value, 10,800,000 ms, still fits in an
		// int.
		randTime = rand.nextInt(181) * 60 * 1000;


        Calendar timeCurrent = Calendar.getInstance();
        Calendar timeStandard = Calendar.getInstance();
        timeStandard.set(Calendar.HOUR_OF_DAY, 24);
        timeStandard.set(Calendar.MINUTE, 0);
        timeStandard.set(Calendar.SECOND, 0);
        SSMUtil.print(LOGD, "timeStandard = " + timeStandard.getTime());
        SSMUtil.print(LOGD, "timeStandard = " + timeStandard.getTimeInMillis() + " timeCurrent = " + timeCurrent.getTimeInMillis());
        long betweenValue;
        betweenValue = timeStandard.getTimeInMillis() - timeCurrent.getTimeInMillis();
        // A negative gap means no upload is scheduled on this call.
        if (betweenValue < 0) {
            SSMUtil.print(LOGD, "today MNLogPoller already send");
            return;
        }
        SSMUtil.print(LOGD, "abs result = " + betweenValue + " randTime result = " + randTime);
        betweenValue += randTime;
        SSMUtil.print(LOGD, "sendtime result = " + betweenValue);
        // Clearing the earlier pending upload first keeps only one queued, and it also makes the
        // following null check always pass.
        stopMNLOGSenderHandler();
        if (mMNLOGSenderHandler == null) {
            mMNLOGSenderHandler =  new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    SSMUtil.print(LOGD,"Poller Looper start");
                    DCSendManager.getInstance().sendLog();
                    SSMUtil.print(LOGD, "DCLog Send.");
                }
            };
            // The Runnable does not post itself again, so a further upload needs another call to
            // startMNLOG, through onBind or startPoller.
            mMNLOGSenderHandler.postDelayed(r, betweenValue);
        }
    }

    public void stopMNLOGSenderHandler() {
        if (mMNLOGSenderHandler != null) {
            // Passing null removes every pending Runnable and message posted to this handler.
            mMNLOGSenderHandler.removeCallbacksAndMessages(null);
            mMNLOGSenderHandler = null;
        }
    }
    
    /**
     * Runs each time PSS stops waiting. USS and the popup poller are created only once, but the
     * report callback is registered on ServerGlobal on every call, before the popup poller exists.
     * The popup poller is given 0 and 3,600,000 ms, which is one hour.
     */
    private void startExtraTask(){
        if(mUSSPoller == null){
            mUSSPoller = new SSMUSSPoller(handler);
            mUSSPoller.createUSSTask();
        }
        ServerGlobal.getInstance().setHomePopupInfoPollerReportCallback(mReportCallback);
        Random rand = new Random(getSeed());
        int randomInterval = rand.nextInt(361);
        //determine whether to start HomePopupInfoPoller
        if(mHomePopupInfoPoller == null) {
        	SSMUtil.print("SSMPoller", "HomePopupInfoPoller started.");
        	mHomePopupInfoPoller = HomePopupInfoPoller.newInstance(null);
        	mHomePopupInfoPoller.schedule(0,60*60*1000);
		}
    }
    
    /**
     * Called after every handler message. notifyPssStart is sent on each message while PSS is not
     * waiting, so it can repeat. Once both flags are clear and a listener is set, notifyWait is
     * sent once and initialize re-arms the flags. With no listener set, the flags stay clear.
     */
    private void checkWaitNotify(){
        if(mListener != null){
            if(!mIsPSSWait){
                mListener.notifyPssStart();
                SSMUtil.print("server-module", "[MAIN]PSS Start Runnable");
            }
        }
        if(!mIsLicenseWait && !mIsPSSWait){
            if(mListener != null){
                mListener.notifyWait();
                SSMUtil.print("server-module", "[MAIN]WAKE UP!!!!!!!!!!!!!");
                initialize();
            }
        }
    }
    
    private void sendMenuImageChangeNotify(){
        if(mMenuImageChangeNotify != null){
            SSMUtil.print("server-module", "[MAIN]MENU IMAGE CHANGED !!!!!!!!!!!!!");
            mMenuImageChangeNotify.run();
        }
    }
    
    private void SendThumbnailImageChangeNotify(){
        if(mThumbImageChangeNotify != null){
            SSMUtil.print("server-module", "[MAIN]THUMBNAIL IMAGE CHANGED !!!!!!!!!!!!!");
            mThumbImageChangeNotify.run();
        }
    }
    
    /**
     * The reset flag is cleared only when a Runnable is registered, so without one it stays armed.
     */
    private void SendLicenseResetNotify(){
        if(mLicenseResetNotify != null){
            SSMUtil.print("server-module", "[MAIN]License poller reset complete !!!!!!!!!!!!!");
            mLicenseResetNotify.run();
            mIsSendNotify = false;
        }
    }
    
    private void SendLicenseErrorNotify(){
        if(mLicenseResetError != null){
            SSMUtil.print("server-module", "[MAIN]License poller reset error !!!!!!!!!!!!!");
            mLicenseResetError.run();
            mIsSendNotify = false;
        }
    }
    
    private void initialize(){
        mIsPSSWait = true;
        mIsLicenseWait = true;
        return;
    }
    
    /**
     * Binder returned to clients; its methods run in this service's process and change the
     * service's fields directly.
     */
    public class PollerBinder extends Binder{
        
        public boolean isUpdate(){
            return isUpdate;
        }
        
        public void isUpdate(boolean isupdate){
            isUpdate = isupdate;
        }
        
        /**
         * Starts a new license task and arms mIsSendNotify, so the next license wake-up (20205) or
         * error (20203) runs the matching registered Runnable.
         */
        public void resetLicensePoller(boolean isLaunch){
            if(mLicensePoller == null){
                mLicensePoller = new SSMLicensePoller(handler);
            }
            mLicensePoller.createLicenseTask(isLaunch);
            mIsSendNotify = true;
        }
        
        public void resetHomeAdpoller(){
        }
        
        /**
         * Unlike onBind, this calls each create method even when the poller object already exists.
         */
        public void startPoller(){
            checkADVStorage();
            
            if(mLicensePoller == null){
                mLicensePoller = new SSMLicensePoller(handler);
            }
            mLicensePoller.createLicenseTask(true);
            
            if(mPSSPoller == null){
                mPSSPoller = new SSMPSSPoller(handler);
            }
            mPSSPoller.createPSSTask();
            
            if(mUSSPoller == null){
                mUSSPoller = new SSMUSSPoller(handler);
            }
            mUSSPoller.createUSSTask();
            
            if(mMNVSwitchPoller  == null){
                mMNVSwitchPoller = new SSMNVSwitchPoller(handler);
            }
            mMNVSwitchPoller.getLogSwitchInfo();
            
            startMNLOG();
        }
        
        /**
         * The license, PSS and USS poller objects are kept, with only their tasks destroyed, so
         * startPoller reuses them. The log-switch and popup pollers are discarded and rebuilt on
         * the next start.
         */
        public void stopPoller(){
                        
            if(mLicensePoller != null){
                SSMUtil.print("server-module", "[MAIN]Stop license task");
                mLicensePoller.destroyLicenseTask();
            }
            
            if(mPSSPoller != null){
                SSMUtil.print("server-module", "[MAIN]Stop pss task");
                mPSSPoller.destroyPSSTask();
            }
            
            if(mMNVSwitchPoller != null){
                mMNVSwitchPoller.destroyLogSwitchTask();
                mMNVSwitchPoller = null;
            }
            
            if(mUSSPoller != null){
                SSMUtil.print("server-module", "[MAIN]Stop uss task");
                mUSSPoller.destroyUSSTask();
            }
            
        	if (mHomePopupInfoPoller != null) {
            	SSMUtil.print("SSMPoller", "HomePopupInfoPoller stopped.");
            	mHomePopupInfoPoller.die();
            	mHomePopupInfoPoller = null;
            }
        }
        
        public void setListener(SSMPollerListener listener){
            mListener = listener;
        }
        
        public void setMenuImageChangeNotify(Runnable runner){
            mMenuImageChangeNotify = runner;
        }
        
        public void setThumbnailImageChangeNotify(Runnable runner){
            mThumbImageChangeNotify = runner;
        }
        
        public void setLicenseResetNotify(Runnable runner){
            mLicenseResetNotify = runner;
        }
        
        public void setLicenseResetError(Runnable runner){
            mLicenseResetError = runner;
        }
        
        public void stopTRSPoller(){
            if(mTRSPoller != null){
                mTRSPoller.destroyVODTask();
                mTRSPoller = null;
            }            
        }
        
        /**
         * destroyVODTask is called before createTRSTask even on a newly built poller.
         */
        public void startTRSPoller(){
                 
            if(mTRSPoller == null){
                mTRSPoller = new SSMTRSPoller(handler);
            }
            
            mTRSPoller.destroyVODTask();
            mTRSPoller.createTRSTask();
        }
        public PollerBinder getService(){
            return PollerBinder.this;
        }
    }
    
    /**
     * Created when the service is constructed, so it uses that thread's Looper; every poller built
     * here posts its status codes to it.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            
            switch(msg.what){
                case 20200:
                    SSMUtil.print("server-module", "[MAIN]PSS poller error : " + msg.obj);
                    break;
                    
                case 20201:
                    // The cast expects the PSS poller to send a Boolean, where true means waiting.
                    boolean isNotify = (Boolean)msg.obj;
                    if(isNotify){
                        SSMUtil.print("server-module", "[MAIN]PSS Waiting!!!");
                        mIsPSSWait = true;
                    }else{
                        SSMUtil.print("server-module", "[MAIN]PSS No waiting");
                        mIsPSSWait = false;
                        // Ending the PSS wait here or through 20202 starts the extra tasks; their
                        // null checks stop repeat messages from creating duplicate pollers.
                        startExtraTask();
                    }
                    break;
                    
                case 20202:
                  SSMUtil.print("server-module", "[MAIN]PSS Wake up!!");
                  mIsPSSWait = false;
                  startExtraTask();
                  break;
                    
                case 20203:
                    // License errors reach the registered Runnable only after resetLicensePoller
                    // has armed mIsSendNotify.
                    if(mIsSendNotify){
                        SendLicenseErrorNotify();
                    }
                    SSMUtil.print("server-module", "[MAIN]License poller error : " + msg.obj);
                    break;
                case 20204:
                    // Only the license flag changes here; no extra tasks are started by license
                    // messages.
                    boolean isLicenseNotify = (Boolean)msg.obj;
                    if(isLicenseNotify){
                        SSMUtil.print("server-module", "[MAIN]License Waiting!!");
                        mIsLicenseWait = true;
                    }else{
                        SSMUtil.print("server-module", "[MAIN]License No waiting");
                        mIsLicenseWait = false;
                    }
                    break;
                    
                case 20205:
                    SSMUtil.print("server-module", "[MAIN]License Wake up!!");   
                    mIsLicenseWait = false;
                    if(mIsSendNotify){
                        SendLicenseResetNotify();
                    }
                    break;
                case 20206:
                    SSMUtil.print("server-module", "[MAIN]USS poller error : " + msg.obj);
                    break;
                case 20207:
                    SSMUtil.print("server-module", "[MAIN]USS poller logical error : " + msg.obj);
                    break;
                case 20208:
                    SSMUtil.print("server-module", "[MAIN]USS Full menu image changed");
                    sendMenuImageChangeNotify();
                    break;
                case 20209:
                    SSMUtil.print("server-module", "[MAIN]USS Partial menu image changed");
                    sendMenuImageChangeNotify();
                    break;
                case 20210:
                    SSMUtil.print("server-module", "[MAIN]USS Full thumb-nail image changed");
                    SendThumbnailImageChangeNotify();
                    break;
                case 20211:
                    SSMUtil.print("server-module", "[MAIN]USS Partial thumb-nail image changed");
                    SendThumbnailImageChangeNotify();
                    break;
                case 20219: //COMMON ERROR
                    SSMUtil.print("server-module", "[MAIN]RWS poller error : " + msg.obj);
                    break;
                case 20221:                 
                    if(isWeather){
                        isWeather = false;
                    }
                    break;
            }
            
            // Runs for every message, including codes not listed above.
            checkWaitNotify();
            
            // Returning false lets the Handler run its own default handleMessage as well.
            return false;
        };
    });
    
    /**
     * Sums the sizes of all files under the cache directory. At 1,100,000,000 bytes or more it
     * deletes the contents but keeps the top directory, since flag is false. Any exception is
     * silently ignored.
     */
    private void checkADVStorage(){
    	try {
        	File file = new File("/data/skb_data/DATA/adv/cache/");
        	mDirectorySize = 0;
        	getDirectorySize(file);
        	
        	if(mDirectorySize >= 1100000000) {
        		long ttFirst = System.currentTimeMillis();
        		deleteDirectory(false, file);
        		SSMUtil.print("server-module", "Delete the advertise TS file complete!!!! : " + (System.currentTimeMillis() - ttFirst) + "ms");
        	}
        	SSMUtil.print("server-module", "Size is : " + file.getPath() + ", " + mDirectorySize);
        	
        } catch (Exception e)
        {
        }   
    }
    
    /**
     * Recurses into subdirectories and adds only regular-file lengths; a null listFiles result,
     * such as for an unreadable directory, adds nothing.
     */
    private void getDirectorySize(File _dir) {
    	try {
			if(_dir.exists()) {
				File[] files = _dir.listFiles();
				if(files != null) {
					for(int j=0;j< files.length;j++){
						if(files[j].isDirectory()){
							getDirectorySize(files[j]);
						} else {
							mDirectorySize += files[j].length();
						}
					}
				}
			}
        } catch (Exception e) {}
    }
    
    /**
     * flag decides whether delFile itself is removed after it is emptied. Subdirectories are
     * always recursed with true, so they are emptied first, which File.delete needs for a
     * directory, and then removed; the top call keeps the root.
     */
    private void deleteDirectory(boolean flag, File delFile) {
    	try {
    		if (delFile.exists()) {
	        	File[] files = delFile.listFiles();
	        	if(files != null) {
	        		for (int i = 0; i < files.length; i++) {
	        			if (files[i].isDirectory())
	        				deleteDirectory(true, files[i]);
	        			else
	        				files[i].delete();
	        		}
	        	}
	        	if (flag)
	        		delFile.delete();
            }
        } catch (Exception e)
        {
        }   
    }
    
    /**
     * The current time is the seed; 0 is kept if reading the time fails.
     */
    private long getSeed() {
        long seed = 0;

        try {
            seed = System.currentTimeMillis();
            SSMUtil.print("SSMPoller", "seed current time = " + new Date(seed));
        } catch (Exception e) {
            SSMUtil.print("SSMPoller", "Exception seed 0");
        }

        return seed;
    }
    
    /**
     * Handles results from the home-popup poller. A Return whose result string equals "0000",
     * ignoring case, hands its popup info to PushManager. An Exception has only its message
     * logged, and any other object is ignored.
     */
    private final DroppableTimer.ReportCallback mReportCallback = new DroppableTimer.ReportCallback() {
		@Override
		public void report(Object responseData) {
			LogUtil.info(LOGD, "mReportCallback.report() called");
			if (responseData instanceof I001GetHomePopupInfo_Internal.Return) {
				I001GetHomePopupInfo_Internal.Return getHomePopupInfoReturn = (I001GetHomePopupInfo_Internal.Return) responseData;
				if (getHomePopupInfoReturn != null) {
					LogUtil.debug(LOGD, "mReportCallback.report() getHomePopupInfoReturn.InterfaceId : " + getHomePopupInfoReturn.m_oInterfaceIdString);
					LogUtil.debug(LOGD, "mReportCallback.report() getHomePopupInfoReturn.InterfaceVersion : " + getHomePopupInfoReturn.m_oInterfaceVersionString);
					if (getHomePopupInfoReturn.m_oResultString != null && getHomePopupInfoReturn.m_oResultString.equalsIgnoreCase("0000")) {
						PushManager.getInstance().setPNSMessage(getHomePopupInfoReturn
								.m_oPopupInfo);
					}
				}
			} else if (responseData instanceof Exception) {
				LogUtil.error(LOGD, ((Exception) responseData).getMessage());
			}
		}
	};
}
