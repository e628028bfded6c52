/*
 * Serves the launcher's SQLite database through a ContentProvider with three tables (shortcuts,
 * quick list contents and canvas contents) and a search suggestion path that matches shortcut
 * titles by prefix. URI_MATCHER maps each request URI to a code. getTableName, getSelection and
 * getSelectionArgs then turn that code into a table and a where clause, limiting id URIs to their
 * own _id row. onCreate must run before any request, because it creates the database helper and
 * fills the last column of the suggestion projection. The inner DatabaseHelper creates the schema
 * and migrates older databases step by step, mostly by rewriting quick list item ids.
 */
package com.evtavik.google.tv.launcher.settings;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.launcher.model.ShortcutInfo;

import java.util.List;

public class LauncherProvider extends ContentProvider {

    private static final String DATABASE_NAME = "launcher.db";

    /**
     * SQLiteOpenHelper calls onUpgrade for databases stored at a lower version. onUpgrade has
     * steps for stored versions up to 5, each leading into the next.
     */
    private static final int DATABASE_VERSION = 6;

    public static final String AUTHORITY = "com.google.tv.launcher.settings";

    static final String TABLE_SHORTCUTS = "shortcuts";

    static final String TABLE_QUICKLIST_CONTENTS = "quicklist_contents";

    static final String TABLE_CANVAS_CONTENTS = "canvas_contents";

    /**
     * These are the codes URI_MATCHER returns. UriMatcher.NO_MATCH (-1) is none of them, so every
     * method can test for it separately.
     */
    private static final int URI_MATCH_SHORTCUTS = 0;

    private static final int URI_MATCH_SHORTCUTS_ID = 1;

    private static final int URI_MATCH_QUICKLIST_CONTENTS = 2;

    private static final int URI_MATCH_QUICKLIST_CONTENTS_ID = 3;

    private static final int URI_MATCH_CANVAS_CONTENTS = 4;

    private static final int URI_MATCH_CANVAS_CONTENTS_ID = 5;

    private static final int URI_MATCH_SHORTCUT_SUGGESTIONS = 6;

    /**
     * Returns NO_MATCH for the root and for any path not added in the constructor.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    // The last entry is filled in onCreate with the secondary suggestion text.
    private static final String[] SUGGEST_PROJECTION = new String[] {
            BaseColumns._ID, "title" + " AS " +
            SearchManager.SUGGEST_COLUMN_TEXT_1, "intent"
            + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, null
    };

    /**
     * Quick list item_id values for applications are this prefix plus a "package/class" component.
     * Shortcut entries use "SHORTCUT_ID_" plus the shortcut row id instead.
     */
    private static String QUICKLIST_CONTENTS_PREFIX = "APPLICATION_";

    /**
     * Compared by exact string equality with the intent column, which holds Intent URIs in the
     * form that ShortcutInfo writes with toUri.
     */
    private static String DEPRECATED_LIVE_TV_INTENT =
            "intent://passthrough#Intent;scheme=tv;action=android.intent.action.VIEW;end";

    private static String DEPRECATED_SPOTLIGHT_INTENT =
            "intent://www.google.com/tv/spotlight-gallery.html"
                    + "#Intent;scheme=http;action=android.intent.action.VIEW;end";

    private static String DEPRECATED_CRACKLE_INTENT =
            "intent://www.crackle.com/gtv#Intent;scheme=http;action=android.intent.action.VIEW;end";

    private static String DEPRECATED_HBO_GO_INTENT =
            "intent://www.hbogo.com#Intent;scheme=http;action=android.intent.action.VIEW;end";

