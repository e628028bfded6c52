/*
 * Holds the IF, sris_id and stb_id values and a list of comment codes; it has only getters, so
 * nothing in this class sets these fields.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

public class SSMPostCommentInput {
    private String IF;
    private String sris_id;
    private String stb_id;

    private ArrayList<String> commentCodeList;


    public String getIF() {
        return IF;
    }
    public String getStb_id() {
        return stb_id;
    }
    public String getSris_id() {
        return sris_id;
    }
    public ArrayList<String> getCommentCodeList(){
        return commentCodeList;
    }
}
