/*
 * Mutable child profile entry: name (null until set) plus birth year, birth day, age and sex as
 * ints.
 */
package com.evtavik.google.tv.kids.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 자녀 프로필 item data
public class KidsSettingProfileItem {
    public String mStrName = null;

    public int mIntBirthYear = 0;

    public int mIntBirthDay = 0;

    public int mIntAge = 0;

    /**
     * Holds one of the SEX_TYPE values; its default of 0 matches NONE.
     */
    public int mIntSex = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SEX_TYPE {
        int NONE = 0;
        int BOY = 0x01;
        int GIRL = 0x02;
    }

}
