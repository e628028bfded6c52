/*
 * Holds the four strings of one family set-top box connection (the caller's nickname, the other
 * side's nickname, a phone number and the mms_agree_yn value), with a toString for logging.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb.data;

import androidx.annotation.NonNull;

public class FamilyStbConnectItem {
    public String myNickname;
    public String targetNickname;
    public String phoneNumber;
    public String mms_agree_yn;

    /**
     * Leaves every field null; because the fields are public, a caller can fill them in
     * afterwards.
     */
    public FamilyStbConnectItem() {
    }

    public FamilyStbConnectItem(String myNickname, String targetNickname, String phoneNumber, String mms_agree_yn) {
        this.myNickname = myNickname;
        this.targetNickname = targetNickname;
        this.phoneNumber = phoneNumber;
        this.mms_agree_yn = mms_agree_yn;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the two nicknames are quoted, and a null field prints as "null".
        return "AppDownloadItem{" +
                "myNickname='" + myNickname + '\'' +
                ", targetNickname='" + targetNickname + '\'' +
                ", phoneNumber=" + phoneNumber +
                ", mms_agree_yn=" + mms_agree_yn +
                '}';
    }
}
