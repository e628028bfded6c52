/*
 * Shows the launcher's full item list in a grid and launches the item the user clicks. Items come
 * from the application's data provider on a background task. That task reloads when the provider
 * signals a content change or when the internal hidden-apps preference changes. Each reload
 * cancels an unfinished earlier one and is filtered through STBConfig visibility before it reaches
 * the adapter. An animated selector tracks the focused cell and is offset to the grid's position
 * once layout is known. The back button stays disabled until a load completes.
 */
package com.evtavik.google.tv.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.launcher.model.IDataProvider;
import com.evtavik.google.tv.launcher.model.LauncherItemInfo;
import com.evtavik.google.tv.launcher.ui.AnimatedSelector;
import com.evtavik.google.tv.launcher.util.Keys;

import java.util.List;

public class MoreItemsViewFragment extends BaseFragment {

    private static final String PACKAGE_SCHEME = "package";

    private static final String LOGD = "MoreItemsViewFragment";

    /**
     * Backs the grid and is cleared and refilled on each completed load.
     */
    private ArrayAdapter<LauncherItemInfo> mAdapter;
    /**
     * Latest load task, replaced by loadMoreItems and cancelled in onDestroyView.
     */
    private MoreItemsTask mTask;
    private IDataProvider mDataProvider;
    /**
     * Registered with the data provider in onActivityCreated and unregistered in onDestroyView;
     * its onChange triggers a reload.
     */
    private ContentObserver mContentObserver;
    private SharedPreferences mPreferences;
    /**
     * Reloads only on the internal hidden-apps key. It is registered in onStart and unregistered
     * in onDestroyView.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;

    @Override
    public void onDestroyView() {
        // Releases what onActivityCreated and onStart set up, so no further reloads start once the
        // view is gone.
        mDataProvider.unregisterObserver(mContentObserver);
        if (mTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a pending
            // result is not applied.
            mTask.cancel(true /* interrupt */);
        }
        mPreferences.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the grid already holds key focus outside touch mode when the fragment restarts, the
        // selector highlight is shown again over the selected cell.
        GridView gv = (GridView) getView().findViewById(R.id.grid_more_items);
        AnimatedSelector selector = (AnimatedSelector) gv.getSelector();
        if (gv != null) {
            if (gv.hasFocus() && !gv.isInTouchMode()) {
                selector.ensureViewVisible();
            }
        }
        mPreferences.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDataProvider = ((STBGlobal) getActivity().getApplication()).getDataProvider();
        // A Handler built here binds to the main thread, so onChange runs there and loadMoreItems
        // can start its AsyncTask from it.
        mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadMoreItems();
            }
        };
        mDataProvider.registerObserver(mContentObserver);
        // The base ArrayAdapter inflates the item layout and sets R.id.label from toString. The
        // override then sets the icon and real title, and tags the view with the item's intent.
        mAdapter = new ArrayAdapter<LauncherItemInfo>(getActivity(),
                R.layout.f_all_apps_more_items_item, R.id.label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView label = (TextView) view.findViewById(R.id.label);

                // Set icon, falling back to the default icon
                LauncherItemInfo launcherItemInfo = getItem(position);
                // getActivity can be null if the fragment is detached while rows are still bound,
                // and the icon is then left unchanged.
                if (getActivity() != null) {
                    Drawable drawable = launcherItemInfo.getIcon(getActivity());
                    // Items without their own icon get the shared default icon from the icon
                    // cache.
                    if (drawable == null) {
                        drawable = ((STBGlobal) getActivity().getApplication()).getIconCache()
                                .getDefaultIcon();
                    }
                    icon.setImageDrawable(drawable);
                } else {
                    LogUtil.debug(LOGD, "getActivity() should not be null here.");
                }

                // Set label
                label.setText(launcherItemInfo.getTitle());

                // Tag the intent so that it can be used when an item gets clicked
                view.setTag(launcherItemInfo.getIntent());

                return view;
            }
        };

        View selectorView = getView().findViewById(R.id.selector);
        final GridView grid = (GridView) getView().findViewById(R.id.grid_more_items);

        // The grid's original selector is handed to AnimatedSelector, which then takes its place
        // on the grid; later code gets it back by casting getSelector.
        final AnimatedSelector animatedSelector = new AnimatedSelector(selectorView,
                grid.getSelector());
        grid.setSelector(animatedSelector);
        grid.setScrollbarFadingEnabled(false);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The intent comes from the tag set in getView, so a click launches the item bound to
            // that row.
            Intent intent = (Intent) view.getTag();

            // Checking for PlayStore Entry Path metric for app-click
            AppStats.checkPlayStoreEntryPath(intent);

            // Launch a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        });

        grid.setOnKeyListener((view, keyCode, event) -> {
            // An edit key on a selected cell opens that cell's context menu and consumes the
            // event; other keys fall through to normal grid handling.
            if (Keys.shouldTriggerEdit(keyCode, event)
                    && grid.getSelectedView() != null) {
                grid.showContextMenuForChild(grid.getSelectedView());
                return true;
            }
            return false;
        });

        // Set focus change listener to show/hide animatedSelector as necessary
        grid.setOnFocusChangeListener(((v, hasFocus) -> {
            // The selector is shown when the grid gains focus and hidden when focus leaves.
            if (hasFocus) {
                animatedSelector.ensureViewVisible();
            } else {
                animatedSelector.hideView();
            }
        }));

        // Set item selected listener for the gridView
        grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.debug(LOGD, "onItemSelected()");
                animatedSelector.ensureViewVisible();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.debug(LOGD, "onNothingSelected()");
            }
        });

        // Must run after the view exists, since it finds the back button through getView.
        setupBackButton();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPreferenceChangeListener = (sharedPreferences, key) -> {
            // Only this key triggers a reload; other preference changes are ignored.
            if ("hide_apps_list_internal".equals(key)) {
                loadMoreItems();
            }
        };

        // Once the grid layout is measured, update the animatedSelector
        grid.post(() -> {
            // Set selector parameters
            animatedSelector.setLeftOffset(grid.getLeft());
            // Posting defers reading getLeft and getTop until after the grid's layout pass, when
            // they hold real positions.
            animatedSelector.setTopOffset(grid.getTop());
        });
        // First load; later loads come from the content observer and the preference listener.
        loadMoreItems();
    }

    /**
     * Returns at once when the fragment is not attached. Otherwise it cancels an unfinished
     * earlier task so only the newest result reaches the adapter, and synchronized keeps
     * overlapping calls from racing on mTask.
     */
    protected synchronized void loadMoreItems() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
        mTask = new MoreItemsTask();
        mTask.execute();
    }

    private class MoreItemsTask extends AsyncTask<Void, Void, List<LauncherItemInfo>> {

        @Override
        protected List<LauncherItemInfo> doInBackground(Void... params) {
            // Returns the full provider list; visibility filtering happens on the main thread in
            // onPostExecute.
            return mDataProvider.getMoreItems();
        }

        @Override
        protected void onPostExecute(List<LauncherItemInfo> infos) {
            super.onPostExecute(infos);
            // A null result keeps the current adapter contents. Items whose intent URI fails
            // STBConfig.isAppVisible are skipped.
            if (infos != null) {
                mAdapter.clear();
                for (LauncherItemInfo info : infos) {
                    if(STBConfig.isAppVisible(info.getIntent().toUri(Intent.URI_INTENT_SCHEME).toString()) == false) {
                        continue;
                    }
                    mAdapter.add(info);
                }
            }
            // getView is null once the view is destroyed, and the selector and focus updates are
            // then skipped.
            View rootView = getView();
            if (rootView != null) {
                final GridView grid = (GridView) rootView.findViewById(R.id.grid_more_items);
                // Set selector parameters
                if (grid != null) {
                    final AnimatedSelector animatedSelector = ((AnimatedSelector) grid.getSelector());

                    // Re-applies the grid position to the selector after the refill, then gives
                    // the grid focus.
                    animatedSelector.setLeftOffset(grid.getLeft());
                    animatedSelector.setTopOffset(grid.getTop());
                    grid.requestFocus();
                }
            }
            // Enabled even when the result was null, so the back button works after any completed
            // load.
            setEnabledBackButton(true);
        }
    }

    private void setupBackButton() {
        View backButton =  getView().findViewById(R.id.button_back);
        backButton.setOnClickListener((view) -> onFinish());
        // Starts disabled; the first completed load enables it.
        setEnabledBackButton(false);
    }

    private void setEnabledBackButton(boolean enabled) {
        View backButton = getView().findViewById(R.id.button_back);
        backButton.setEnabled(enabled);
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_all_apps_more_items;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * Adds the task flags again, which has no further effect when they are already set by the
     * click handler. ActivityNotFoundException and other RuntimeExceptions from the launch are
     * caught and shown as a toast instead of crashing.
     */
    private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            AndroidUtil.showToast(getActivity(), getString(R.string.error_could_not_launch));
        }
    }
}
