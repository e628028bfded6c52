/*
 * Stand-in for the QSM agent app's log service (package com.evtavik.qsm2agent, action
 * com.evtavik.qsm2agent.SkbLogService), the other side of IUIAppToQsmApp. It keeps the reports it is sent, in
 * order, and answers requests to the registered callbacks: 1 (watermark settings) with its watermark
 * visibility and live flag, 2 (AV log) with the reports received so far. Under Robolectric the start or a test
 * registers onBind's binder for the bind intent.
 */
package com.evtavik.qsm2agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkbLogService extends Service {
    public static final int REQUEST_WATERMARK = 1;
    public static final int REQUEST_AV_LOG = 2;
    /** Watermark visibility 2 (disabled) and live flag 0 (off): no watermark server has set them. */
    private final List<String> mWatermark = Arrays.asList("2", "0");
    /** The reports received, as "transType:data" (notype when none was given). */
    final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<IQsmAppToUIApp> mCallbacks = new CopyOnWriteArrayList<>();

    private final IUIAppToQsmApp.Stub mBinder = new IUIAppToQsmApp.Stub() {
        @Override
        public int registerCallback(IQsmAppToUIApp callback) {
            if (callback == null) return -1;
            mCallbacks.add(callback);
            return 0;
        }

        @Override
        public void unregisterCallback(IQsmAppToUIApp callback) {
            for (IQsmAppToUIApp c : mCallbacks) {
                if (callback != null && c.asBinder() == callback.asBinder()) mCallbacks.remove(c);
            }
        }

        /** Keeps the report; 0 when kept, -1 when there is no data. */
        @Override
        public int sendReport(String transType, String report, String packageName) {
            if (report == null) return -1;
            reports.add((transType != null ? transType : "notype") + ":" + report);
            return 0;
        }

        /** Answers the callbacks; -1 for a request it does not know. */
        @Override
        public int sendRequest(int request, String packageName) {
            List<String> answer;
            if (request == REQUEST_WATERMARK) answer = mWatermark;
            else if (request == REQUEST_AV_LOG) answer = new ArrayList<>(reports);
            else return -1;
            for (IQsmAppToUIApp c : mCallbacks) {
                try {
                    c.onReceiveData(request, answer, answer.size(), packageName);
                } catch (RemoteException e) {
                    mCallbacks.remove(c);
                }
            }
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
