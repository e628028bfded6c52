/*
 * Activity used by tests to host one fragment and to stand in as its controller. show builds the
 * fragment from a transition bundle and attaches it synchronously; processBundle records every
 * bundle the fragment sends, in order, for the test to read.
 */
package com.evtavik.google.tv.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host: shows one fragment that FragmentFactory makes from a transition bundle, and keeps the
 * bundles that the fragment sends to its controller.
 */
public class FragmentHostActivity extends FragmentActivity implements BaseController {
    /**
     * Kept in arrival order; callers scan from the end to find the latest request.
     */
    public final List<BaseBundle> sent = new ArrayList<>();
    public BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The container id that show adds fragments into, so onCreate must have run before show.
        root.setId(android.R.id.custom);
        setContentView(root);
    }

    public BaseFragment show(TransitionBundle bundle) {
        fragment = FragmentFactory.getFragment(bundle);
        // commitNow attaches the fragment immediately, so its view exists when show returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    @Override
    public void processBundle(BaseBundle bundle) {
        // Only records; nothing is forwarded or acted on.
        sent.add(bundle);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
