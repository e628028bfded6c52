/*
 * Stand-in for the BTV framework's peripheral manager: the front-panel LEDs, whose states are kept in memory.
 */
package com.evtavik.btv.framework.peripheral;

import com.evtavik.btv.framework.core.BtvManager;

import java.util.HashMap;
import java.util.Map;

public class PeripheralManager extends BtvManager {
    private final LEDControl mLEDControl = new LEDControl();

    public LEDControl getPeripheralServiceLEDControl() { return mLEDControl; }

    public static class LEDControl {
        final Map<Integer, Integer> states = new HashMap<>();

        public boolean setLedState(int led, int state) {
            states.put(led, state);
            return true;
        }
    }
}
