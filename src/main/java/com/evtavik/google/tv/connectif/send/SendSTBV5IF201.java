/*
 * Response message for the MENU_NAVIGATION_NATIVE command. It reports the menu type and a success
 * flag through InterfaceInfoManager.getMenuNavigateNativeResult.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF201 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.MENU_NAVIGATION_NATIVE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String menuType = "";
    private boolean result = false;

    public SendSTBV5IF201(String menuType, boolean result) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.menuType = menuType;
        // Both values are fixed at construction, and the constructor always overwrites the field
        // defaults.
        this.result = result;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getMenuNavigateNativeResult(menuType, result));
    }
}
