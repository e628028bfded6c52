/*
 * Defines the version 1 schema of the home ad database: a config table, a hint table keyed by an
 * integer id, and a status table. It also hands out HomeAdInfoAccessor instances over its handles,
 * and its table and column name constants are the ones the accessor builds every query from.
 * Creation runs inside one transaction. Both upgrade and downgrade drop all three tables and
 * recreate them empty, so stored data does not survive a version change.
 */
package com.evtavik.google.tv.server.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtavik.google.tv.server.util.SSMUtil;

class HomeAdInfoDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "ads_home_ad";
	/**
	 * Changing this value makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
	 * which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public HomeAdInfoDatabase(Context p_oContext)
	{
		super(p_oContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// table which have 'status' information from the last home ad info request
	protected static final String STATUS_TABLE_NAME = "table_status";
	protected static final String STATUS_TIMESTAMP_COLUMN_NAME = "timestamp";
	protected static final String STATUS_ERROR_COLUMN_NAME = "error";
	protected static final String STATUS_INTERFACE_ID_COLUMN_NAME = "if_id";
	protected static final String STATUS_INTERFACE_VERSION_COLUMN_NAME = "if_ver";
	protected static final String STATUS_RESULT_COLUMN_NAME = "result";
	protected static final String STATUS_REASON_COLUMN_NAME = "reason";

	// table which have configuration information of 'home hint data'
	protected static final String CONFIG_TABLE_NAME = "table_config";
	protected static final String CONFIG_TIMESTAMP_COLUMN_NAME = "timestamp";
	protected static final String CONFIG_META_VERSION_COLUMN_NAME = "meta_version";
	protected static final String CONFIG_AD_USER_ID_COLUMN_NAME = "ad_user_id";

	// table which have 'home hint' data
	protected static final String HINT_TABLE_NAME = "table_hint";
	protected static final String HINT_ID_COLUMN_NAME = "id";
	protected static final String HINT_SEQ_COLUMN_NAME = "seq";
	protected static final String HINT_DATA_COLUMN_NAME = "data";

	private void createTable(SQLiteDatabase p_oDatabase)
	{
		String _oSQL;

		// This table has no key column; the accessor keeps a single row by clearing the table
		// before each insert.
		_oSQL = "CREATE TABLE " + CONFIG_TABLE_NAME + " (" +
			" " + CONFIG_TIMESTAMP_COLUMN_NAME + " INTEGER" +
			"," + CONFIG_META_VERSION_COLUMN_NAME + " TEXT" +
			"," + CONFIG_AD_USER_ID_COLUMN_NAME + " TEXT" +
			" )";
		p_oDatabase.execSQL(_oSQL);

		// Because id is INTEGER PRIMARY KEY, it aliases the rowid and is filled in automatically
		// when an insert leaves it out, as setHomeAdInfo does.
		_oSQL = "CREATE TABLE " + HINT_TABLE_NAME + " (" +
			" " + HINT_ID_COLUMN_NAME + " INTEGER PRIMARY KEY" +
			"," + HINT_SEQ_COLUMN_NAME + " TEXT" +
			"," + HINT_DATA_COLUMN_NAME + " BLOB" +
			" )";
		p_oDatabase.execSQL(_oSQL);

		_oSQL = "CREATE TABLE " + STATUS_TABLE_NAME + " (" +
			" " + STATUS_TIMESTAMP_COLUMN_NAME + " INTEGER" +
			"," + STATUS_ERROR_COLUMN_NAME + " INTEGER" +
			"," + STATUS_INTERFACE_ID_COLUMN_NAME + " TEXT" +
			"," + STATUS_INTERFACE_VERSION_COLUMN_NAME + " TEXT" +
			"," + STATUS_RESULT_COLUMN_NAME + " TEXT" +
			"," + STATUS_REASON_COLUMN_NAME + " TEXT" +
			" )";
		p_oDatabase.execSQL(_oSQL);
	}

	private void dropTable(SQLiteDatabase p_oDatabase)
	{
		String _oSQL;

		// IF EXISTS lets this run on a database where some of the tables were never created.
		_oSQL = "DROP TABLE IF EXISTS " + CONFIG_TABLE_NAME;
		p_oDatabase.execSQL(_oSQL);

		_oSQL = "DROP TABLE IF EXISTS " + HINT_TABLE_NAME;
		p_oDatabase.execSQL(_oSQL);

		_oSQL = "DROP TABLE IF EXISTS " + STATUS_TABLE_NAME;
		p_oDatabase.execSQL(_oSQL);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created; the transaction
	 * makes the three CREATE statements succeed or fail together.
	 */
	@Override
	public void onCreate(SQLiteDatabase p_oDatabase)
	{
		try
		{
			p_oDatabase.beginTransaction();

			createTable(p_oDatabase);

			p_oDatabase.setTransactionSuccessful();
		}
		finally
		{
			p_oDatabase.endTransaction();
		}
	}

	/**
	 * Ignores both version numbers: any change drops and recreates every table inside one
	 * transaction.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase p_oDatabase, int p_oOldVersion, int p_oNewVersion)
	{
		try
		{
SSMUtil.print("HomeAdInfoDataBase", "onUpgrade");
	        p_oDatabase.beginTransaction();

	        dropTable(p_oDatabase);

	        createTable(p_oDatabase);

	        p_oDatabase.setTransactionSuccessful();
		}
		finally
		{
			p_oDatabase.endTransaction();
		}
	}

	@Override
    public void onDowngrade(SQLiteDatabase p_oDatabase, int p_oOldVersion, int p_oNewVersion)
	{
		try
		{
	        p_oDatabase.beginTransaction();

SSMUtil.print("HomeAdInfoDataBase", "onDowngrade");
	        dropTable(p_oDatabase);

	        createTable(p_oDatabase);

	        p_oDatabase.setTransactionSuccessful();
		}
		finally
		{
	        p_oDatabase.endTransaction();
		}
    }

	/**
	 * A read-only accessor gets the helper's readable handle and refuses setter calls; a
	 * read-write accessor gets the writable handle.
	 */
	protected HomeAdInfoAccessor getHomeAdInfoAccessor(boolean p_blForReadOnly)
	{
		if(p_blForReadOnly)
			return new HomeAdInfoAccessor(this.getReadableDatabase(), p_blForReadOnly);
		else
			return new HomeAdInfoAccessor(this.getWritableDatabase(), p_blForReadOnly);
	}
}
