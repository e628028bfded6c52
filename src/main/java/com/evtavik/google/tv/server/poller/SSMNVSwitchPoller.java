/*
 * Polls the log-switch server endpoint on a java.util.Timer and keeps the stored log-switch
 * settings in step with each reply. The first request waits a random 1 to interval seconds, using
 * the interval saved in LogSwitchSharedPref, and later requests repeat every interval seconds.
 * Each successful reply stores the status and interval in LogSwitchSharedPref and ServerGlobal. A
 * changed interval rebuilds the timer with the new value as both delay and period. If the first
 * schedule cannot be set up, the owning Handler gets POLLING_LOG_SWITCH_SERVER_ERROR.
 */
package com.evtavik.google.tv.server.poller;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.LogSwitchSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.logswitch.response.ResponseLogswitch_001;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMNVSwitchPoller {
    
    /**
     * Timer that runs the repeating request; null while no schedule is active, and a cancelled
     * Timer cannot be reused, so a new one is built on each start.
     */
    private Timer mNVLogTimer = null;
    /**
     * A cancelled TimerTask can never be scheduled again, so a fresh instance is made for every
     * start.
     */
    private NVLogTimerTask mNVLogTimerTask = null;
    private Handler mSendHandler = null;
    
    private SSMDataManager mDataMgr = null;
    private SSMSPManager mSpMgr = null;
    
    private boolean mIsISQMSe23 = false;
    
    private LogSwitchSharedPref mLogSwitchSharedPref = null;
            
    /**
     * Last random first-run delay in seconds, as chosen by getRandomInterval.
     */
    private long mRandomDelayValue = 0;
    
    /**
     * The handler receives error messages for the service that owns this poller; the data
     * singletons supply the persisted log-switch settings.
     */
    public SSMNVSwitchPoller(Handler handler) {
        mSendHandler = handler;
        mDataMgr = SSMDataManager.getInstance();
        mSpMgr = SSMSPManager.getInstance();
        
        mLogSwitchSharedPref = mDataMgr.getLogSwitchInstance();
    }


    /**
     * Can be called any number of times; cancel stops future runs, purge drops cancelled entries
     * from the timer queue, and nulling both fields lets startLogSwitchTask build them anew.
     */
    public void destroyLogSwitchTask(){       
        if(mNVLogTimer != null){
            mNVLogTimer.cancel();
            mNVLogTimer.purge();
            mNVLogTimer = null;
        }
        if(mNVLogTimerTask != null){
            mNVLogTimerTask.cancel();
            mNVLogTimerTask = null;
        }
    }
    
    /**
     * Both arguments are in seconds and are turned into milliseconds; for example delay 37 and
     * interval 300 give a first run after 37000 ms, then one every 300000 ms. A zero or negative
     * interval makes Timer.schedule throw IllegalArgumentException, which is only printed here and
     * never reported to the handler.
     */
    private void startLogSwitchTask(long delay, long interval){        
        try{           
            destroyLogSwitchTask();
            
            Thread.sleep(10);       
            
            // destroyLogSwitchTask has just nulled both fields, so these checks always create new
            // objects.
            if(mNVLogTimerTask == null){
                mNVLogTimerTask = new NVLogTimerTask();
            }

            if(mNVLogTimer == null){
                mNVLogTimer = new Timer();
                mNVLogTimer.schedule(mNVLogTimerTask, delay * 1000, interval * 1000);
                SSMUtil.print("server-module", "[LogSwitch]LogSwitch task timer : " + (delay * 1000) + ":" + (interval * 1000));
            }
        }
        catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e) {
        	e.printStackTrace();
		}
    }
    
    /**
     * Reads the saved interval and schedules with a random first delay. An interval of zero or
     * less makes Random.nextInt throw, and that ends up here as EXCEPTION_ERROR_DEFAULT; errors
     * inside startLogSwitchTask are caught there and do not reach this method.
     */
    public void getLogSwitchInfo(){
        int errCode = 0;
        
        try{
            int interval = mLogSwitchSharedPref.getInterval();
            SSMUtil.print("server-module", "[LogSwitch] createNVSwitchTask : " + interval);
            startLogSwitchTask(getRandomInterval(interval), interval);
        }
        catch(Exception e){        
            e.printStackTrace();
            errCode = SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
        }
        
        // report task creation failure to the poller service
        if(errCode != 0){ 
            sendMessage(SSMPollerData.POLLING_LOG_SWITCH_SERVER_ERROR, errCode);
        }
    }
    
    /**
     * nextInt(maxValue) gives 0..maxValue-1, and adding 1 gives 1..maxValue; for example maxValue
     * 300 yields a first delay of 1 to 300 seconds.
     */
    private long getRandomInterval(int maxValue){
        Random rand = new Random(getSeed());
        mRandomDelayValue = rand.nextInt(maxValue) + 1;
        return mRandomDelayValue;
    }
    
    /**
     * The current time is the seed, so each call produces a different random sequence; 0 is the
     * fallback if reading the time fails.
     */
    private long getSeed() {
        long seed;

        try {
            seed = System.currentTimeMillis();
            SSMUtil.print("SSMPoller", "seed current time = " + new Date(seed));
        } catch (Exception e) {
            seed = 0;
            SSMUtil.print("SSMPoller", "Exception seed current time = " + new Date(seed));
        }

        return seed;
    }
    
    /**
     * Each run sends one requestLogSwitch_001 call, and the reply is handled in the callback
     * below.
     */
    private class NVLogTimerTask extends TimerTask{
        @Override
        public void run() {      
            try{
                IFRequestManager.getInstance().requestLogSwitch_001(new IFRequestCallBack() {
					@Override
					public void onServerSuccess(BaseResponseDto data) {
						// The cast expects the reply for this request to be a
						// ResponseLogswitch_001.
						ResponseLogswitch_001 responseData = (ResponseLogswitch_001)data;
                        ServerGlobal.getInstance().setNVSwitchInfo(responseData);
                        
                        // The status is written on every reply; the interval is written only when
                        // it differs from the stored one.
                        mLogSwitchSharedPref.setStatus(responseData.status);
                        boolean isChanged = false;
                        if(mLogSwitchSharedPref.getInterval() != responseData.interval){
                            isChanged = mLogSwitchSharedPref.setInterval(responseData.interval);
                        }
                        
                        // Rescheduling depends on the boolean that setInterval returns, not just
                        // on the values differing.
                        if(isChanged){
                            SSMUtil.print("server-module", "[NVLogTimerTask]interval change!! new timertask create");
                            // The new interval is both the delay and the period, with no random
                            // offset; for example a change from 300 to 600 makes the next request
                            // come 600 s later and then every 600 s.
                            startLogSwitchTask(responseData.interval, responseData.interval);
                        }
					}
					@Override
					public void onServerFailure(BaseResponseDto data, boolean isNetwork, boolean reqCancel, Throwable error) {
						// On failure nothing is stored, so the saved values and the current
						// schedule stay as they are.
						SSMUtil.print("server-module", "[NVLogTimerTask]Server error, caching data use");
					}
				});
            }catch (Exception e) {
				e.printStackTrace();
			}
            
        }        
    }
    
    /**
     * Does nothing if no handler was given; the message is delivered on the handler's own thread.
     */
    private void sendMessage(int id, Object obj) {
        if (mSendHandler != null) {
            Message msg = mSendHandler.obtainMessage();
            msg.what = id;
            msg.obj = obj;
            mSendHandler.sendMessage(msg);
        }
    }
}
