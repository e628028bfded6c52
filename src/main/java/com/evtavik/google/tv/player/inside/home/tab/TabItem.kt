/*
 * Holds a tab's nullable title, type and untyped scene list, plus an isOcean flag that defaults to
 * false.
 */
package com.evtavik.google.tv.player.inside.home.tab

class TabItem(val title: String?, val type: Int?, val scenes: ArrayList<*>?, val isOcean : Boolean = false) {
}
