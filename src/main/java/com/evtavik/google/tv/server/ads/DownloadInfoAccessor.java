/*
 * Reads and writes the ad download state kept in the SQLite tables defined by
 * DownloadInfoDatabase. That state is one status row, one config row, and hint rows holding
 * serialized DownloadInfo.Hint objects together with their file names. An accessor wraps one
 * database handle, opened either read-only or writable, and close() closes that handle. The write
 * methods replace their tables' contents inside a transaction, so a failed write leaves the
 * previous rows in place.
 */
package com.evtavik.google.tv.server.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtavik.google.tv.server.s_etc.hibernate.Hibernate;
import com.evtavik.google.tv.server.s_etc.hibernate.HibernateException;

import java.io.File;
import java.util.LinkedList;

class DownloadInfoAccessor {
	private final SQLiteDatabase m_oDatabase;
	/**
	 * Set at construction. When true, setStatus and setDownloadInfo throw ERR_BUG before touching
	 * the database.
	 */
	private final boolean m_blForReadOnly;

	protected DownloadInfoAccessor(SQLiteDatabase oDatabase,
			boolean blForReadOnly) {
		m_oDatabase = oDatabase;
		m_blForReadOnly = blForReadOnly;
	}

	protected void close() {
		m_oDatabase.close();
	}

