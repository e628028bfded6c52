/*
 * Gives the base card at the dummy size with no poster, and turns focus off so it never shows the
 * focus shadow or focused colours.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;

import com.evtavik.google.tv.nlu.NLUConst.NLUDummy;
import com.evtavik.google.tv.nlu.view.NLUBaseView;

/**
 * Nugu dummy view (not focusable)
 */
public class NLUDummyView extends NLUBaseView {

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUDummyView(final Context context) {
        super(context, NLUDummy.WIDTH, NLUDummy.HEIGHT, false);

        // Undoes the focusability the base constructor turned on, so the card never gets focus.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
