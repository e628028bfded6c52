/*
 * Builds the front item, an arrow-only card with nothing to bind, whose root layout gets the
 * caller's key listener.
 */
package com.evtavik.google.tv.player.inside.home.child.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.res.Res;

public class InsideFrontHolder extends InsideBaseHolder {
    private final String LOGD = "InsideFrontHolder";
    private ConstraintLayout mRootLayout;
    private ImageView mArrowView;
    public View.OnKeyListener mOnKeyListener;
    public View.OnFocusChangeListener mOnFocusChangeListener;

    public InsideFrontHolder(Context context, View v, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        super(v);
        mRootLayout = v.findViewById(R.id.forward_scroll_item_layout);
        mArrowView = v.findViewById(R.id.v_forward_arrow);
        // The arrow drawable is applied through Res when the holder is built, since onBindView
        // changes nothing.
        Res.setImageDrawable(mArrowView, Res.drawable.ic_floating_front);
        this.mOnKeyListener = keyListener;
        this.mOnFocusChangeListener = focusListener;
        // Key presses on this card reach the same shared listener the adapter gives every other
        // holder.
        mRootLayout.setOnKeyListener(this.mOnKeyListener);
    }

    public static InsideFrontHolder newInstance(ViewGroup viewGroup, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches holders itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inside_forward_scroll_item, viewGroup, false);
        return new InsideFrontHolder(viewGroup.getContext(), view, keyListener, focusListener);
    }

    public void onBindView(Object object) {
        // Nothing to do. It's a dummy item.

    }
}