	/**
	 * Copies the first status row into a new LastStatus. An empty table throws
	 * ERR_DB_QUERY_FAILED. A null cursor instead returns a LastStatus with no fields filled.
	 */
	protected LastStatus getStatus() throws ADSException {
		LastStatus status;

		status = new LastStatus();
		Cursor cursor = m_oDatabase.query(
				DownloadInfoDatabase.STATUS_TABLE_NAME,
				new String[] { DownloadInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME,
						DownloadInfoDatabase.STATUS_ERROR_COLUMN_NAME,
						DownloadInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME,
						DownloadInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME,
						DownloadInfoDatabase.STATUS_RESULT_COLUMN_NAME,
						DownloadInfoDatabase.STATUS_REASON_COLUMN_NAME },
				null, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() == 0 || cursor.moveToFirst() == false) {
					throw new ADSException("can't get config data", ADSException.ERR_DB_QUERY_FAILED);
				}
				status.m_oTimestampLong = cursor
						.getLong(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME));
				status.m_oErrorInteger = cursor
						.getInt(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_ERROR_COLUMN_NAME));
				status.m_oInterfaceIdString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME));
				status.m_oInterfaceVersionString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME));
				status.m_oResultString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_RESULT_COLUMN_NAME));
				status.m_oReasonString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.STATUS_REASON_COLUMN_NAME));
			} finally {
				cursor.close();
			}
		}

		return status;
	}

	/**
	 * Deletes every status row and inserts one built from status, so the table holds at most one
	 * row. If the insert fails, ending the transaction without marking it successful rolls the
	 * delete back.
	 */
	protected void setStatus(LastStatus status) throws ADSException {
		if (m_blForReadOnly) {
			throw new ADSException("should be created for read write access",
					ADSException.ERR_BUG);
		}

		m_oDatabase.beginTransactionNonExclusive();
		try {
			m_oDatabase.delete(DownloadInfoDatabase.STATUS_TABLE_NAME, null, null);

			ContentValues cv = new ContentValues();
			cv.put(DownloadInfoDatabase.STATUS_TIMESTAMP_COLUMN_NAME,
					status.m_oTimestampLong);
			cv.put(DownloadInfoDatabase.STATUS_ERROR_COLUMN_NAME,
					status.m_oErrorInteger);
			cv.put(DownloadInfoDatabase.STATUS_INTERFACE_ID_COLUMN_NAME,
					status.m_oInterfaceIdString);
			cv.put(DownloadInfoDatabase.STATUS_INTERFACE_VERSION_COLUMN_NAME,
					status.m_oInterfaceVersionString);
			cv.put(DownloadInfoDatabase.STATUS_RESULT_COLUMN_NAME,
					status.m_oResultString);
			cv.put(DownloadInfoDatabase.STATUS_REASON_COLUMN_NAME,
					status.m_oReasonString);
			// The table was emptied just above, so SQLite gives this row rowid 1. Any other return
			// value, including -1 on failure, is treated as a failed insert.
			if (m_oDatabase.insert(DownloadInfoDatabase.STATUS_TABLE_NAME,
					null, cv) != 1) {
				throw new ADSException("insert config failed", ADSException.ERR_DB_INSERT_FAILED);
			}
			m_oDatabase.setTransactionSuccessful();
		} finally {
			m_oDatabase.endTransaction();
		}
	}

	/**
	 * Returns the meta_version of the first config row. It returns "0" when the cursor is null,
	 * the table is empty or the stored value is NULL.
	 */
	protected String getMetaVersion() {
		String itemVer = "0";
		Cursor cursor = m_oDatabase.query(
				DownloadInfoDatabase.CONFIG_TABLE_NAME,
				new String[] { DownloadInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME },
				null, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					itemVer = cursor
							.getString(cursor
									.getColumnIndex(DownloadInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME));
				}
			} finally {
				cursor.close();
			}
		}
		if (itemVer != null) {
			return itemVer;
		} else {
			return "0";
		}
	}

	/**
	 * Lists the entries of folderPath whose name matches no hint's file_name, running one query
	 * per entry. For example, a folder holding a.ts and b.ts, with only a.ts in the hint table,
	 * yields [b.ts]. When listFiles returns null, as for a missing folder, the result is an empty
	 * list.
	 */
	protected LinkedList<File> getObsoleteFileList(File folderPath) {
		LinkedList<File> obsoleteFileList = new LinkedList<File>();

		File[] filePathList = folderPath.listFiles();
		if (filePathList != null) {
			for (File path : filePathList) {
				Cursor cursor = m_oDatabase
						.query(DownloadInfoDatabase.HINT_TABLE_NAME,
								new String[] { DownloadInfoDatabase.HINT_FILE_NAME_COLUMN_NAME },
								DownloadInfoDatabase.HINT_FILE_NAME_COLUMN_NAME
										+ " = ?",
								new String[] { path.getName() }, null, null,
								null);
				if (cursor.getCount() == 0) {
					obsoleteFileList.add(new File(path.getAbsolutePath()));
				}
				cursor.close();
			}
		}

		return obsoleteFileList;
	}

	/**
	 * Builds a DownloadInfo from the config row plus every hint blob, each restored with
	 * Hibernate.melt. An empty config table throws ERR_DB_QUERY_FAILED, and a blob that cannot be
	 * restored throws ERR_DESERIALIZE_OBJECT_FAILED.
	 */
	protected DownloadInfo getDownloadInfo() throws ADSException {
		DownloadInfo config;

		config = new DownloadInfo();
		Cursor cursor = m_oDatabase.query(
				DownloadInfoDatabase.CONFIG_TABLE_NAME,
				new String[] { DownloadInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME,
						DownloadInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME,
						DownloadInfoDatabase.CONFIG_FTP_DOWNLOAD_URL_COLUMN_NAME },
				null, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() == 0 || cursor.moveToFirst() == false) {
					throw new ADSException("can't get config data", ADSException.ERR_DB_QUERY_FAILED);
				}
				config.m_oTimestampLong = cursor
						.getLong(cursor
								.getColumnIndex(DownloadInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME));
				config.m_oMetaVersionString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME));
				config.m_oFtpDownloadUrlString = cursor
						.getString(cursor
								.getColumnIndex(DownloadInfoDatabase.CONFIG_FTP_DOWNLOAD_URL_COLUMN_NAME));
			} finally {
				cursor.close();
			}
		}

		LinkedList<DownloadInfo.Hint> list = new LinkedList<DownloadInfo.Hint>();
		// Rows written by setDownloadInfo leave priority NULL, so among them the id DESC term
		// decides the order, and hints come back reversed. A saved list [A, B, C] gets ids 1, 2
		// and 3 and reads back as [C, B, A].
		cursor = m_oDatabase.query(DownloadInfoDatabase.HINT_TABLE_NAME,
				new String[] { DownloadInfoDatabase.HINT_DATA_COLUMN_NAME }, null, null,
				null, null, DownloadInfoDatabase.HINT_PRIORITY_COLUMN_NAME + ", "
						+ DownloadInfoDatabase.HINT_ID_COLUMN_NAME + " DESC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						DownloadInfo.Hint hint;
						try {
							hint = (DownloadInfo.Hint) Hibernate
									.melt(cursor
											.getBlob(cursor
													.getColumnIndex(DownloadInfoDatabase.HINT_DATA_COLUMN_NAME)));
						} catch (HibernateException e) {
							throw new ADSException(
									"object deserialization error",
									e,
									ADSException.ERR_DESERIALIZE_OBJECT_FAILED);
						}
						list.add(hint);
					} while (cursor.moveToNext());
				}
				// When there are no hint rows, the list is empty rather than null. It stays null
				// only if the query returned no cursor.
				config.m_oHintList = list;
			} finally {
				cursor.close();
			}
		}

		return config;
	}

	/**
	 * Replaces the config row and all hint rows in one transaction, and a null hint list leaves
	 * the hint table empty. Each hint row stores the last path component of the hint's file
	 * location, which getObsoleteFileList matches against, plus the hint serialized by
	 * Hibernate.freeze.
	 */
	protected void setDownloadInfo(DownloadInfo config) throws ADSException {
		if (m_blForReadOnly) {
			throw new ADSException("should be created for read write access",
					ADSException.ERR_BUG);
		}

		m_oDatabase.beginTransactionNonExclusive();
		try {
			m_oDatabase.delete(DownloadInfoDatabase.CONFIG_TABLE_NAME, null, null);
			m_oDatabase.delete(DownloadInfoDatabase.HINT_TABLE_NAME, null, null);

			ContentValues cv = new ContentValues();
			cv.put(DownloadInfoDatabase.CONFIG_TIMESTAMP_COLUMN_NAME,
					config.m_oTimestampLong);
			cv.put(DownloadInfoDatabase.CONFIG_META_VERSION_COLUMN_NAME,
					config.m_oMetaVersionString);
			cv.put(DownloadInfoDatabase.CONFIG_FTP_DOWNLOAD_URL_COLUMN_NAME,
					config.m_oFtpDownloadUrlString);
			// As with the status row, the emptied table makes rowid 1 the only successful result.
			if (m_oDatabase.insert(DownloadInfoDatabase.CONFIG_TABLE_NAME, null, cv) != 1) {
				throw new ADSException("insert config failed", ADSException.ERR_DB_INSERT_FAILED);
			}

			if (config.m_oHintList != null) {
				for (DownloadInfo.Hint hint : config.m_oHintList) {
					cv = new ContentValues();
					cv.put(DownloadInfoDatabase.HINT_FILE_NAME_COLUMN_NAME, new File(
							hint.m_oFileLocationString).getName());
					try {
						cv.put(DownloadInfoDatabase.HINT_DATA_COLUMN_NAME,
								Hibernate.freeze(hint));
					} catch (HibernateException e) {
						throw new ADSException("object serialization error", e,
								ADSException.ERR_SERIALIZE_OBJECT_FAILED);
					}
					// Hint ids keep growing across the inserts in this loop, so only -1 signals a
					// failure here.
					if (m_oDatabase.insert(DownloadInfoDatabase.HINT_TABLE_NAME,
							null, cv) == -1) {
						throw new ADSException("insert 'Hint' failed", ADSException.ERR_DB_INSERT_FAILED);
					}
				}
			}

			m_oDatabase.setTransactionSuccessful();
		} finally {
			m_oDatabase.endTransaction();
		}
	}
}
