/*
 * Represents a NOTIFY message for SEND_COMMAND with no contents. createInfo returns null unless
 * the check result is SUCCESS. Otherwise IF436Info reads a command string and an option string
 * from the checked data, each with a null fallback, into final fields. Command and Option list the
 * known values for those two strings.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF436 extends ReceiveCommon<ReceiveSTBV5IF436.IF436Info>
{
    public ReceiveSTBV5IF436(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SEND_COMMAND;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF436Info createInfo(eReceiveCheckData result)
    {
        IF436Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF436Info(result.getData());
        }

        return info;
    }

    /**
     * A static nested class, so it needs no enclosing receiver instance. Its private constructor
     * still limits creation to this file's outer class.
     */
    public static class IF436Info {
        public final String command;
        public final String option;

        private IF436Info(JSONObject data) {
            command = ReceiveParser.getJSONString(data, "command", null);
            option = ReceiveParser.getJSONString(data, "option", null);
        }
    }

    /**
     * With SOURCE retention only the String constants remain after compilation. Command values are
     * compared with command, and Option values with option.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {
        String HIDE = "hide";
        String SLEEP = "sleep";
        String CLEAR_CACHE = "clearCache";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
        String DISABLE_DESTROY = "disableDestroy";
        String ENABLE_DESTROY = "enableDestroy";
        String INCLUDE_DISK_FILES = "includeDiskFiles";
        String INSIDE = "inside";
    }
}
