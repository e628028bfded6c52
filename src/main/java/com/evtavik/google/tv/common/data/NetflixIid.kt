package com.evtavik.google.tv.common.data

/**
 * Fixed Netflix launch tracking ids, one per entry point; values must stay exactly as given, since
 * they are sent as opaque tags.
 */
object NetflixIid {
    // Netflix 관련 tracking id
    const val ITEM_IN_APPLICATION_LIST = "363b96cb" // when user selects “Netflix” from ShelfLauncher
    const val GOOGLE_KIDS_PROFILE = "a3670d03" // when user selects Netflix from GoogleKids Profile Home page
    const val POWER_ON_FROM_NETFLIX_BUTTON = "6794a5f3" // when user powers ON the device and goes directly into Netflix App
    const val FOREGROUND_AFTER_APP_RESTART = "f3b1323b" // when user brings Netflix App into foreground after app restart
    const val PLAY_NEXT_ROW = "736ab158" // when user selects Netflix tile from Play Next row on ShelfLauncher to watch something in Netflix App
    const val RESUME_FROM_SCREENSAVER = "fba4f1a0" // when user resumes the system from screensaver and Netflix App becomes the foreground App
    const val NETFLIX_BUTTON = "0b2e9566" // when user presses a Netflix button (dedicated on-screen icon) and Netflix App becomes the foreground App
    /**
     * Entry point from a banner ad, with no description given here.
     */
    const val BANNER_AD = "f8e0d9de"
    /**
     * Sent for a warm-up launch that is not user initiated, unlike NETFLIX_PREAPP.
     */
    const val OS_PRE_APP = "7c10e8d4" // when Netflix needs to warmup the Netflix App so that it loads faster when user needs
    const val NETFLIX_PREAPP = "4a05929f" // when user presses the Netflix app in Shelf Launcher app lists or taskbar, tile, Netflix keypad press. Notifies Netflix
    const val SEARCH_RESULT = "b6cda1d4" // when user selects a Netflix result from Search page and Netflix App becomes the foreground App
    const val VOICE_CONTROL = "ea826c21" // when user asks Google Assistant to find something Netflix and results are shown to open Netflix App
    const val VOICE_CONTROL_SEARCH = "c1556c4a" // when user asks Google Assistant to find something Netflix and results are shown to open Netflix App, Search Result
    /**
     * DEDICATED_ON_SCREEN_ICON, DOCK_NETFLIX_ICON and the ids below have no description here; use
     * each only for the entry point its name gives.
     */
    const val DEDICATED_ON_SCREEN_ICON = "17ae68f5"
    const val DOCK_NETFLIX_ICON = "1f9965ea"
    const val GOOGLE_ASSISTANT_SEARCH_RESULT_ROW = "d2dcb903"
    const val META_DISCOVERY = "946383dc"
    const val TITLE_RECOMMEND = "1bf4533c"
    const val DIAL = "8b6bf87b"
    const val RESUME_FROM_LOW_POWER_STANDBY = "f7c89ef4"
    const val PRE_APP_BG_LAUNCH = "4cb02735"
    const val SUSPENDED_AFTER_APP_RESTART = "290a99a7"
    const val PRE_APP_ICON = "3a56147a"
}
