/*
 * Keeps an in-memory cache of launchable apps and stored shortcuts, keyed by launcher id, and
 * backs the launcher's quick lists, shortcuts and canvas items with rows in the Settings content
 * provider. The cache is filled lazily by ensureLauncherItemsExist(), which adds apps from the
 * package manager and then shortcuts from the database. Package, storage and locale broadcasts and
 * changes to the shortcut table queue a delayed reload on a private handler thread. That thread
 * clears and refills the cache and then calls notifyChange(false) so observers registered on this
 * ContentObservable refresh. Quick-list and canvas methods read and write the provider directly;
 * only the shortcut methods also update the cache.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObservable;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.launcher.settings.DefaultItemProvider;
import com.evtavik.google.tv.launcher.settings.Settings;
import com.evtavik.google.tv.launcher.util.Views;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.data.SSMDataUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LauncherDataProvider extends ContentObservable implements IDataProvider {
    private static final String LOGD = "LauncherDataProvider";

    /**
     * Debounce delay shared by both queued messages: a later request within this window replaces
     * the pending one, so a burst of broadcasts causes one reload.
     */
    private static final long RELOAD_LAUNCHER_ITEMS_DELAY_MS = 1000;
    /**
     * Message codes handled by mHandler; they must stay distinct because queueing one removes only
     * pending messages with the same code.
     */
    private static final int MSG_RELOAD_LAUNCHER_ITEMS = 101;
    private static final int MSG_REFRESH_DEFAULT_SHORTCUTS_DATABASE = 102;

    private final Context mContext;
    private final ContentResolver mContentResolver;
    /**
     * Cache keyed by getLauncherId(), holding ApplicationInfo and ShortcutInfo values. It is a
     * synchronized map, but iterating its values is done inside synchronized (mLauncherItems)
     * blocks because the wrapper does not lock iteration by itself.
     */
    private final Map<String, LauncherItemInfo> mLauncherItems;
    /**
     * Background thread whose looper runs mHandler, so reloads and default-shortcut refreshes stay
     * off the caller's thread; destroy() quits it.
     */
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;

    /**
     * Both listeners stay null when the two-argument constructor is given registerReceivers false;
     * destroy() checks for null before unregistering.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private ContentObserver mContentObserver;

    /**
     * Orders apps by first install time, oldest first, and breaks ties by comparing launcher ids
     * as strings. For example, install times 100 and 200 give -1; two apps both at 100 fall
     * through to the id comparison, so the order stays stable between calls.
     */
    public Comparator<ApplicationInfo> APP_INSTALL_TIME_COMPARATOR_ASCENDING = new Comparator<ApplicationInfo>() {
        public final int compare(ApplicationInfo a, ApplicationInfo b) {
            if (a.mFirstInstallTime < b.mFirstInstallTime) {
                return -1;
            } else if (a.mFirstInstallTime > b.mFirstInstallTime) {
                return 1;
            }
            return a.getLauncherId().compareTo(b.getLauncherId());
        }
    };

    /**
     * Registers broadcast receivers and the content observer by default.
     */
    public LauncherDataProvider(Context context) {
        this(context, true);
    }

    /**
     * With registerReceivers false, nothing in this class ever queues a reload, so the cache is
     * filled once on first use and changes only through addShortcut and removeShortcut.
     */
    public LauncherDataProvider(Context context, boolean registerReceivers) {
        LogUtil.debug(LOGD, "LauncherDataProvider()");

        mContext = context;
        mContentResolver = mContext.getContentResolver();
        mLauncherItems = Collections.synchronizedMap(new HashMap<String, LauncherItemInfo>());

        // The thread must be started before getLooper() is called, or the handler has no looper to
        // bind to.
        mHandlerThread = new HandlerThread("launcher_data_provider");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The cache is cleared and refilled under its lock, so a reader iterating under
                // the same lock sees either the old set or the complete new one. The reader never
                // sees the empty map in between. Observers are notified only after the refill.
                if (msg.what == MSG_RELOAD_LAUNCHER_ITEMS) {
                    synchronized (mLauncherItems) {
                        mLauncherItems.clear();
                        ensureLauncherItemsExist();
                        notifyChange(false);
                    }
                } else if (msg.what == MSG_REFRESH_DEFAULT_SHORTCUTS_DATABASE) {
                    refreshDefaultShortcutsDatabase();
                }
            }
        };

        if (registerReceivers) {
            setupBroadcastReceiver();
            setupContentObserver();
        }
    }

    /**
     * Treats a shortcut as a copy of an app when the launch intents have equal actions and equal
     * components, with two nulls counting as equal. Data, categories and extras are not compared.
     */
    private static boolean detectDuplicate(ShortcutInfo s, ApplicationInfo a) {
        final Intent intentS = s.getIntent();
        final Intent intentA = a.getIntent();
        if (!equalsHelper(intentS.getAction(), intentA.getAction())) {
            return false;
        }
        return equalsHelper(intentS.getComponent(), intentA.getComponent());
    }

    /**
     * Null-safe equality: two nulls are equal, one null is unequal, otherwise the first object's
     * equals() decides.
     */
    private static boolean equalsHelper(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null && b != null) {
            return false;
        } else if (a != null && b == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    private void setupBroadcastReceiver() {
        LogUtil.debug(LOGD, "setupBroadcastReceiver()");

        // A single receiver serves both filters; every action it receives queues a reload, and a
        // locale change also queues a default-shortcut refresh.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Waits 250 ms on the thread delivering the broadcast before queueing work.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    // If there's a locale change, we need to refresh the
                    // default shortcuts by looking at the resource strings.
                    queueRefreshDefaultShortcutsDatabase();
                }

                queueReloadLauncherItems();
            }
        };

        // The package actions carry a package: data URI, so this filter needs the "package" scheme
        // to match them. The storage and locale actions carry no data, so they go in a second
        // filter without a scheme.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");

        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        IntentFilter externalFilter = new IntentFilter();
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        externalFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        mContext.registerReceiver(mBroadcastReceiver, externalFilter);
    }

    private void setupContentObserver() {
        LogUtil.debug(LOGD, "setupContentObserver()");

        // Registered only once; the observer is tied to mHandler, so onChange runs on the
        // background thread. Passing true also reports changes to URIs below the shortcut content
        // URI.
        if (mContentObserver == null) {
            mContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    queueReloadLauncherItems();
                }
            };
            mContext.getContentResolver().registerContentObserver(
                    Settings.ShortcutColumns.CONTENT_URI, true, mContentObserver);
        }
    }

    @Override
    public void destroy() {
        LogUtil.debug(LOGD, "destroy()");

        // Listeners are unregistered before the thread quits. Quitting the looper discards any
        // reload or refresh still waiting in its delay.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (mContentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }

        mHandlerThread.quit();
    }

    @Override
    public List<LauncherItemInfo> getMoreItems() {
        LogUtil.debug(LOGD, "getMoreItems()");

        ensureLauncherItemsExist();

        List<LauncherItemInfo> result = new ArrayList<>();

        // Requests the popular list from SSMDataUtil; if it returns null, or its popularList is
        // null, every downloaded app goes into downloadedAppList.
        boolean needTobePopular = true;
        SSMApplicationListInfo appInfo = SSMDataUtil.getInstance().getApplicationInfo(needTobePopular);
        List<SSMApplicationItem> popularList = null;

        if (appInfo != null && appInfo.popularList != null) {
            popularList = appInfo.popularList;

            LogUtil.debug(LOGD, "getMoreItems() before popularList size : " + popularList.size());
            for (SSMApplicationItem item : popularList) {
                String log = "getMoreItems() before popularList packageName : " + ((item.installedPackageName == null) ? "null" : item.installedPackageName);
                LogUtil.debug(LOGD, log);
            }
        }

        List<ApplicationInfo> sortedListPopular = new ArrayList<>();
        List<ApplicationInfo> downloadedAppList = new ArrayList<>();
        List<ApplicationInfo> allOtherList = new ArrayList<>();

        ApplicationInfo videos = null;
        ApplicationInfo music = null;
        ApplicationInfo play = null;

        synchronized (mLauncherItems) {
            Collection<LauncherItemInfo> launcherItems = mLauncherItems.values();
            for (LauncherItemInfo value : launcherItems) {
                if (value instanceof ApplicationInfo) {
                    ApplicationInfo appInfoVal = (ApplicationInfo)value;
                    String paramPackage = appInfoVal.getPackageName();

                    LogUtil.debug(LOGD, "addCustomApps() name : " + appInfoVal.getTitle() + " / packageName : " + paramPackage + " / isDownloadedApp : " + (appInfoVal.isDownloadedApp() ? "YES" : "NO"));
                    LogUtil.debug(LOGD, "addCustomApps() FirstInstallTime : " + appInfoVal.mFirstInstallTime);

                    // Preloaded packages are matched by substring, so any package name containing
                    // one of these strings is held back for the tail of the list instead of
                    // allOtherList. If two packages match the same string, the later one in
                    // iteration overwrites the earlier.
                    if (!appInfoVal.isDownloadedApp()) { /* Preloaded app */
                        if (true == paramPackage.contains("com.google.android.videos")) {
                            videos = appInfoVal;
                        } else if (true == paramPackage.contains("com.google.android.music")) {
                            music = appInfoVal;
                        } else if (true == paramPackage.contains("com.android.vending")) {
                            play = appInfoVal;
                        } else {
                            allOtherList.add(appInfoVal);
                        }
                    } else { /* Downloaded app */
                        boolean isPopularApp = false;
                        int popularListIndex = 0;

                        // Finds the first popular entry whose installedPackageName is a substring
                        // of this app's package. For example, "com.foo" matches "com.foo.tv". The
                        // loop counts the index, including null entries, so it points at the
                        // matched entry.
                        if (popularList != null) {
                            for (SSMApplicationItem item : popularList) {
                                if (item != null && item.installedPackageName != null) {
                                    if (true == paramPackage.contains(item.installedPackageName)) { // popular app
                                        isPopularApp = true;
                                        break;
                                    }
                                }

                                popularListIndex++;
                            }

                            // The matched entry is removed from popularList, so a later app in
                            // this loop cannot match it again. popularListIndex is used only when
                            // a match was found, because otherwise it equals the list size.
                            if (true == isPopularApp) {
                                popularList.remove(popularListIndex);
                                sortedListPopular.add(appInfoVal);
                            } else {
                                downloadedAppList.add(appInfoVal);
                            }

                            LogUtil.debug(LOGD, "getMoreItems() after popularList size : " + ((popularList == null) ? "null" : popularList.size()));
                        } else { // treated as downloaded app
                            downloadedAppList.add(appInfoVal);
                        }
                    }
                }
            }

            // Sorting happens per group before concatenation, so install time orders apps within a
            // group but never moves an app into another group.
            Collections.sort(sortedListPopular, APP_INSTALL_TIME_COMPARATOR_ASCENDING);
            Collections.sort(downloadedAppList, APP_INSTALL_TIME_COMPARATOR_ASCENDING);
            Collections.sort(allOtherList, APP_INSTALL_TIME_COMPARATOR_ASCENDING);

            result.addAll(sortedListPopular);
            result.addAll(downloadedAppList);
            result.addAll(allOtherList);

            /* Add G Apps to last if it exists */
            if (videos != null) result.add((LauncherItemInfo)videos);
            if (music != null) result.add((LauncherItemInfo)music);
            if (play != null) result.add((LauncherItemInfo)play);

            return result;
        }
    }

    @Override
    public List<LauncherItemInfo> getQuickListItems(int quickListId) {
        LogUtil.debug(LOGD, "getQuickListItems()");

        ensureLauncherItemsExist();

        List<LauncherItemInfo> result = new ArrayList<>();

        Cursor c = null;

        try {
            String sortOrder = "quicklist_index ASC";
            c = mContentResolver.query(Settings.QuickListContentsColumns.CONTENT_URI,
                    Settings.QUICKLIST_PROJECTION, "quicklist_id = ?",
                    new String[] { String.valueOf(quickListId) }, sortOrder);

            while (c != null && c.moveToNext()) {
                final int index = c.getInt(3);
                final String launcherId = c.getString(2);

                LauncherItemInfo li = mLauncherItems.get(launcherId);

                // Pads with nulls up to the row's slot. For example, rows at slots 0 and 2 for
                // items A and B give [A, null, B]: after A the size is 1, one null brings it to 2,
                // and B is added at 2.
                while (result.size() < index) {
                    result.add(null);
                }

                // If the launcher id is not cached, column 4 is tried as an alternate key. If that
                // also misses, a null is stored in the slot.
                if (li == null) {
                    final String altItemId = c.getString(4);
                    li = mLauncherItems.get(altItemId);
                }

                result.add(index, li);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    @Override
    public void setQuickListItem(int quickListId, int quickListIndex, LauncherItemInfo launcherItem) {
        LogUtil.debug(LOGD, "setQuickListItem()");

        String quickListIdStr = String.valueOf(quickListId);
        String quickListIndexStr = String.valueOf(quickListIndex);
        String[] whereArgs = new String[] { quickListIdStr, quickListIndexStr };

        // A null item clears the slot by deleting its row instead of storing an empty entry.
        if (launcherItem == null) {
            mContentResolver.delete(Settings.QuickListContentsColumns.CONTENT_URI,
                    "quicklist_id = ? AND quicklist_index = ?", whereArgs);
            return;
        }

        // Check if we have a row already.
        Cursor c = null;
        boolean hasRow = false;

        try {
            c = mContentResolver.query(Settings.QuickListContentsColumns.CONTENT_URI, new String[] { "_id" },
                    "quicklist_id = ? AND quicklist_index = ?", whereArgs, null);

            // Only whether a row exists matters, so the _id value read is not used.
            hasRow = c.moveToNext();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("quicklist_id", quickListId);
        cv.put("item_type", launcherItem.getItemTypeDbValue());
        cv.put("item_id", launcherItem.getLauncherId());
        cv.put("quicklist_index", quickListIndex);

        // Update and insert write the same values; the query above only decides which one applies,
        // so that each slot keeps at most one row.
        if (hasRow) { // We already have an entry in the database.
            mContentResolver.update(Settings.QuickListContentsColumns.CONTENT_URI, cv,
                    "quicklist_id = ? AND quicklist_index = ?", whereArgs);
        } else { // No entry in the database. Need to insert a new row.
            mContentResolver.insert(Settings.QuickListContentsColumns.CONTENT_URI, cv);
        }
    }

    @Override
    public void setQuickListItems(int quickListId, List<LauncherItemInfo> launcherItems) {
        LogUtil.debug(LOGD, "setQuickListItems()");

        String quickListIdStr = String.valueOf(quickListId);

        mContentResolver.delete(Settings.QuickListContentsColumns.CONTENT_URI,
                "quicklist_id = ?",
                new String[] { quickListIdStr });

        // The index advances for null items too, so list positions are kept as slot numbers. For
        // example, [A, null, B] stores A at 0 and B at 2, and getQuickListItems returns the gap as
        // null.
        int index = 0;
        for (LauncherItemInfo launcherItem : launcherItems) {
            if (launcherItem != null) {
                ContentValues cv = new ContentValues();
                cv.put("quicklist_id", quickListId);
                cv.put("item_type", launcherItem.getItemTypeDbValue());
                cv.put("item_id", launcherItem.getLauncherId());
                cv.put("quicklist_index", index);
                mContentResolver.insert(Settings.QuickListContentsColumns.CONTENT_URI, cv);
            }

            index++;
        }
    }

    @Override
    public void addShortcut(ShortcutInfo shortcut) {
        LogUtil.debug(LOGD, "addShortcut()");

        if (isAppDuplicate(shortcut)) {
            return;
        }

        final ContentValues cv = new ContentValues();
        shortcut.setContentValues(cv);

        // The row id is parsed from the last path segment of the returned URI and stored on the
        // shortcut before it is cached, because getLauncherId() is used as the cache key.
        final Uri result = mContentResolver.insert(Settings.ShortcutColumns.CONTENT_URI, cv);
        shortcut.setId(ContentUris.parseId(result));
        mLauncherItems.put(shortcut.getLauncherId(), shortcut);

        notifyChange(false);
    }

    @Override
    public void removeShortcut(ShortcutInfo shortcut) {
        LogUtil.debug(LOGD, "removeShortcut()");

        final long id = shortcut.getId();
        mLauncherItems.remove(ShortcutInfo.createLauncherId(id));
        deleteShortcutFromDatabase(id);

        notifyChange(false);
    }

    /**
     * Also deletes quick-list rows whose item_type is 1 and whose item_id equals this id, so no
     * quick list keeps pointing at the removed row.
     */
    private void deleteShortcutFromDatabase(long shortcutId) {
        LogUtil.debug(LOGD, "deleteShortcutFromDatabase()");

        ContentResolver cr = mContentResolver;
        String shortcutIdStr = String.valueOf(shortcutId);
        cr.delete(Settings.ShortcutColumns.CONTENT_URI, "_id = ?",
                new String[] { shortcutIdStr });
        cr.delete(Settings.QuickListContentsColumns.CONTENT_URI,
                "item_type = 1 AND item_id = ?",
                new String[] { shortcutIdStr });
    }

    @Override
    public boolean shortcutExists(ShortcutInfo shortcut) {
        LogUtil.debug(LOGD, "shortcutExists()");

        ensureLauncherItemsExist();

        synchronized (mLauncherItems) {
            Collection<LauncherItemInfo> launcherItems = mLauncherItems.values();
            for (LauncherItemInfo item : launcherItems) {
                if (item instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo)item;
                    if (info.getIntent().filterEquals(shortcut.getIntent())) {
                        if (info.getTitle().equals(shortcut.getTitle())) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    @Override
    public List<CanvasItemInfo> getCanvasItems(int canvasId) {
        LogUtil.debug(LOGD, "getCanvasItems()");

        List<CanvasItemInfo> items = new ArrayList<>();
        Cursor c = null;

        try {
            c = mContentResolver.query(Settings.CanvasContentsColumns.CONTENT_URI,
                    Settings.CANVAS_CONTENTS_PROJECTION, "canvas_id = ?",
                    new String[] { String.valueOf(canvasId) }, null);

            while (c.moveToNext()) {
                WidgetInfo cii = WidgetInfo.readFromCursor(c);
                if (cii != null) {
                    items.add((CanvasItemInfo)cii);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return items;
    }

    @Override
    public void addCanvasItem(int canvasId, CanvasItemInfo canvasItem) {
        LogUtil.debug(LOGD, "addCanvasItem()");

        final ContentValues cv = new ContentValues();
        canvasItem.setContentValues(cv);
        cv.put("canvas_id", canvasId);

        final Uri result = mContentResolver.insert(Settings.CanvasContentsColumns.CONTENT_URI, cv);
        canvasItem.setDatabaseId(ContentUris.parseId(result));
    }

    @Override
    public void removeCanvasItem(CanvasItemInfo canvasItem) {
        LogUtil.debug(LOGD, "removeCanvasItem()");

        final long canvasId = canvasItem.getDatabaseId();
        String canvasIdStr = String.valueOf(canvasId);

        mContentResolver.delete(Settings.CanvasContentsColumns.CONTENT_URI,
                "_id = ?", new String[] { canvasIdStr });
    }

    @Override
    public void updateCanvasItem(CanvasItemInfo canvasItem) {
        LogUtil.debug(LOGD, "updateCanvasItem()");

        final long canvasId = canvasItem.getDatabaseId();
        String canvasIdStr = String.valueOf(canvasId);

        ContentValues cv = new ContentValues();
        canvasItem.setContentValues(cv);
        mContentResolver.update(Settings.CanvasContentsColumns.CONTENT_URI, cv,
                "_id = ?", new String[] { canvasIdStr });
    }

    /**
     * Loads only when the cache is empty. Apps must be added before shortcuts because addShortcuts
     * drops any shortcut that isAppDuplicate matches against cached apps.
     */
    private void ensureLauncherItemsExist() {
        LogUtil.debug(LOGD, "ensureLauncherItemsExist()");

        if (mLauncherItems.size() == 0) {
            addApps(mLauncherItems);
            addShortcuts(mLauncherItems);
        }
    }

    /**
     * Adds one ApplicationInfo per activity that resolves MAIN with the LAUNCHER category. Entries
     * with the same launcher id overwrite earlier ones.
     */
    private void addApps(Map<String, LauncherItemInfo> result) {
        LogUtil.debug(LOGD, "addApps()");

        PackageManager pm = mContext.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        final int NAPPS = apps == null ? 0 : apps.size();
        for (int i = 0; i < NAPPS; i++) {
            ResolveInfo info = apps.get(i);

            CharSequence title = info.loadLabel(pm);

            Intent appIntent = null;
            // The icon resource starts empty; it is set to null when the activity has no icon id
            // or the package lookup fails, and then no icon is loaded.
            Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();

            String packageName = info.activityInfo.packageName;

            boolean isExternalApp = false;
            boolean isEnabledApp = false;
            long appInstallTime = 0L;

            try {
                Resources resources = pm.getResourcesForApplication(info.activityInfo.applicationInfo);
                iconResource.packageName = info.activityInfo.packageName;

                final int iconReId = info.getIconResource();
                if (iconReId != 0) {
                    try {
                        // If the name lookup fails, the exception is only printed and the object
                        // stays non-null, so loadRemoteDrawable is still called with an unset
                        // resource name.
                        iconResource.resourceName = resources.getResourceName(iconReId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    iconResource = null;
                }

                final int flags = pm.getApplicationInfo(packageName, 0).flags;
                // isExternalApp is true when FLAG_SYSTEM is clear. isEnabledApp is true when
                // FLAG_UPDATED_SYSTEM_APP is set.
                isExternalApp = (flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
                isEnabledApp = (flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

                appInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                iconResource = null;
            }

            Drawable icon = null;
            if (iconResource != null) {
                icon = Views.loadRemoteDrawable(mContext, iconResource);
            }

            // Launch intent names the activity's package and class explicitly, which gives
            // detectDuplicate a component to compare.
            appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.setClassName(
                    info.activityInfo.packageName,
                    info.activityInfo.name);

            ApplicationInfo appInfo = new ApplicationInfo(title, icon, appIntent, isExternalApp,
                    isEnabledApp, appInstallTime);
            result.put(appInfo.getLauncherId(), appInfo);
        }
    }

    /**
     * Does an UPDATE query for the database to change all default shortcut
     * strings.
     */
    private void refreshDefaultShortcutsDatabase() {
        // Built with the current context, so default shortcut rows are rewritten from resource
        // strings for the current locale. It runs on the handler thread after a locale broadcast.
        LogUtil.debug(LOGD, "refreshDefaultShortcutsDatabase()");

        DefaultItemProvider provider = new DefaultItemProvider(mContext);

        List<ShortcutInfo> shortcuts = provider.getAllDefaultShortcuts(true);
        for (ShortcutInfo shortcut : shortcuts) {
            ContentValues cv = new ContentValues();
            shortcut.setContentValues(cv);

            // Rows are matched on their stored intent string, so a default shortcut whose intent
            // text changed matches no row and is left alone.
            mContentResolver.update(Settings.ShortcutColumns.CONTENT_URI, cv,
                    "intent = ?", new String[] { cv.getAsString("intent") });
        }
    }

    /**
     * Reads every shortcut row and builds a ShortcutInfo from each. Column 0 is the id, 1 the
     * title, 2 and 3 the icon package and resource name, 4 the icon bitmap blob, and 5 the intent
     * URI.
     */
    private void addShortcuts(Map<String, LauncherItemInfo> result) {
        LogUtil.debug(LOGD, "addShortcuts()");

        Cursor c = null;

        try {
            c = mContentResolver.query(Settings.ShortcutColumns.CONTENT_URI,
                    Settings.SHORTCUT_PROJECTION, null, null, null);

            while (c != null && c.moveToNext()) {
                ShortcutInfo si = new ShortcutInfo();
                si.setId(c.getLong(0));
                si.setTitle(c.getString(1));

                if (!c.isNull(4)) {
                    final byte[] data = c.getBlob(4);
                    final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    si.setIconBitmap(bm);
                }

                // Icon package and resource name are used only when both are present; the lookup
                // checks that the resource can still be loaded.
                if (!c.isNull(2) && !c.isNull(3)) {
                    final Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
                    iconResource.packageName = c.getString(2);
                    iconResource.resourceName = c.getString(3);
                    si.setIconResource(iconResource);

                    try {
                        final Resources resources = mContext.getPackageManager()
                                .getResourcesForApplication(iconResource.packageName);
                        final int id = resources.getIdentifier(iconResource.resourceName, null,
                                null);
                        resources.getDrawable(id);
                    } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                        // The icon's package or resource is gone; drop the shortcut.
                        deleteShortcutFromDatabase(si.getId());
                        si = null;
                    }
                }

                if (si != null) {
                    try {
                        // A row whose intent URI fails to parse is skipped for this load but stays
                        // in the database.
                        final Intent intent = Intent.parseUri(c.getString(5), 1);
                        si.setIntent(intent);
                    } catch (URISyntaxException e) {
                        si = null;
                    }
                }

                // Rows duplicating an already cached app are left out of the cache but not
                // deleted.
                if (si != null && !isAppDuplicate(si)) {
                    result.put(si.getLauncherId(), si);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void queueRefreshDefaultShortcutsDatabase() {
        LogUtil.debug(LOGD, "queueRefreshDefaultShortcutsDatabase()");

        // Removing a pending message before posting restarts the delay, so repeated locale changes
        // lead to a single refresh.
        mHandler.removeMessages(MSG_REFRESH_DEFAULT_SHORTCUTS_DATABASE);
        mHandler.sendEmptyMessageDelayed(
                MSG_REFRESH_DEFAULT_SHORTCUTS_DATABASE,
                RELOAD_LAUNCHER_ITEMS_DELAY_MS);
    }

    private void queueReloadLauncherItems() {
        LogUtil.debug(LOGD, "queueReloadLauncherItems()");

        // Same debounce as above: for example, events at 0 ms and 400 ms give one reload near 1400
        // ms, not two.
        mHandler.removeMessages(MSG_RELOAD_LAUNCHER_ITEMS);
        mHandler.sendEmptyMessageDelayed(MSG_RELOAD_LAUNCHER_ITEMS, RELOAD_LAUNCHER_ITEMS_DELAY_MS);
    }

    /**
     * Scans the cache under its lock for an ApplicationInfo whose launch intent matches the
     * shortcut by action and component.
     */
    private boolean isAppDuplicate(ShortcutInfo shortcut) {
        synchronized (mLauncherItems) {
            Collection<LauncherItemInfo> launcherItems = mLauncherItems.values();
            for (LauncherItemInfo item : launcherItems) {
                if (item instanceof ApplicationInfo) {
                    ApplicationInfo app = (ApplicationInfo)item;
                    if (detectDuplicate(shortcut, app)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
