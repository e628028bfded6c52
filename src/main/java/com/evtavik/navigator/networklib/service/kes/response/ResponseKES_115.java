/*
 * Response with five flat string fields: an execution code and its text, a popup message, and a
 * quantity with its class code. All are null until set.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_115 extends KESResponseDto {

    public String dotcd_exec_cd;
    public String dotcd_exec_cn;
    public String popup_msg;
    public String body_qty;
    public String body_qty_cl_cd;
}
