/*
 * Bundles a fragment, an activity, key and focus listeners, and a network-error flag into one
 * object that is passed around as a unit.
 */
package com.evtavik.google.tv.fullFragment.tvapp.data;

import android.view.View;

import com.evtavik.google.tv.fullFragment.tvapp.TvAppFragment;
import com.evtavik.google.tv.main.MainActivity;

public class ViewHolderInfo {
    public TvAppFragment fragment;
    public View.OnFocusChangeListener recommendFocusListener;
    public View.OnKeyListener keyListener;
    public View.OnFocusChangeListener appGameFocusListener;
    public MainActivity activity;
    public boolean isNetworkError;
}
