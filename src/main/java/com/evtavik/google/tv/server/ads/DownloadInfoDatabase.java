/*
 * Opens the ads_download SQLite database and defines its three tables. Config holds a timestamp,
 * meta version and FTP download URL. Hint holds an integer key, priority, file name and serialized
 * hint blob. Status holds a timestamp, error code, interface ID and version, result and reason.
 * Any change of schema version, up or down, drops all three tables and recreates them, so all
 * stored data is discarded. Callers work through a DownloadInfoAccessor obtained from
 * getDownloadInfoAccessor.
 */
package com.evtavik.google.tv.server.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtavik.google.tv.server.util.SSMUtil;

class DownloadInfoDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ads_download";
	/**
	 * Raising this makes onUpgrade drop and recreate every table the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;

	protected static final String CONFIG_TABLE_NAME = "table_config";
	protected static final String CONFIG_TIMESTAMP_COLUMN_NAME = "timestamp";
	protected static final String CONFIG_META_VERSION_COLUMN_NAME = "meta_version";
	protected static final String CONFIG_FTP_DOWNLOAD_URL_COLUMN_NAME = "ftp_download_url";
	protected static final String HINT_TABLE_NAME = "table_hint";
	/**
	 * Declared INTEGER PRIMARY KEY, so it aliases the rowid, and SQLite assigns it when an insert
	 * leaves it out, as DownloadInfoAccessor does.
	 */
	protected static final String HINT_ID_COLUMN_NAME = "id";
	/**
	 * DownloadInfoAccessor never writes this column, so the rows it inserts hold NULL here.
	 */
	protected static final String HINT_PRIORITY_COLUMN_NAME = "priority";
	protected static final String HINT_FILE_NAME_COLUMN_NAME = "file_name";
	protected static final String HINT_DATA_COLUMN_NAME = "data";
	protected static final String STATUS_TABLE_NAME = "table_status";
	protected static final String STATUS_TIMESTAMP_COLUMN_NAME = "timestamp";
	protected static final String STATUS_ERROR_COLUMN_NAME = "error";
	protected static final String STATUS_INTERFACE_ID_COLUMN_NAME = "if_id";
	protected static final String STATUS_INTERFACE_VERSION_COLUMN_NAME = "if_ver";
	protected static final String STATUS_RESULT_COLUMN_NAME = "result";
	protected static final String STATUS_REASON_COLUMN_NAME = "reason";

	public DownloadInfoDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONFIG_TABLE_NAME + " ("
				+ " " + CONFIG_TIMESTAMP_COLUMN_NAME + " INTEGER" + ","
				+ " " + CONFIG_META_VERSION_COLUMN_NAME + " TEXT" + ","
				+ " " + CONFIG_FTP_DOWNLOAD_URL_COLUMN_NAME + " TEXT"
				+ " )");

		db.execSQL("CREATE TABLE " + HINT_TABLE_NAME + " ("
				+ " " + HINT_ID_COLUMN_NAME + " INTEGER PRIMARY KEY" + ","
				+ " " + HINT_PRIORITY_COLUMN_NAME + " INTEGER" + ","
				+ " " + HINT_FILE_NAME_COLUMN_NAME + " TEXT" + ","
				+ " " + HINT_DATA_COLUMN_NAME + " BLOB"
				+ " )");

		db.execSQL("CREATE TABLE " + STATUS_TABLE_NAME + " ("
				+ " " + STATUS_TIMESTAMP_COLUMN_NAME + " INTEGER" + ","
				+ " " + STATUS_ERROR_COLUMN_NAME + " INTEGER" + ","
				+ " " + STATUS_INTERFACE_ID_COLUMN_NAME + " TEXT" + ","
				+ " " + STATUS_INTERFACE_VERSION_COLUMN_NAME + " TEXT" + ","
				+ " " + STATUS_RESULT_COLUMN_NAME + " TEXT" + ","
				+ " " + STATUS_REASON_COLUMN_NAME + " TEXT"
				+ " )");
	}

	/**
	 * IF EXISTS lets this run even when a table is missing.
	 */
	private void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + HINT_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + STATUS_TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Creating all three tables in one transaction means a failed statement leaves none of
			// them behind.
			db.beginTransaction();

			createTable(db);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.beginTransaction();

			dropTable(db);
			createTable(db);

			SSMUtil.print("DownloadInfoDatabase", "onDowngrade");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.beginTransaction();

			SSMUtil.print("DownloadInfoDatabase", "onDowngrade");

			dropTable(db);
			createTable(db);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Uses getReadableDatabase() when blForReadOnly is true and getWritableDatabase() otherwise.
	 * The flag is passed on so the accessor rejects writes on a read-only handle. Closing the
	 * accessor closes this handle.
	 */
	protected DownloadInfoAccessor getDownloadInfoAccessor(
			boolean blForReadOnly) {
		DownloadInfoAccessor accessor;

		if (blForReadOnly) {
			accessor = new DownloadInfoAccessor(getReadableDatabase(),
					blForReadOnly);
		} else {
			accessor = new DownloadInfoAccessor(getWritableDatabase(),
					blForReadOnly);
		}

		return accessor;
	}
}
