/*
 * Plain holder for the IF, sris_id and stb_id request values; each field has a matching getter and
 * setter, and no value is validated or defaulted.
 */
package com.evtavik.google.tv.server.metv;

/**SSMSelectedCommentInput
 * selected comment의 파라메터
 *
 */
public class SSMSelectedCommentInput {
    private String IF;
    private String sris_id;
    private String stb_id;

    public String getIF() {
        return IF;
    }
    public void setIF(String iF) {
        IF = iF;
    }
    public String getStb_id() {
        return stb_id;
    }
    public void setStb_id(String stb_id) {
        this.stb_id = stb_id;
    }
    public String getSris_id() {
        return sris_id;
    }
    public void setSris_id(String sris_id) {
        this.sris_id = sris_id;
    }
}
