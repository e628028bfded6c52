/*
 * Stand-in for the log agent app's event service (package com.daims.logagent.eventgw, action
 * com.daims.logagent.eventgw.LogAgentEventService), the other side of ILogAgentEvent: it keeps each event (code
 * and fields) in order and answers 0, or -1 for an event without fields. Under Robolectric the start or a test
 * registers onBind's binder for the bind intent.
 */
package com.daims.logagent.eventgw;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LogAgentEventService extends Service {
    /** The events received, as "code:{fields}". */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private final ILogAgentEvent.Stub mBinder = new ILogAgentEvent.Stub() {
        @Override
        public int sendEvent(int code, Map event, int timeout) {
            if (event == null || event.isEmpty()) return -1;
            events.add(code + ":" + event);
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
