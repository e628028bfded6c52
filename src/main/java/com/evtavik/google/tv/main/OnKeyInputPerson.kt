/*
 * Top-level helper that forwards a person-key event to MainActivity.inputPersonKey.
 */
package com.evtavik.google.tv.main

internal fun inputPersonKeyOnKeyEvent(mainActivity: MainActivity) {
    mainActivity.inputPersonKey()
}
