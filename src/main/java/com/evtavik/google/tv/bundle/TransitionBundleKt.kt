/*
 * Classifies eFragmentType values by testing their enum names as strings, so renaming a constant
 * changes how it is classified.
 */
@file:JvmName("TransitionBundleKt")

package com.evtavik.google.tv.bundle

fun TransitionBundle.eFragmentType.isToastPopup(): Boolean = TransitionBundle.toastStyleFragments.any { it.name.contains(this.name) }

/**
 * A type is a popup when its name contains POPUP and it is neither toast-style nor contains
 * POPUP_WEBVIEW, or when it is a banner, text or image smart notice.
 */
fun TransitionBundle.eFragmentType.isPopup(ignoreBrowserPopup: Boolean = true) =
        (!(this.isToastPopup()) && this.name.contains("POPUP_WEBVIEW").not() && this.name.contains("POPUP")) || this.name.contains("SMART_NOTICE_BANNER") ||
                this.name.contains("SMART_NOTICE_TEXT") || this.name.contains("SMART_NOTICE_IMAGE") ||
                (ignoreBrowserPopup.not() && this.name.contains("POPUP_BROWSER"))

fun TransitionBundle.eFragmentType.isTvAppPopup(ignoreBrowserPopup: Boolean = true) = this.name.contains("POPUP_TVAPP_")

fun TransitionBundle.eFragmentType.isPlayerChannel() = "PLAYER_.*_CHANNEL".toRegex().matches(this.name)

fun TransitionBundle.eFragmentType.isTcom() = "POPUP_T_COMMERCE_WEBVIEW".toRegex().matches(this.name)
