/*
 * Parses a PLAY_FAST_CHANNEL request payload into a three-level tree of menu data. createInfo
 * builds an Info only for a SUCCESS check result. Info reads its top-level strings and hands the
 * "blocks" array to parseBlocks. Each Block reads its own strings and hands "menus" to parseMenus,
 * and each Menu reads flat strings only. Array entries that are not JSON objects are logged and
 * skipped, so the remaining entries still load. Info, Block and Menu are inner classes, so each
 * instance keeps a reference to the enclosing ReceiveIfNext214.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReceiveIfNext214(obj: JSONObject) : ReceiveCommon<ReceiveIfNext214.Info>(obj) {
    /**
     * These three overrides return constants, so every instance reports REQUEST, PLAY_FAST_CHANNEL
     * and NONE whatever the payload holds.
     */
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.PLAY_FAST_CHANNEL
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Any result other than SUCCESS yields null without parsing; on SUCCESS the payload carried in
     * resultData.data is parsed.
     */
    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    object Type {
        const val PLAY = "play"
        const val RESUME = "resume"
    }

    object ServiceType {
        const val BTV = "BTV"
        const val SENIOR = "SENIOR"
    }

    inner class Info(jsonObject: JSONObject) {
        var adultFlag = false
        var type: String
        var gnr_menu_id: String
        var gnr_menu_nm: String
        var ch_menu_id: String
        var svc_typ_cd: String
        var blocks: ArrayList<Block>? = null

        init {
            // Only type passes a non-null default argument (Type.PLAY); every other string field
            // here passes null.
            type = ReceiveParser.getJSONString(jsonObject, "type", Type.PLAY)
            gnr_menu_id = ReceiveParser.getJSONString(jsonObject, "gnr_menu_id", null)
            gnr_menu_nm = ReceiveParser.getJSONString(jsonObject, "gnr_menu_nm", null)
            ch_menu_id = ReceiveParser.getJSONString(jsonObject, "ch_menu_id", null)
            svc_typ_cd = ReceiveParser.getJSONString(jsonObject, "svc_typ_cd", null)

            val blockArray = ReceiveParser.getJSONArray(jsonObject, "blocks")
            blocks = parseBlocks(blockArray)
        }

        /**
         * Returns null, not an empty list, when the array is absent or has length 0. Otherwise the
         * list can be shorter than the array: [{...}, 5, {...}] gives two Blocks, because
         * getJSONObject throws on 5.
         */
        private fun parseBlocks(jsonArray: JSONArray?): ArrayList<Block>? {
            var blockList: ArrayList<Block>? = null

            if (jsonArray != null && jsonArray.length() != 0) {
                blockList = ArrayList()

                val size = jsonArray.length()
                for (index in 0 until size) {
                    val jsonObject: JSONObject?
                    try {
                        jsonObject = jsonArray.getJSONObject(index)
                        val block = Block(jsonObject)
                        blockList.add(block)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            return blockList
        }
    }

    inner class Block(jsonObject: JSONObject) {
        var menu_id: String
        var menu_nm: String
        var cw_call_id_val: String
        var is_leaf: String
        var menus: ArrayList<Menu>
        var player_icon_img_path: String

        init {
            menu_id = ReceiveParser.getJSONString(jsonObject, "menu_id", null)
            menu_nm = ReceiveParser.getJSONString(jsonObject, "menu_nm", null)
            cw_call_id_val = ReceiveParser.getJSONString(jsonObject, "cw_call_id_val", null)
            is_leaf = ReceiveParser.getJSONString(jsonObject, "is_leaf", null)

            val menuArray = ReceiveParser.getJSONArray(jsonObject, "menus")
            menus = parseMenus(menuArray)
            player_icon_img_path = ReceiveParser.getJSONString(jsonObject, "player_icon_img_path", null)
        }

        /**
         * Unlike parseBlocks, this returns an empty list rather than null, so menus is never null.
         */
        private fun parseMenus(jsonArray: JSONArray?): ArrayList<Menu> {
            val menuList  = ArrayList<Menu>()

            if (jsonArray != null && jsonArray.length() != 0) {
                val size = jsonArray.length()
                for (index in 0 until size) {
                    var jsonObject: JSONObject? = null
                    try {
                        jsonObject = jsonArray.getJSONObject(index)
                        val menu = Menu(jsonObject!!)
                        menuList.add(menu)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            return menuList
        }
    }

    /**
     * Leaf level, held in vals, so a Menu cannot change after construction, unlike the var fields
     * of Info and Block.
     */
    inner class Menu(jsonObject: JSONObject) {
        val menu_id: String
        val menu_nm: String
        val scn_mthd_cd: String
        val cw_call_id_val: String
        val player_icon_img_path: String

        init {
            menu_id = ReceiveParser.getJSONString(jsonObject, "menu_id", null)
            menu_nm = ReceiveParser.getJSONString(jsonObject, "menu_nm", null)
            scn_mthd_cd = ReceiveParser.getJSONString(jsonObject, "scn_mthd_cd", null)
            cw_call_id_val = ReceiveParser.getJSONString(jsonObject, "cw_call_id_val", null)
            player_icon_img_path = ReceiveParser.getJSONString(jsonObject, "player_icon_img_path", null)
        }
    }
}
