/*
 * Represents a NOTIFY message for LAUNCH_EXTERNAL_APP with no contents. createInfo builds an
 * IF429Info from the checked data only when the result is SUCCESS and returns null otherwise. The
 * info holds three strings, packageName, option and data, each read with a null fallback and
 * exposed through getters. Option holds the known option string.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF429 extends ReceiveCommon<ReceiveSTBV5IF429.IF429Info>
{
    public ReceiveSTBV5IF429(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.LAUNCH_EXTERNAL_APP;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF429Info createInfo(eReceiveCheckData result)
    {
        IF429Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF429Info(result.getData());
        }

        return info;
    }

    public final class IF429Info
    {
        private String packageName;
        private String option;
        private String data;

        public String getPackageName() { return packageName; }
        public String getOption() { return option; }
        public String getData() { return data; }

        private IF429Info(JSONObject data)
        {
            packageName = ReceiveParser.getJSONString(data, "packageName", null);
            option = ReceiveParser.getJSONString(data, "option", null);
            // The constructor parameter is also named data and shadows the field, so this. is
            // needed to store into the field.
            this.data = ReceiveParser.getJSONString(data, "data", null);
        }
    }

    /**
     * With SOURCE retention the compiler discards the annotation, and only DEEP_LINK remains as a
     * String constant that can be compared with getOption().
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
        String DEEP_LINK = "deepLink";
    }
}
