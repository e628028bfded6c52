/*
 * Gives the base card at the VOD size, with its poster filling the whole card.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;

import com.evtavik.google.tv.nlu.NLUConst.NLUVod;
import com.evtavik.google.tv.nlu.view.NLUBaseView;

public class NLUPackageView extends NLUBaseView {

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUPackageView(final Context context, final boolean autoPlay) {
        super(context, NLUVod.WIDTH, NLUVod.HEIGHT, autoPlay);
        // The poster fills the card and keeps the default scale type.
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
