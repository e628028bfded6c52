/*
 * Reads and replaces the locally stored home ad data in a SQLite database: one status row for the
 * last head-end request, one config row with the meta version and timestamp, and an ordered list
 * of serialized hints. The accessor wraps a single database handle from HomeAdInfoDatabase that is
 * flagged read-only or read-write, and both setters refuse to run on a read-only accessor. Each
 * setter clears its tables and inserts the new rows in one transaction, so a failure leaves the
 * previous data in place. Callers must call close when done, which closes the underlying handle.
 */
package com.evtavik.google.tv.server.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtavik.google.tv.server.s_etc.hibernate.Hibernate;
import com.evtavik.google.tv.server.s_etc.hibernate.HibernateException;

import java.util.LinkedList;

class HomeAdInfoAccessor
{
	private final SQLiteDatabase m_oDatabase;
	/**
	 * Checked only by the setters; the getters run on either kind of handle.
	 */
	private final boolean m_blForReadOnly;

	protected HomeAdInfoAccessor(SQLiteDatabase p_oDatabase, boolean p_blForReadOnly)
	{
		m_oDatabase = p_oDatabase;
		m_blForReadOnly = p_blForReadOnly;
	}

	/**
	 * Closes the wrapped database handle itself, so the accessor cannot be used afterwards.
	 */
	protected void close()
	{
		m_oDatabase.close();
	}

