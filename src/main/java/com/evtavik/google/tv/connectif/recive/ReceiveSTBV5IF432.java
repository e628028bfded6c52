/*
 * Represents a NOTIFY message for SET_NUGU_HISTORY with no contents. createInfo builds an
 * IF432Info from the checked data only for a SUCCESS result and otherwise returns null. The info
 * carries a single mode string, and Mode lists the open and clear values.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF432 extends ReceiveCommon<ReceiveSTBV5IF432.IF432Info>
{
    public ReceiveSTBV5IF432(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SET_NUGU_HISTORY;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF432Info createInfo(eReceiveCheckData result)
    {
        IF432Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF432Info(result.getData());
        }

        return info;
    }

    public final class IF432Info
    {
        /**
         * A public, non-final field, so callers can overwrite it after parsing. It is null when
         * the parser hands back the fallback.
         */
        public String mode;

        private IF432Info(JSONObject data)
        {
            mode = ReceiveParser.getJSONString(data,"mode", null);
        }
    }

    /**
     * SOURCE retention means only the String constants OPEN and CLEAR survive compilation, for
     * comparison with mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        String OPEN = "open";
        String CLEAR = "clear";
    }
}
