/*
 * Wraps one app widget id for a canvas item, reading it from and writing it to a canvas contents
 * row alongside the fields the parent type handles.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Wraps a widget ID.
 */
public final class WidgetInfo extends CanvasItemInfo {

    private final int mAppWidgetId;

    public WidgetInfo(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    /**
     * Expects cursor column 2 to be appWidgetId. That holds when every column of canvas_contents
     * is read in table order (_id, canvas_id, appWidgetId, ...). A stored -1 yields null.
     */
    static WidgetInfo readFromCursor(Cursor cursorInfo) {
        // column 2 holds appWidgetId
        int appWidgetId =
                cursorInfo.getInt(2);
        if (appWidgetId != -1) {
            WidgetInfo widgetInfo = new WidgetInfo(appWidgetId);
            widgetInfo.readValuesFromCursor(cursorInfo);
            return widgetInfo;
        }
        return null;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    @Override
    void setContentValues(ContentValues values) {
        super.setContentValues(values);
        values.put("appWidgetId", mAppWidgetId);
    }
}
