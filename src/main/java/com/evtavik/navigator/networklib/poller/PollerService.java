package com.evtavik.navigator.networklib.poller;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Poller 들을 생성하고 관리하는 서비스
 */
public class PollerService extends Service {
    private static final String LOGD = "PollerService";

    /**
     * Holds one poller per class. Starting the same class again replaces the map entry.
     */
    private HashMap<Class, BasePoller> mPollerMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new PollerBinder();
    }

    public class PollerBinder extends Binder {

        public PollerBinder getService() {
            return PollerBinder.this ;
        }

        /**
         *  poller 생성 및 등록
         *
         *  주의 !!
         *  반드시 listener 객체를 이용해서 poller 를 받아서 사용하는 객체에서 activity 잊지말고 destroy 해야함
         *
         * @param cls
         * @param request
         * @param <T>
         */
        public <T extends BasePoller> void startPoller(Class<T> cls, PollerListener request) {
            try {
                // The poller class must have a public constructor taking only a PollerListener.
                Constructor<T> constructor = cls.getConstructor(PollerListener.class);
                BasePoller poller = constructor.newInstance(request);
                // Uses the subclass's own delay and period through onCreateTask.
                poller.onCreateTask();
                stopPoller(cls);
                mPollerMap.put(cls, poller);
            } catch (Exception e) {
                // Any reflection failure is only printed, and no poller is stored for cls.
                e.printStackTrace();
            }
        }

        /**
         *  poller 생성 및 등록
         *
         *  주의 !!
         *  반드시 listener 객체를 이용해서 poller 를 받아서 사용하는 객체에서 activity 잊지말고 destroy 해야함
         *
         * @param cls
         * @param request
         * @param <T>
         */
        public <T extends BasePoller> void startPoller(Class<T> cls, PollerListener request, long delay, long period) {
            try {
                Constructor<T> constructor = cls.getConstructor(PollerListener.class);
                BasePoller poller = constructor.newInstance(request);
                // This skips onCreateTask, so the given delay and period override the subclass
                // defaults.
                poller.onTaskStart(delay, period);
                stopPoller(cls);
                mPollerMap.put(cls, poller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 이미 생성된 poller 를 멈춘다..
         * @param cls
         * @param <T>
         */
        public  <T extends BasePoller> void stopPoller(Class<T> cls){
            // Stopping a class that was never started, or is already stopped, does nothing.
            if(mPollerMap.containsKey(cls)){
                BasePoller poller = mPollerMap.get(cls);
                // Cancels the timer before the entry is removed, so no more runs are scheduled.
                poller.onDestroyTask();
                mPollerMap.remove(cls);
            }
        }
    }
}
