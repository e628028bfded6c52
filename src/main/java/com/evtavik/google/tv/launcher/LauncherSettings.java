/*
 * Hosts the launcher's preference screen in an activity and lets the user choose which launcher
 * items stay visible. The nested fragment loads items from the application's shared data provider
 * on a background task. It fills a multi-select list with their titles and intent URIs, checking
 * those not recorded as hidden in the default shared preferences. When the user changes the
 * selection, the unchecked entries are written back as the hidden set. The list is then rebuilt
 * from storage rather than kept from the dialog.
 */
package com.evtavik.google.tv.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.launcher.model.ApplicationInfo;
import com.evtavik.google.tv.launcher.model.IDataProvider;
import com.evtavik.google.tv.launcher.model.LauncherItemInfo;
import com.evtavik.google.tv.launcher.model.ShortcutInfo;
import com.evtavik.google.tv.launcher.settings.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LauncherSettings extends Activity {

    /**
     * Must match the key of the multi-select preference in R.xml.launcher_settings, or
     * findPreference returns nothing to work on.
     */
    private static final String PREF_HIDE_APPS_LIST_KEY = "hide_apps_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment replaces whatever is in android.R.id.content, and a new fragment instance
        // is built on every onCreate of the activity.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment())
                .commit();
    }

    /**
     * This fragment shows the launcher preferences.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        /**
         * Chooses which subset of provider items ItemLoaderTask collects; only APPLICATION_LIST is
         * requested in this class.
         */
        private enum DataType {
            BOOT_ITEMS, APPLICATION_LIST, SHORTCUTS
        }

        /**
         * Application-wide item source, set in onCreate and read by ItemLoaderTask off the main
         * thread.
         */
        private IDataProvider mDataProvider;
        private LauncherItemInfo mNoBootItemInfo;
        private LauncherItemInfo mDefaultBootItemInfo;
        private SharedPreferences mPreferences;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The application object must be STBGlobal, or this cast throws.
            mDataProvider = ((STBGlobal) getActivity().getApplication()).getDataProvider();
            mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // The XML must be inflated before loadHideAppsList looks up its preference by key.
            addPreferencesFromResource(R.xml.launcher_settings);
            loadHideAppsList();
        }

        /**
         * Reloads entries and checked values from the provider and the stored hidden set. The
         * preference is disabled while the load runs, and this method runs again after every user
         * change.
         */
        private void loadHideAppsList() {
            final MultiSelectListPreference appsPreference =
                    (MultiSelectListPreference) findPreference(PREF_HIDE_APPS_LIST_KEY);

            Preference.OnPreferenceChangeListener listener =
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The new value holds the URIs still checked, meaning visible, and
                            // every entry value missing from it is recorded as hidden. Example:
                            // entries {A, B, C} with A and C checked gives hidden {B}.
                            Set<String> selectedValues = (Set<String>) newValue;
                            Set<String> hiddenApps = new HashSet<>();
                            for (CharSequence entryValue : appsPreference.getEntryValues()) {
                                if (!selectedValues.contains(entryValue)) {
                                    hiddenApps.add(entryValue.toString());
                                }
                            }
                            PreferenceUtils.setHiddenApps(mPreferences, hiddenApps);
                            // Rebuilding from storage makes the checked state follow the saved
                            // hidden set rather than the dialog's value.
                            loadHideAppsList();

                            // Returning false stops the preference from persisting the value
                            // itself, so the hidden set written above is the only stored record.
                            return false;
                        }
                    };

            // onPreExecute and onPostExecute run on the main thread, wrapping the background load
            // with enable/disable and list filling.
            new ItemLoaderTask(DataType.APPLICATION_LIST) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Kept disabled so the list cannot be opened before its entries exist.
                    appsPreference.setEnabled(false);
                }

                @Override
                protected void onPostExecute(List<LauncherItemInfo> launcherItems) {
                    super.onPostExecute(launcherItems);
                    // On a null result the preference stays disabled.
                    if (launcherItems != null) {
                        List<CharSequence> titles = new ArrayList<>(launcherItems.size());
                        List<CharSequence> uris = new ArrayList<>(launcherItems.size());
                        Set<String> visibleValues = new HashSet<>();
                        for (LauncherItemInfo info : launcherItems) {
                            titles.add(info.getTitle());
                            // Each item is keyed by its intent in intent: URI form, and that same
                            // string is both the entry value and the key looked up in the hidden
                            // set.
                            String uri = info.getIntent().toUri(Intent.URI_INTENT_SCHEME);
                            uris.add(uri);
                            if (!PreferenceUtils.isAppHidden(mPreferences, uri)) {
                                visibleValues.add(uri);
                            }
                        }
                        appsPreference.setEntries(titles.toArray(new CharSequence[0]));
                        appsPreference.setEntryValues(uris.toArray(new String[0]));
                        // The change handler is taken off during setValues and put back after, so
                        // it is attached only once entries and values are in place.
                        appsPreference.setOnPreferenceChangeListener(null);
                        appsPreference.setValues(visibleValues);
                        appsPreference.setOnPreferenceChangeListener(listener);
                        appsPreference.setEnabled(true);
                    }
                }
            }.execute();
        }

        /**
         * Empty override that does not call the superclass, so the fragment writes nothing into
         * outState.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        /**
         * Collects one category of provider items in the background, with the category fixed at
         * construction.
         */
        private class ItemLoaderTask extends AsyncTask<Void, Void, List<LauncherItemInfo>> {
            private DataType mDataType;

            ItemLoaderTask(DataType dataType) {
                mDataType = dataType;
            }

            @Override
            protected List<LauncherItemInfo> doInBackground(Void... params) {
                // Every branch filters the same provider list into a fresh list, so the result is
                // never null.
                List<LauncherItemInfo> dataItems = new ArrayList<>();
                if (mDataType == DataType.BOOT_ITEMS) {
                    dataItems.add(mDefaultBootItemInfo);
                    if (mNoBootItemInfo != null) {
                        dataItems.add(mNoBootItemInfo);
                    }
                    for (LauncherItemInfo info : mDataProvider.getMoreItems()) {
                        if (!mDefaultBootItemInfo.getIntent().filterEquals(info.getIntent())) {
                            dataItems.add(info);
                        }
                    }
                } else if (mDataType == DataType.APPLICATION_LIST) {// only apps that were not downloaded
                    for (LauncherItemInfo info : mDataProvider.getMoreItems()) {
                        if (info instanceof ApplicationInfo) {
                            ApplicationInfo appInfo = (ApplicationInfo) info;
                            if(appInfo.isDownloadedApp() == false)
                                dataItems.add(info);
                        }
                    }
                } else if(mDataType == DataType.SHORTCUTS)
                {
                    for (LauncherItemInfo info : mDataProvider.getMoreItems()) {
                        if (info instanceof ShortcutInfo) {
                            dataItems.add(info);
                        }
                    }
                }
                else {
                    // Reached only if a DataType constant is added without a matching branch here.
                    throw new IllegalStateException("Unknown data type.");
                }
                return dataItems;
            }
        }

    }
}
