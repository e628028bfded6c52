/*
 * A ConstraintLayout that fills itself from v_forward_circle_layout and shows the front-arrow
 * drawable. Both constructors run the same inflateViews, so the view looks the same whether it is
 * built in code or from XML.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class InsideForwardView extends ConstraintLayout {

    private static final String LOGD = "InsideForwardView";
    private ImageView mArrow;


    public InsideForwardView(@NonNull Context context) {
        super(context);
        LogUtil.info(LOGD, "InsideForwardView call");
        inflateViews(context);
    }

    public InsideForwardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LogUtil.info(LOGD, "InsideForwardView call");
        inflateViews(context);
    }

    private void inflateViews(final Context context) {

        LogUtil.info(LOGD, "inflateView called");
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService((Context.LAYOUT_INFLATER_SERVICE));

        if(null!=inflater) {
            inflater.inflate(R.layout.v_forward_circle_layout, this);
        }
        // With clipping off, the children of the inflated layout can draw outside this view's
        // bounds.
        this.setClipChildren(false);

        // The arrow is looked up only after inflation, since the id comes from the inflated
        // layout.
        mArrow = findViewById(R.id.v_forward_arrow);
        Res.setImageDrawable(mArrow, Res.drawable.ic_floating_front);
    }

}