    /**
     * "#" matches one numeric segment and "*" matches any text. The suggestion pattern therefore
     * takes the user's query as the last segment, as in
     * shortcut_suggestions/search_suggest_query/<text>.
     */
    protected LauncherProvider(DefaultItemProvider defaultItemProvider) {
        super();
        URI_MATCHER.addURI(AUTHORITY, TABLE_SHORTCUTS, URI_MATCH_SHORTCUTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_SHORTCUTS + "/#", URI_MATCH_SHORTCUTS_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_QUICKLIST_CONTENTS, URI_MATCH_QUICKLIST_CONTENTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_QUICKLIST_CONTENTS + "/#",
                URI_MATCH_QUICKLIST_CONTENTS_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CANVAS_CONTENTS, URI_MATCH_CANVAS_CONTENTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CANVAS_CONTENTS + "/#", URI_MATCH_CANVAS_CONTENTS_ID);
        URI_MATCHER.addURI(AUTHORITY, "shortcut_suggestions"
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                URI_MATCH_SHORTCUT_SUGGESTIONS);
        // A null here means onCreate creates a DefaultItemProvider from the context; the public
        // constructor always passes null.
        mDefaultItemProvider = defaultItemProvider;
    }

    /**
     * The platform creates providers through a public no-argument constructor.
     */
    public LauncherProvider() {
        this((DefaultItemProvider) null);
    }

    private DatabaseHelper mDatabaseHelper;

    private DefaultItemProvider mDefaultItemProvider;

    @Override
    public boolean onCreate() {
        mDatabaseHelper =
                new DatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        if (mDefaultItemProvider == null) {
            mDefaultItemProvider = new DefaultItemProvider(getContext());
        }
        // The text is wrapped in single quotes so SQLite returns it as a constant in every
        // suggestion row under the suggest_text_2 column.
        SUGGEST_PROJECTION[SUGGEST_PROJECTION.length - 1] =
                "'" + getContext().getString(R.string.search_secondary_text) +
                "' AS " + SearchManager.SUGGEST_COLUMN_TEXT_2;
        return true;
    }

