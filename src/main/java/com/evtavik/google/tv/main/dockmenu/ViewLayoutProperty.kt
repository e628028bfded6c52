/*
 * An animatable "layoutBounds" property that moves a View's bounds and alpha together through
 * AlphaRect values. The new size is committed to the layout params only at endValue, or on every
 * frame while updateNow is set.
 */
package com.evtavik.google.tv.main.dockmenu

import android.graphics.Rect
import android.util.Property
import android.view.ViewGroup

class ViewLayoutProperty
    : Property<android.view.View, AlphaRect> (AlphaRect::class.java, "layoutBounds") {
    override fun get(`object`: android.view.View?): AlphaRect {
        // A null view yields an empty Rect with alpha 1.
        var rect = if (`object`!= null) getBounds(`object`) else null;
        if ( rect == null ) rect = Rect()
        val alpha = `object`?.alpha ?: 1.0f
        return AlphaRect(rect, alpha)
    }

    override fun set(`object`: android.view.View?, value: AlphaRect) {
        if (`object`!= null) setBounds(`object`, value.rect);
        if (`object`!= null) `object`.setAlpha(value.alpha);
        // Intermediate frames skip setLayoutParams; only the final rect, or every rect while
        // updateNow is set, changes the layout size.
        if (endValue != null &&
                (value.rect.equals(endValue) || updateNow) &&
                `object`!= null) {
            val lp: ViewGroup.LayoutParams = `object`.getLayoutParams();
            lp.width = value.rect.width();
            lp.height = value.rect.height();
            `object`.setLayoutParams(lp)
        }
    }

    // While this is null, the layout params are never updated.
    var endValue: Rect? = null
    var updateNow = false
}
