/*
 * Sorts purchase items by sale_prc_vat converted with AndroidUtil.getIntPrice, lowest price first,
 * and treats a pair with any null item as equal.
 */
package com.evtavik.google.tv.player.manager

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

import java.util.Comparator

class SortByPrice : Comparator<ResponseEUXP_010.SSMPurcharesItem> {
    override fun compare(sel1: ResponseEUXP_010.SSMPurcharesItem?, sel2: ResponseEUXP_010.SSMPurcharesItem?): Int {
        if (sel1 == null || sel2 == null) {
            return 0
        }

        // Prices are compared as integers, so for example 9000 sorts before 12000.
        val int1 = AndroidUtil.getIntPrice(sel1.sale_prc_vat)
        val int2 = AndroidUtil.getIntPrice(sel2.sale_prc_vat)
        return int1.compareTo(int2)
    }

}
