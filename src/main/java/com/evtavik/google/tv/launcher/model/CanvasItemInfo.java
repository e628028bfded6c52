/*
 * Base class for items placed on a grid canvas, holding a database id, a cell position and a span.
 * All of these start at NOT_SET (-1) until they are assigned. setContentValues writes them into a
 * database row, and readValuesFromCursor restores them from fixed column positions.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class CanvasItemInfo {

	public static final int NOT_SET = -1;

	private long mDatabaseId;
	private int mCellX;
	private int mCellY;
	private int mSpanX;
	private int mSpanY;

	protected CanvasItemInfo() {
		setDatabaseId(NOT_SET);
		setCellX(NOT_SET);
		setCellY(NOT_SET);
		setSpanX(NOT_SET);
		setSpanY(NOT_SET);
	}

	public long getDatabaseId() {
		return mDatabaseId;
	}

	void setDatabaseId(long databaseId) {
		mDatabaseId = databaseId;
	}

	public int getCellX() {
		return mCellX;
	}

	public void setCellX(int cellX) {
		mCellX = cellX;
	}

	public int getCellY() {
		return mCellY;
	}

	public void setCellY(int cellY) {
		mCellY = cellY;
	}

	public int getSpanX() {
		return mSpanX;
	}

	public void setSpanX(int spanX) {
		mSpanX = spanX;
	}

	public int getSpanY() {
		return mSpanY;
	}

	public void setSpanY(int spanY) {
		mSpanY = spanY;
	}

	/**
	 * Fills only the shared columns; subclasses are expected to add their own columns to the same
	 * values.
	 */
	void setContentValues(ContentValues values) {

		// A new item keeps id -1, so _id is left out and the database can assign one; a loaded
		// item such as id 7 writes _id 7.
		if (mDatabaseId != NOT_SET) {
			values.put("_id", mDatabaseId);
		}

		values.put("cellX", mCellX);
		values.put("cellY", mCellY);
		values.put("spanX", mSpanX);
		values.put("spanY", mSpanY);

	}

	/**
	 * The cursor must already be positioned on a row whose columns follow the order listed below.
	 */
	protected void readValuesFromCursor(Cursor cursor) {
		// column ordinals: 0 = _id, 3..6 = cellX, cellY, spanX, spanY
		setDatabaseId(cursor.getLong(0));
		setCellX(cursor.getInt(3));
		setCellY(cursor.getInt(4));
		setSpanX(cursor.getInt(5));
		setSpanY(cursor.getInt(6));
	}
}
