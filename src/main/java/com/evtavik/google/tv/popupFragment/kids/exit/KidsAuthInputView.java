/*
 * One square digit box of the kids exit PIN entry: a 73dp view whose background selector follows
 * its enabled and selected states, and whose child dot marks an entered digit. KidsAuthView
 * creates four of these and toggles the dot with showDot and hideDot. It switches between a
 * smaller disabled look with setDim and the normal look with setEnable.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

public class KidsAuthInputView extends ConstraintLayout {

    private final String LOGD = "KidsAuthInputView";
    /**
     * WIDTH and HEIGHT size this box itself; KidsAuthView replaces these params with its own 73dp
     * ones when it adds the box.
     */
    private final int WIDTH = AndroidUtil.changeDP2Pixel(73);
    private final int HEIGHT = AndroidUtil.changeDP2Pixel(73);

    private Context mContext;
    private TextView mDot;

    public KidsAuthInputView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KidsAuthInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the params and background below apply to the box itself rather than to an inner child.
        View view = inflater.inflate(R.layout.kids_auth_input_layout, this);

        LayoutParams params = new Constraints.LayoutParams(WIDTH, HEIGHT);
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        params.leftToLeft = ConstraintSet.PARENT_ID;

        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.kids_auth_view_selector);
        mDot = view.findViewById(R.id.kids_auth_input_dot);
    }

    public void showDot() {
        LogUtil.info(LOGD, "showDot()");
        if (null != mDot) {
            mDot.setVisibility(View.VISIBLE);
        }
    }

    public void hideDot() {
        LogUtil.info(LOGD, "hideDot()");
        if (null != mDot) {
            mDot.setVisibility(View.GONE);
        }
    }

    public void setDim() {
        LogUtil.info(LOGD, "setDim()");

        if (null != mDot) {
            // The cast requires the dot's parent in the inflated layout to be a ConstraintLayout.
            // The dimmed dot is 14.5 x 23dp with 16sp text, against 17 x 26.5dp with 18.4sp in
            // setEnable.
            LayoutParams params = (LayoutParams) mDot.getLayoutParams();
            params.width = AndroidUtil.changeDP2Pixel(14.5f);
            params.height = AndroidUtil.changeDP2Pixel(23);
            mDot.setLayoutParams(params);
            mDot.setTextSize(16f);
        }
        // Disabled and unselected, the background selector shows its disabled state until
        // setEnable turns it back on.
        setEnabled(false);
        setSelected(false);
    }

    public void setEnable() {
        LogUtil.info(LOGD, "setEnable()");
        if (null != mDot) {
            LayoutParams params = (LayoutParams) mDot.getLayoutParams();
            params.width = AndroidUtil.changeDP2Pixel(17);
            params.height = AndroidUtil.changeDP2Pixel(26.5f);
            mDot.setLayoutParams(params);
            mDot.setTextSize(18.4f);
        }
        setEnabled(true);
        setSelected(false);
    }
}
