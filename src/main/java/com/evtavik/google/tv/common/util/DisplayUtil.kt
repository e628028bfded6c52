/*
 * Reads the screen size and forces the display size and density on the device. getDisplaySize uses
 * the maximum window bounds on API 31 and above and the default display's metrics below that.
 * adjustDisplay works only on API 31 and above. It stops if a system property says not to
 * override. Otherwise it calls hidden window manager methods through reflection and then clears
 * two global settings through the main activity.
 */
package com.evtavik.google.tv.common.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.server.util.SystemPropertiesUtil

object DisplayUtil {
    val LOGD = DisplayUtil::class.java.simpleName

    /**
     * A null context skips the lookup and returns a size of 0 by 0.
     */
    @JvmStatic
    fun getDisplaySize(context : Context?): DisplaySize {
        var width = 0
        var height = 0

        context?.let {
            val webm = it.getSystemService(WindowManager::class.java)

            if (Build.VERSION.SDK_INT >= 31) {
                val wmMetrics = webm.maximumWindowMetrics
                val bounds = wmMetrics.getBounds()

                width = bounds.width()
                height = bounds.height()
            } else {
                val displayMetrics = DisplayMetrics()
                webm.defaultDisplay.getMetrics(displayMetrics)
                width = displayMetrics.widthPixels
                height = displayMetrics.heightPixels
            }
        }

        LogUtil.debug(LOGD, "getDisplaySize() call | width: $width | height : $height")

        return DisplaySize(width, height)
    }
    /**
     * Returns silently below API 31, or when the nonoverride property is set.
     */
    fun adjustDisplay(width : Int, height : Int, density : Int) {
        LogUtil.debug(LOGD,
            "adjustDisplay() call | width : $width | height : $height | density : $density")

        if (Build.VERSION.SDK_INT < 31) {
            LogUtil.info(LOGD, "adjustDisplay() not support sdk version")
            return
        }

        // String.toBoolean is true only for "true", ignoring case, so a missing property (default
        // "false") or any other value lets the override run.
        val noOverride = SystemPropertiesUtil.getInstance().getSystemProperty("sys.skb.resolution.nonoverride", "false").toBoolean()

        if (noOverride) {
            LogUtil.info(LOGD, "adjustDisplay() nonoverride is true")
            return
        }

        try {
            // The hidden WindowManagerGlobal class is found by name; its static
            // getWindowManagerService is invoked with a null receiver to get the service object.
            val wm = Class.forName("android.view.WindowManagerGlobal").getDeclaredMethod("getWindowManagerService")
            wm.isAccessible = true
            val windowService = wm.invoke(null)

            // Both calls pass 0 as the display; the density call also passes 0 as its final,
            // per-user argument.
            windowService.javaClass.getMethod("setForcedDisplaySize", Integer.TYPE, Integer.TYPE, Integer.TYPE)
                .invoke(windowService, 0, width, height)
            windowService.javaClass.getMethod("setForcedDisplayDensityForUser", Integer.TYPE, Integer.TYPE, Integer.TYPE)
                .invoke(windowService, 0, density, 0)

            // The two global settings are cleared only when the main activity is set, using its
            // content resolver.
            STBGlobal.instance.mainActivity?.run {
                Settings.Global.putString(this.contentResolver, "display_size_forced", "")
                Settings.Global.putString(this.contentResolver, "display_density_forced", "")
            }

        } catch (e : Exception) {
            e.printStackTrace()
        }
    }


}