	/**
	 * Returns the single stored status row and throws ERR_DB_QUERY_FAILED when the table is empty;
	 * if the query returns a null cursor, a freshly constructed LastStatus is returned unchanged.
	 */
	protected LastStatus getStatus() throws ADSException
	{
		LastStatus _oLastStatus = new LastStatus();
		Cursor _oCursor = m_oDatabase.query(
			HomeAdInfoDatabase.STATUS_TABLE_NAME,
			new String[] {
				HomeAdInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME,
				HomeAdInfoDatabase.STATUS_ERROR_COLUMN_NAME,
				HomeAdInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME,
				HomeAdInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME,
				HomeAdInfoDatabase.STATUS_RESULT_COLUMN_NAME,
				HomeAdInfoDatabase.STATUS_REASON_COLUMN_NAME },
			null,
			null,
			null,
			null,
			null);
		if(_oCursor != null)
		{
			try
			{
				if(_oCursor.getCount() == 0 || !_oCursor.moveToFirst())
					throw new ADSException("can't get config data", ADSException.ERR_DB_QUERY_FAILED);
				_oLastStatus.m_oTimestampLong = _oCursor.getLong(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME));
				_oLastStatus.m_oErrorInteger = _oCursor.getInt(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_ERROR_COLUMN_NAME));
				_oLastStatus.m_oInterfaceIdString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME));
				_oLastStatus.m_oInterfaceVersionString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME));
				_oLastStatus.m_oResultString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_RESULT_COLUMN_NAME));
				_oLastStatus.m_oReasonString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.STATUS_REASON_COLUMN_NAME));
			}
			finally
			{
				_oCursor.close();
			}
		}
		return _oLastStatus;
	}

	/**
	 * Replaces the status table's contents with one row built from the given status; the delete
	 * and the insert share a transaction, so the table never ends up empty or doubled.
	 */
	protected void setStatus(LastStatus p_oLastStatus) throws ADSException
	{
		if(m_blForReadOnly)
			throw new ADSException("should be created for read write access", ADSException.ERR_BUG);
		m_oDatabase.beginTransactionNonExclusive();
		try
		{
			m_oDatabase.delete(HomeAdInfoDatabase.STATUS_TABLE_NAME, null, null);

			ContentValues _oValues = new ContentValues();
			_oValues.put(HomeAdInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME, p_oLastStatus.m_oTimestampLong);
			_oValues.put(HomeAdInfoDatabase.STATUS_ERROR_COLUMN_NAME, p_oLastStatus.m_oErrorInteger);
			_oValues.put(HomeAdInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME, p_oLastStatus.m_oInterfaceIdString);
			_oValues.put(HomeAdInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME, p_oLastStatus.m_oInterfaceVersionString);
			_oValues.put(HomeAdInfoDatabase.STATUS_RESULT_COLUMN_NAME, p_oLastStatus.m_oResultString);
			_oValues.put(HomeAdInfoDatabase.STATUS_REASON_COLUMN_NAME, p_oLastStatus.m_oReasonString);

			// The table was emptied in this transaction and has no AUTOINCREMENT, so SQLite gives
			// the first new row rowid 1; any other result, including -1 for a failed insert, is
			// treated as failure, and the finally block then rolls back.
			long _oId = m_oDatabase.insert(HomeAdInfoDatabase.STATUS_TABLE_NAME, null, _oValues);
			if(_oId != 1)
				throw new ADSException("insert config failed", ADSException.ERR_DB_INSERT_FAILED);

			m_oDatabase.setTransactionSuccessful();
		}
		finally
		{
			m_oDatabase.endTransaction();
		}
	}

	/**
	 * Returns the stored meta version, or "0" when there is no cursor, no config row or a null
	 * value; unlike getHomeAdInfo it never throws for an empty table.
	 */
	protected String getMetaVersion()
	{
		Cursor _oCursor = m_oDatabase.query(
			HomeAdInfoDatabase.CONFIG_TABLE_NAME,
			new String[] {
				HomeAdInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME },
			null,
			null,
			null,
			null,
			null);
		String _oMetaVersionString = "0";
		if(_oCursor != null)
		{
			try
			{
				if(_oCursor.moveToFirst())
					_oMetaVersionString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME));
			}
			finally
			{
				_oCursor.close();
			}
		}
		if(_oMetaVersionString == null)
			_oMetaVersionString = "0";
		return _oMetaVersionString;
	}

	/**
	 * Builds a HomeAdInfo from the config row and all hint rows. A missing config row throws
	 * ERR_DB_QUERY_FAILED before the hint table is read, and an empty hint table yields an empty
	 * list rather than null.
	 */
	protected HomeAdInfo getHomeAdInfo() throws ADSException
	{
		HomeAdInfo _oHomeAdInfo = new HomeAdInfo();
		Cursor _oCursor = m_oDatabase.query(
			HomeAdInfoDatabase.CONFIG_TABLE_NAME,
			new String[] {
				HomeAdInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME,
				HomeAdInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME,
				HomeAdInfoDatabase.CONFIG_AD_USER_ID_COLUMN_NAME },
			null,
			null,
			null,
			null,
			null);
		if(_oCursor != null)
		{
			try
			{
				if(_oCursor.getCount() == 0 || !_oCursor.moveToFirst())
					throw new ADSException("can't get config data", ADSException.ERR_DB_QUERY_FAILED);
				_oHomeAdInfo.m_oTimestampLong = _oCursor.getLong(_oCursor.getColumnIndex(HomeAdInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME));
				_oHomeAdInfo.m_oHomeMetaVersionString = _oCursor.getString(_oCursor.getColumnIndex(HomeAdInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME));
			}
			finally
			{
				_oCursor.close();
			}
		}

		LinkedList<HomeAdInfo.Hint> _oHintList = new LinkedList<HomeAdInfo.Hint>();
		// For example, seq values "2", "10" and "9" come back as 2, 9, 10, where plain text
		// ordering would give "10", "2", "9".
		_oCursor = m_oDatabase.query(
			HomeAdInfoDatabase.HINT_TABLE_NAME,
			new String[] {
				HomeAdInfoDatabase.HINT_DATA_COLUMN_NAME },
			null,
			null,
			null,
			null,
			HomeAdInfoDatabase.HINT_SEQ_COLUMN_NAME + " * 1");	// seq is TEXT; '* 1' orders it numerically
		if(_oCursor != null)
		{
			try
			{
				if(_oCursor.moveToFirst())
				{
					do {
						HomeAdInfo.Hint _oHint;
						try
						{
							// The blob written by Hibernate.freeze in setHomeAdInfo is cast back
							// to a Hint; a failing conversion aborts the whole read with
							// ERR_DESERIALIZE_OBJECT_FAILED instead of skipping the row.
							_oHint = (HomeAdInfo.Hint)Hibernate.melt(_oCursor.getBlob(_oCursor.getColumnIndex(HomeAdInfoDatabase.HINT_DATA_COLUMN_NAME)));
						}
						catch(HibernateException e)
						{
							throw new ADSException("object deserialization error", e, ADSException.ERR_DESERIALIZE_OBJECT_FAILED);
						}
						_oHintList.add(_oHint);
					} while(_oCursor.moveToNext());
				}
				_oHomeAdInfo.m_oHomeHintList = _oHintList;
			}
			finally
			{
				_oCursor.close();
			}
		}
		return _oHomeAdInfo;
	}

	/**
	 * Replaces the config row and every hint in one transaction. A null hint list writes only the
	 * config row, and any exception skips setTransactionSuccessful, so endTransaction rolls back
	 * both deletes.
	 */
	protected void setHomeAdInfo(HomeAdInfo p_oHomeAdInfo) throws ADSException
	{
		if(m_blForReadOnly)
			throw new ADSException("should be created for read write access", ADSException.ERR_BUG);
		m_oDatabase.beginTransactionNonExclusive();
		try
		{
			m_oDatabase.delete(HomeAdInfoDatabase.CONFIG_TABLE_NAME, null, null);
			m_oDatabase.delete(HomeAdInfoDatabase.HINT_TABLE_NAME, null, null);

			ContentValues _oValues = new ContentValues();
			_oValues.put(HomeAdInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME, p_oHomeAdInfo.m_oTimestampLong);
			_oValues.put(HomeAdInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME, p_oHomeAdInfo.m_oHomeMetaVersionString);

			// Uses the same rowid-1 check as setStatus, which holds because the config table was
			// emptied just above.
			long _oId = m_oDatabase.insert(HomeAdInfoDatabase.CONFIG_TABLE_NAME, null, _oValues);
			if(_oId != 1)
				throw new ADSException("insert config failed", ADSException.ERR_DB_INSERT_FAILED);

			if(p_oHomeAdInfo.m_oHomeHintList != null)
				for(HomeAdInfo.Hint _oHint : p_oHomeAdInfo.m_oHomeHintList)
				{
					_oValues = new ContentValues();
					// The item number is stored as text in seq, and getHomeAdInfo returns hints
					// sorted by it, not in this list's order.
					_oValues.put(HomeAdInfoDatabase.HINT_SEQ_COLUMN_NAME, _oHint.m_oItemNoString);
					try
					{
						_oValues.put(HomeAdInfoDatabase.HINT_DATA_COLUMN_NAME, Hibernate.freeze(_oHint));
					}
					catch(HibernateException e)
					{
						throw new ADSException("object serialization error", e, ADSException.ERR_SERIALIZE_OBJECT_FAILED);
					}

					_oId = m_oDatabase.insert(HomeAdInfoDatabase.HINT_TABLE_NAME, null, _oValues);
					// Hint rows take rowids counting up from 1, so only -1 signals a failed insert
					// here.
					if(_oId == -1)
						throw new ADSException("insert 'Hint' failed", ADSException.ERR_DB_INSERT_FAILED);
				}

			m_oDatabase.setTransactionSuccessful();
		}
		finally
		{
			m_oDatabase.endTransaction();
		}
	}
}
