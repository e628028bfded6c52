/*
 * Callback reporting a bookmark add result; the manager's implementation clears the viewModel
 * cache on true.
 */
package com.evtavik.google.tv.main.dockmenu

interface DockMenuSettingInterface {
	fun onSuccesAddBookmark(result: Boolean)
}
