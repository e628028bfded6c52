/*
 * Publishes the content URIs and column names for three launcher settings tables: shortcuts, quick
 * list contents and canvas contents. Each table's columns are a nested holder class that extends
 * BaseColumns, so `_ID` comes from the platform. Each projection array lists columns in cursor
 * order, and the `*_INDEX` constants right after it give the matching positions, so a cursor built
 * from a projection can be read by index. QuickListContentsColumns also takes ITEM_TYPE and
 * ITEM_ID from ItemLinkColumns, so one row can point to either an application or a shortcut.
 */
package com.evtavik.google.tv.launcher.settings;

import android.net.Uri;
import android.provider.BaseColumns;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class Settings {

    /**
     * Projection for querying and marshaling multiple shortcuts from an
     * external (application) point of view.
     */
    public static final String[] SHORTCUT_PROJECTION = new String[]{
        ShortcutColumns._ID,        // 0
        ShortcutColumns.TITLE,      // 1
        ShortcutColumns.ICON_PACKAGE,// 2
        ShortcutColumns.ICON_RESOURCE,// 3
        ShortcutColumns.ICON_BITMAP,// 4
        ShortcutColumns.INTENT,     // 5
        ShortcutColumns.DATE_ADDED,// 6
    };

    // These positions must track the order of SHORTCUT_PROJECTION. If the array is reordered or
    // grows, update them to match; for example, reading a cursor at
    // SHORTCUT_PROJECTION_TITLE_INDEX returns column 1, "title".
    public static final int SHORTCUT_PROJECTION_ID_INDEX = 0;
    public static final int SHORTCUT_PROJECTION_TITLE_INDEX = 1;
    public static final int SHORTCUT_PROJECTION_ICON_PACKAGE_INDEX = 2;
    public static final int SHORTCUT_PROJECTION_ICON_RESOURCE_INDEX = 3;
    public static final int SHORTCUT_PROJECTION_ICON_BITMAP_INDEX = 4;
    public static final int SHORTCUT_PROJECTION_INTENT_INDEX = 5;

    // Position 6 is the last entry, date_added.
    public static final int SHORTCUT_PROJECTION_DATE_ADDED_INDEX = 6;

    /**
     * Projection for querying and marshaling multiple quick list items
     * from an external (application) point of view.
     */
    public static final String[] QUICKLIST_PROJECTION = new String[]{
        QuickListContentsColumns._ID,                   // 0
        QuickListContentsColumns.ITEM_TYPE,             // 1
        QuickListContentsColumns.ITEM_ID,               // 2
        QuickListContentsColumns.QUICKLIST_INDEX,         // 3
        QuickListContentsColumns.FALLBACK_ITEM_ID,         // 4
    };

    // These positions must track the order of QUICKLIST_PROJECTION. ITEM_INDEX_INDEX is position
    // 3, the "quicklist_index" column, and ITEM_FALLBACK_ID_INDEX is position 4,
    // "quicklist_fallback_id".
    public static final int QUICKLIST_PROJECTION_ID_INDEX = 0;
    public static final int QUICKLIST_PROJECTION_ITEM_TYPE_INDEX = 1;
    public static final int QUICKLIST_PROJECTION_ITEM_ID_INDEX = 2;
    public static final int QUICKLIST_PROJECTION_ITEM_INDEX_INDEX = 3;
    public static final int QUICKLIST_PROJECTION_ITEM_FALLBACK_ID_INDEX = 4;

    /**
     * Projection for querying and marshaling multiple canvas items
     * from an external (application) point of view.
     */
    public static final String[] CANVAS_CONTENTS_PROJECTION = new String[]{
        CanvasContentsColumns._ID,                   // 0
        CanvasContentsColumns.CANVAS_ID,             // 1
        CanvasContentsColumns.APPWIDGET_ID,          // 2
        CanvasContentsColumns.CELL_X,                // 3
        CanvasContentsColumns.CELL_Y,                // 4
        CanvasContentsColumns.SPAN_X,                // 5
        CanvasContentsColumns.SPAN_Y,                // 6
    };

    // These positions must track the order of CANVAS_CONTENTS_PROJECTION, from _ID at 0 to spanY
    // at 6.
    public static final int CANVAS_PROJECTION_ID_INDEX = 0;
    public static final int CANVAS_PROJECTION_CANVAS_ID_INDEX = 1;
    public static final int CANVAS_PROJECTION_APP_WIDGET_ID_INDEX = 2;
    public static final int CANVAS_PROJECTION_CELL_X_INDEX = 3;
    public static final int CANVAS_PROJECTION_CELL_Y_INDEX = 4;
    public static final int CANVAS_PROJECTION_SPAN_X_INDEX = 5;
    public static final int CANVAS_PROJECTION_SPAN_Y_INDEX = 6;

    // The constructor is private, so the class only holds constants and cannot be instantiated.
    private Settings() {
    }

    // Columns shared by tables whose rows point at a launcher item. ITEM_TYPE holds one of the
    // TYPE_ values below, and ITEM_ID identifies the item. Interface fields are implicitly public,
    // static and final.
    public interface ItemLinkColumns {
        static final String ITEM_TYPE = "item_type";
        static final String ITEM_ID = "item_id";

        /**
         * These are the values stored in ITEM_TYPE: 0 means an application and 1 means a shortcut.
         */
        static final int TYPE_APPLICATION = 0;
        static final int TYPE_SHORTCUT = 1;
    }

    /**
     * Columns in the table that contains the shortcuts.
     */
    public static final class ShortcutColumns implements BaseColumns {
        /**
         * The content:// style URL for shortcuts.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.google.tv.launcher.settings/shortcuts");

        /**
         * These column names are used together with the inherited `_ID` column. ICON_PACKAGE and
         * ICON_RESOURCE are kept as separate columns from ICON_BITMAP.
         */
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String ICON_PACKAGE = "icon_package";
        public static final String ICON_RESOURCE = "icon_resource";
        public static final String ICON_BITMAP = "icon_bitmap";
        public static final String DATE_ADDED = "date_added";

        private ShortcutColumns() {
        }
    }

    /**
     * Columns in the table that contains the quick list items.
     */
    public static final class QuickListContentsColumns
            implements BaseColumns, ItemLinkColumns {
        /**
         * The content:// style URL for quick lists.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.google.tv.launcher.settings/quicklist_contents");

        /**
         * The stored name of FALLBACK_ITEM_ID is "quicklist_fallback_id", not "fallback_item_id",
         * so SQL or selection strings must use the string value and not the constant's name.
         */
        public static final String QUICKLIST_ID = "quicklist_id";
        public static final String QUICKLIST_INDEX = "quicklist_index";
        public static final String FALLBACK_ITEM_ID = "quicklist_fallback_id";

        private QuickListContentsColumns() {
        }
    }

    /**
     * Columns in the table that contains the canvas items.
     */
    public static final class CanvasContentsColumns implements BaseColumns {
        /**
         * The content:// style URL for canvas contents.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.google.tv.launcher.settings/canvas_contents");

        /**
         * These column names are mixed case, unlike the snake_case names of the other tables, so
         * raw selection strings must match this exact spelling.
         */
        public static final String CANVAS_ID = "canvas_id";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String CELL_X = "cellX";
        public static final String CELL_Y = "cellY";
        public static final String SPAN_X = "spanX";
        public static final String SPAN_Y = "spanY";

        private CanvasContentsColumns() {
        }
    }
}
