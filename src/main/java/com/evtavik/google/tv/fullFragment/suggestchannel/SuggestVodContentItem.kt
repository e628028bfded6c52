/*
 * Wraps one suggested VOD entry from one of two response payloads, a ResponseEUXP_012.BlockItem or
 * a ResponseEUXP_009.GridItem.Block, behind one set of read-only fields. itemType is fixed first
 * from the runtime class of item. Each later field switches on it to cast item and copy the
 * matching member, or yields an empty string for any other object, including null. All fields are
 * computed once during construction, so assigning item afterwards changes none of them.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.content.Context
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012

/**
 * As a data class, its equals, hashCode and copy consider only context and item, because those are
 * the primary constructor properties; the derived fields are not part of them.
 */
data class SuggestVodContentItem(
    val context: Context,
    var item: Any?
) {

    enum class ITEM_TYPE { NONE, EUXP_012, EUXP_009 }
    /**
     * Must stay declared before the other fields: Kotlin runs property initializers in declaration
     * order, and each later cast is only valid because this value is already set.
     */
    val itemType: ITEM_TYPE = when (item) {
        is ResponseEUXP_012.BlockItem -> { ITEM_TYPE.EUXP_012 }
        is ResponseEUXP_009.GridItem.Block -> { ITEM_TYPE.EUXP_009 }
        else -> { ITEM_TYPE.NONE }
    }

    val srisId = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).sris_id
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).sris_id
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    val epsdId = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).epsd_id
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).epsd_id
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    val metaTypCd = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).meta_typ_cd
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).meta_typ_cd
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    val title = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).title
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).title
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }


    val salePrcVat = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).sale_prc_vat
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).sale_prc_vat
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    /**
     * Must stay above imgPath: initializers run top to bottom, so if this were declared later, its
     * false would overwrite the true set there.
     */
    var isPosterV: Boolean = false
    // Prefers the horizontal poster; falls back to the vertical one and flags it
    val imgPath = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            val block = item as ResponseEUXP_009.GridItem.Block
            // isNullOrBlank treats null, empty and whitespace-only names alike. For example, h = "
            // " and v = "a.jpg" gives imgPath "a.jpg" with isPosterV true, while both blank gives
            // "" with isPosterV left false.
            if(!block.poster_filename_h.isNullOrBlank()) {
                block.poster_filename_h
            } else {
                if(!block.poster_filename_v.isNullOrBlank()) {
                    isPosterV = true
                    block.poster_filename_v
                } else {
                    ""
                }
            }
        }
        ITEM_TYPE.EUXP_012 -> {
            val blockItem = item as ResponseEUXP_012.BlockItem
            if(!blockItem.poster_filename_h.isNullOrBlank()) {
                blockItem.poster_filename_h
            } else {
                if(!blockItem.poster_filename_v.isNullOrBlank()) {
                    isPosterV = true
                    blockItem.poster_filename_v
                } else {
                    ""
                }
            }
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    val contentId = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).epsd_rslu_id
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).epsd_rslu_id
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

    val kidsYn = when(itemType) {
        ITEM_TYPE.EUXP_009 -> {
            (item as ResponseEUXP_009.GridItem.Block).kids_yn
        }
        ITEM_TYPE.EUXP_012 -> {
            (item as ResponseEUXP_012.BlockItem).kids_yn
        }
        ITEM_TYPE.NONE -> {
            ""
        }
    }

}