    /**
     * Collection URIs get a vnd.android.cursor.dir type and id URIs get a vnd.android.cursor.item
     * type; an unregistered URI throws.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        int uriMatch = URI_MATCHER.match(uri);
        switch (uriMatch) {
            case URI_MATCH_SHORTCUTS:
                type = "vnd.android.cursor.dir/shortcuts";
                break;
            case URI_MATCH_SHORTCUTS_ID:
                type = "vnd.android.cursor.item/shortcuts";
                break;
            case URI_MATCH_QUICKLIST_CONTENTS:
                type = "vnd.android.cursor.dir/quicklist_contents";
                break;
            case URI_MATCH_QUICKLIST_CONTENTS_ID:
                type = "vnd.android.cursor.item/quicklist_contents";
                break;
            case URI_MATCH_CANVAS_CONTENTS:
                type = "vnd.android.cursor.dir/canvas_contents";
                break;
            case URI_MATCH_CANVAS_CONTENTS_ID:
                type = "vnd.android.cursor.item/canvas_contents";
                break;
            case URI_MATCH_SHORTCUT_SUGGESTIONS:
                type = SearchManager.SUGGEST_MIME_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI match " + uriMatch
                        + " for " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted = null;
        int match = URI_MATCHER.match(uri);

        // Only the three collection URIs accept inserts; an id URI or a suggestion URI throws.
        if (match == URI_MATCH_CANVAS_CONTENTS || match == URI_MATCH_QUICKLIST_CONTENTS
                || match == URI_MATCH_SHORTCUTS) {
            SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
            // The null column lets an empty ContentValues still insert a row, with that column set
            // to NULL. insert returns -1 on failure, and then null is returned and no change is
            // announced.
            long id = database.insert(getTableName(match), getNullColumn(match), values);
            if (id != -1) {
                inserted = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(inserted, null);
            }
        } else {
            throw new IllegalArgumentException("Can't insert into URI " + uri);
        }
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;
        int match = URI_MATCHER.match(uri);

        // A suggestion URI passes this check but then reaches getTableName, which throws
        // IllegalArgumentException.
        if (match != UriMatcher.NO_MATCH) {
            SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
            // For id URIs the id in the path is added to the caller's selection.
            rowsUpdated = database.update(getTableName(match), values,
                    getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs));
            // Only the shortcuts collection URI clears the icon cache; an update through
            // shortcuts/<id> leaves the cache as it is.
            if (rowsUpdated > 0 && match == URI_MATCH_SHORTCUTS) {
                // Clear the icon cache whenever shortcuts are updated.
                STBGlobal app = (STBGlobal) (getContext().getApplicationContext());
                app.getIconCache().clearCache();
            }
            // Observers are notified even when no row changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        int match = URI_MATCHER.match(uri);

        if (match != UriMatcher.NO_MATCH) {
            SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
            // As with update, the id in an id URI limits the rows; a null selection on a
            // collection URI deletes every row in the table.
            rowsDeleted = database.delete(getTableName(match),
                    getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs));
            // Observers are notified even when nothing was deleted. A suggestion URI throws in
            // getTableName, as in update.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor queryCursor = null;
        int match = URI_MATCHER.match(uri);

        // Suggestion queries ignore the caller's projection, selection and sort order. Any
        // unregistered URI returns null rather than throwing.
        if (match == URI_MATCH_SHORTCUT_SUGGESTIONS) {
            queryCursor = getSuggestions(uri);
        } else if (match != UriMatcher.NO_MATCH) {
            SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
            queryCursor =
                    database.query(getTableName(match), projection, getSelection(match, selection),
                            getSelectionArgs(uri, match, selectionArgs), null, null, sortOrder);
        }
        return queryCursor;
    }

    /**
     * Matches titles that start with the last path segment. The query "ne" becomes the pattern
     * "ne%", which SQLite's LIKE matches without regard to ASCII case by default, so "News" is
     * found. An empty segment returns null instead of a cursor.
     */
    private Cursor getSuggestions(Uri uri) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        String query = uri.getLastPathSegment();
        if (TextUtils.isEmpty(query)) {
            return null;
        } else {
            String queryPattern = query + "%";
            String selection = "title" + " LIKE ?";
            return db.query(TABLE_SHORTCUTS, SUGGEST_PROJECTION, selection,
                    new String[] {
                      queryPattern
                    },
                    null, null, null);
        }
    }

    /**
     * True only for the three single-row patterns that end in a numeric id.
     */
    private boolean isIdMatch(int match) {
        return match == URI_MATCH_SHORTCUTS_ID || match == URI_MATCH_QUICKLIST_CONTENTS_ID
                || match == URI_MATCH_CANVAS_CONTENTS_ID;
    }

    /**
     * For shortcuts/7 with selection "title = ?", this gives "(_id = ?) AND (title = ?)", and
     * getSelectionArgs supplies {"7", the caller's argument}. With no selection, the result is
     * just "_id = ?".
     */
    private String getSelection(int match, String selection) {
        return isIdMatch(match) ? DatabaseUtils.concatenateWhere(BaseColumns._ID + " = ?", selection)
                : selection;
    }

    // The id of an id URI is the first argument, ahead of the caller's.
    private String[] getSelectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (isIdMatch(match)) {
            String[] idArgs = { String.valueOf(ContentUris.parseId(uri)) };
            // appendSelectionArgs does not accept null for the caller's arguments.
            return selectionArgs == null ? idArgs : DatabaseUtils.appendSelectionArgs(idArgs, selectionArgs);
        }
        return selectionArgs;
    }

    /**
     * Both patterns of a table map to that table. The suggestion code and NO_MATCH throw, which is
     * how update and delete reject them.
     */
    private String getTableName(int match) {
        String tableName = null;
        switch (match) {
            case URI_MATCH_SHORTCUTS:
            case URI_MATCH_SHORTCUTS_ID:
                tableName = TABLE_SHORTCUTS;
                break;
            case URI_MATCH_QUICKLIST_CONTENTS:
            case URI_MATCH_QUICKLIST_CONTENTS_ID:
                tableName = TABLE_QUICKLIST_CONTENTS;
                break;
            case URI_MATCH_CANVAS_CONTENTS:
            case URI_MATCH_CANVAS_CONTENTS_ID:
                tableName = TABLE_CANVAS_CONTENTS;
                break;
            default:
                throw new IllegalArgumentException("URI match " + match + " is unknown.");
        }
        return tableName;
    }

    /**
     * Only collection codes have a null column, matching the codes that insert admits.
     */
    private String getNullColumn(int match) {
        String nullColumn = null;
        switch (match) {
            case URI_MATCH_SHORTCUTS:
                nullColumn = "title";
                break;
            case URI_MATCH_QUICKLIST_CONTENTS:
                nullColumn = "quicklist_id";
                break;
            case URI_MATCH_CANVAS_CONTENTS:
                nullColumn = "canvas_id";
                break;
            default:
                throw new IllegalArgumentException(
                        "Cant get null column hack column for match " + match);
        }
        return nullColumn;
    }

    /**
     * Being protected, this can be overridden to supply the PackageManager that isPackageInstalled
     * scans.
     */
    protected PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    /**
     * An inner class, so its upgrade steps can reach the provider's mDefaultItemProvider and
     * getPackageManager.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These column names must match the ContentValues keys that ShortcutInfo and
            // WidgetInfo write, such as icon_bitmap and appWidgetId.
            db.execSQL("CREATE TABLE " + TABLE_SHORTCUTS + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "icon_package TEXT,"
                    + "icon_resource TEXT,"
                    + "icon_bitmap BLOB,"
                    + "intent TEXT,"
                    + "date_added LONG)");

            // item_id holds a prefixed key such as "APPLICATION_<package/class>" or
            // "SHORTCUT_ID_<id>"; quicklist_fallback_id uses the same prefixed form.
            db.execSQL("CREATE TABLE " + TABLE_QUICKLIST_CONTENTS + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "quicklist_id INTEGER,"
                    + "quicklist_index INTEGER,"
                    + "item_type INTEGER,"
                    + "item_id TEXT,"
                    + "quicklist_fallback_id TEXT)");

            db.execSQL("CREATE TABLE " + TABLE_CANVAS_CONTENTS + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "canvas_id INTEGER,"
                    + "appWidgetId INTEGER,"
                    + "cellX INTEGER,"
                    + "cellY INTEGER,"
                    + "spanX INTEGER,"
                    + "spanY INTEGER)");

            // Use voice search if it is present.
            replaceQSBWithVoiceSearchInQuickLists(db);
        }

        /**
         * Each step sets oldVersion to the next version, so one call runs every later step in
         * order. A database at version 2 or lower runs all four steps, while one at version 4 runs
         * only the last two. newVersion is not read.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion <= 2) {
                replaceQuickListItem(db,
                        "com.google.tv.mango/com.google.tv.mango.WebViewWrapperActivity",
                        "com.android.vending/com.android.vending.AssetBrowserActivity");
                oldVersion = 3;
            }
            if (oldVersion == 3) {
                // ALTER TABLE ADD COLUMN fails when the column already exists, so the column is
                // added only when hasColumn finds it missing.
                if (hasColumn(db, TABLE_QUICKLIST_CONTENTS,
                        "quicklist_fallback_id") == false) {
                    db.execSQL("ALTER TABLE " + TABLE_QUICKLIST_CONTENTS + " ADD COLUMN "
                            + "quicklist_fallback_id"
                            + " TEXT");
                }
                // Selects on the old search component's item_id, so it has to run before the
                // version-4 step rewrites that item_id.
                setQuickListFallback(db,
                        "com.android.quicksearchbox/com.android.quicksearchbox.SearchActivity",
                        "com.google.tv.quicksearchbox/com.google.tv.quicksearchbox.SearchActivity");
                // Rows already rewritten by the first step no longer match the old id, so
                // repeating the rewrite leaves them unchanged.
                replaceQuickListItem(db,
                        "com.google.tv.mango/com.google.tv.mango.WebViewWrapperActivity",
                        "com.android.vending/com.android.vending.AssetBrowserActivity");

                // Remove stored shortcuts whose titles match the default shortcuts.
                for (ShortcutInfo defaultShortcut :
                        mDefaultItemProvider.getAllDefaultShortcuts(false)) {
                    // Empty titles are skipped, so untitled stored shortcuts are never removed by
                    // this loop.
                    if (TextUtils.isEmpty(defaultShortcut.getTitle()) == false) {
                        db.delete(TABLE_SHORTCUTS, "title"
                                + " = ?", new String[] {defaultShortcut.getTitle().toString()});
                    }
                }
                oldVersion = 4;
            }
            if (oldVersion == 4) {
                replaceQSBWithVoiceSearchInQuickLists(db);
                oldVersion = 5;
            }
            if (oldVersion == 5) {
                replaceQuickListItem(db,
                        "com.google.tv.chrome/com.google.tv.chrome.HubActivity",
                        "com.android.chrome/com.google.android.apps.chrome.Main");
                // Point quick list entries of the deprecated live TV shortcut at the player
                // activity, then remove deprecated shortcuts.
                for (int shortcutListIdex : getShortcutIndexArray(db, DEPRECATED_LIVE_TV_INTENT)) {
                    // The item_type update must come first, because both statements select rows by
                    // the old "SHORTCUT_ID_<id>" value and the second one replaces it. For
                    // shortcut 4, a row with item_id "SHORTCUT_ID_4" ends with item_type 0 and the
                    // player component's APPLICATION_ key.
                    db.execSQL(String
                            .format("UPDATE %s SET %s = '%d' WHERE %s = '%s'",
                                    TABLE_QUICKLIST_CONTENTS,
                                    "item_type",
                                    0,
                                    "item_id",
                                    "SHORTCUT_ID_"
                                            + shortcutListIdex));
                    db.execSQL(String.format("UPDATE %s SET %s = '%s%s' WHERE %s = '%s'",
                            TABLE_QUICKLIST_CONTENTS,
                            "item_id",
                            QUICKLIST_CONTENTS_PREFIX,
                            "com.google.tv.player/com.google.tv.player.PlayerActivity",
                            "item_id",
                            "SHORTCUT_ID_"
                                    + shortcutListIdex));
                }
                // The deletions come after the loop, which read its ids from these same rows; each
                // deletion matches the stored intent text exactly.
                db.delete(TABLE_SHORTCUTS, "intent"
                        + " = ?", new String[] {DEPRECATED_LIVE_TV_INTENT});
                db.delete(TABLE_SHORTCUTS, "intent"
                        + " = ?", new String[] {DEPRECATED_SPOTLIGHT_INTENT});
                db.delete(TABLE_SHORTCUTS, "intent"
                        + " = ?", new String[] {DEPRECATED_CRACKLE_INTENT});
                db.delete(TABLE_SHORTCUTS, "intent"
                        + " = ?", new String[] {DEPRECATED_HBO_GO_INTENT});
            }
        }

        /**
         * Acts only when the voice search package is installed and some quick list row for the
         * search component sits at quicklist_index 6. Both updates then apply to every row with
         * that item_id, not just the one at index 6, and the loop stops after the first hit.
         */
        private void replaceQSBWithVoiceSearchInQuickLists(SQLiteDatabase db) {
            if (isPackageInstalled("com.google.tv.voicesearch")) {
                for (int quickListIndex :
                        getQuickListIndexArray(db,
                                "com.android.quicksearchbox/com.android.quicksearchbox.SearchActivity")) {
                    if (quickListIndex == 6) {
                        // Clearing the fallback comes first, since both updates select on the
                        // search component's item_id and the replacement changes it. The null
                        // package is written as an empty string.
                        setQuickListFallback(db,
                                "com.android.quicksearchbox/com.android.quicksearchbox.SearchActivity",
                                null);
                        replaceQuickListItem(
                                db,
                                "com.android.quicksearchbox/com.android.quicksearchbox.SearchActivity",
                                "com.google.tv.voicesearch/com.google.tv.voicesearch.RecognitionActivity");
                        break;
                    }
                }
            }
        }

        /**
         * Scans the installed applications list for an exact package name match.
         */
        private boolean isPackageInstalled(String packageName) {
            List<ApplicationInfo> installPackages =
                    getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo installedPackage : installPackages) {
                if (installedPackage.packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the _id values of the shortcuts with the given intent.
         */
        private int[] getShortcutIndexArray(SQLiteDatabase db, String shortcutIntent) {
            String[] columns = new String[] {BaseColumns._ID};
            Cursor contentCursor = db.query(TABLE_SHORTCUTS, columns,
                    "intent" + " = ? ",
                    new String[] {
                        shortcutIntent
                    }, null, null, null);

            // Starts empty, so a null cursor yields a zero-length array. Otherwise the array is
            // sized from getCount, and the loop stops at the array end or the last row, whichever
            // comes first.
            int[] shortcutIndexArray = new int[0];
            if (contentCursor != null) {
                int msShortcutIndex = contentCursor.getColumnIndex(BaseColumns._ID);
                shortcutIndexArray = new int[contentCursor.getCount()];
                int i = 0;
                while (i < shortcutIndexArray.length && contentCursor.moveToNext()) {
                    shortcutIndexArray[i] = contentCursor.getInt(msShortcutIndex);
                    i++;
                }
                contentCursor.close();
            }

            return shortcutIndexArray;
        }

        /**
         * Returns the quick list indexes of the given component.
         */
        private int[] getQuickListIndexArray(SQLiteDatabase db, String packageName) {
            // packageName is a full "package/class" component and is matched after
            // QUICKLIST_CONTENTS_PREFIX is added. The result holds quicklist_index values and is
            // empty when no row matches.
            String[] columns = new String[] {"quicklist_index"};
            Cursor contentCursor =
                    db.query(TABLE_QUICKLIST_CONTENTS, columns,
                            "item_id" + " = ? ",
                            new String[] {
                                QUICKLIST_CONTENTS_PREFIX + packageName
                            }, null, null, null);
            int[] quicklistIndexArray = new int[0];
            if (contentCursor != null) {
                int quicklistIndexColumn =
                        contentCursor.getColumnIndex("quicklist_index");
                quicklistIndexArray = new int[contentCursor.getCount()];
                int i = 0;
                while (i < quicklistIndexArray.length && contentCursor.moveToNext()) {
                    quicklistIndexArray[i] = contentCursor.getInt(quicklistIndexColumn);
                    i++;
                }
                contentCursor.close();
            }
            return quicklistIndexArray;
        }

        /**
         * For old "a/b" and new "c/d", this runs UPDATE quicklist_contents SET
         * quicklist_fallback_id = 'APPLICATION_c/d' WHERE item_id = 'APPLICATION_a/b', changing
         * every row with that item_id. A null new component writes an empty string.
         */
        private void setQuickListFallback(SQLiteDatabase db, String oldPackage, String newPackage) {
            db.execSQL(String.format("UPDATE %s SET %s = '%s' WHERE %s = '%s'",
                    TABLE_QUICKLIST_CONTENTS,
                    "quicklist_fallback_id",
                    newPackage != null ? (QUICKLIST_CONTENTS_PREFIX + newPackage) : "",
                    "item_id",
                    QUICKLIST_CONTENTS_PREFIX + oldPackage));
        }

        /**
         * Rewrites every quick list row keyed to the source component so it holds the target's
         * APPLICATION_ key, leaving quicklist_index and the other columns unchanged. A null target
         * writes an empty string.
         */
        private void replaceQuickListItem(SQLiteDatabase db, String sourceComponent,
                String targetComponent) {
            db.execSQL(String.format("UPDATE %s SET %s = '%s' WHERE %s = '%s'",
                    TABLE_QUICKLIST_CONTENTS,
                    "item_id",
                    targetComponent != null ? (QUICKLIST_CONTENTS_PREFIX + targetComponent) : "",
                    "item_id",
                    QUICKLIST_CONTENTS_PREFIX
                            + sourceComponent));
        }

        private boolean hasColumn(SQLiteDatabase db, String table, String column) {
            boolean hasColumn = false;
            Cursor columns =
                    db.rawQuery(String.format("PRAGMA table_info(%s)", table),
                            null);
            if (columns.moveToFirst()) {
                do {
                    if (column.equals(columns.getString(1))) {
                        hasColumn = true;
                    }
                } while (!hasColumn && columns.moveToNext());
            }
            return hasColumn;
        }
    }

}
