/*
 * Mutable holder for a purchase item list, its selected items and flags; target is typed Any but
 * defaults to false.
 */
package com.evtavik.google.tv.payment.vod

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

data class PurchaseList(
        var isUse: Boolean = false,
        var isMore: Boolean = false,
        var target: Any = false,
        var targetItem: ResponseEUXP_010.SSMPurcharesItem? = null,
        var purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem> = ArrayList(),
        var moreMonthlyName: String? = "",
        var omniTargetItem: ResponseEUXP_010.SSMPurcharesItem? = null)
