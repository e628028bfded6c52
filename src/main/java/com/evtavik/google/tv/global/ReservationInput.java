/*
 * Carries one reservation item to add and up to two to delete; every field starts as null.
 */
package com.evtavik.google.tv.global;

import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;

/** 예약시청 아이템 추가/삭제 입력값 */
public class ReservationInput {
    public SSMReservationItem addItem = null;
    public SSMReservationItem delItem1 = null;
    public SSMReservationItem delItem2 = null;
}
