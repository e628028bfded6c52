/*
 * Stores each app's package key and last-opened time in a single SQLite table inside launcher.db,
 * through one process-wide instance. Saves and removals are queued as AsyncTasks that run in the
 * background, and each one runs inside its own transaction. Loading runs on an executor the caller
 * supplies and returns rows newest first to a Listener. Because every write is asynchronous, a
 * load started right after a save may not see that save yet.
 */
package com.evtavik.google.tv.fullFragment.tvapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class AppsDbHelper extends SQLiteOpenHelper {
    private static String TAG = "AppsDbHelper";
    private static String TABLE = "entity";
    private static String FIELD_KEY = "key";
    private static String FIELD_LAST_OPENED = "last_opened";

    /**
     * This single instance is created lazily by getInstance and is shared by every caller.
     */
    private static AppsDbHelper sAppsDbHelper;
    private Context mContext;

    private AppsDbHelper(Context context) {
        this(context, "launcher.db");
    }

    public AppsDbHelper(Context context, String name) {
        // Version 11. If this number changes in either direction, the stored table is dropped and
        // rebuilt empty.
        super(context, name, null, 11);
        this.mContext = context;
    }

    /**
     * The instance is built from the application context, so it does not keep the caller's
     * activity alive.
     */
    public static AppsDbHelper getInstance(Context context) {
        if (sAppsDbHelper == null) {
            synchronized (AppsDbHelper.class) {
                if (sAppsDbHelper == null) {
                    sAppsDbHelper = new AppsDbHelper(context.getApplicationContext());
                }
            }
        }
        return sAppsDbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the key is the primary key, there is at most one row per package.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ( '" + FIELD_KEY + "' TEXT PRIMARY KEY  , "
                + FIELD_LAST_OPENED + " INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration takes place, so an upgrade or downgrade throws away every stored
        // last-opened time.
        recreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreate(db);
    }

    private void recreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * A null or empty key is silently skipped.
     */
    public void saveEntity(AppEntity entity) {
        if (!TextUtils.isEmpty(entity.getKey())) {
            // AsyncTask.execute uses the default serial executor, so saves and removals run one at
            // a time in the order they were submitted.
            createSaveEntityTask(entity).execute();
        }
    }

    private AsyncTask<Void, Void, Void> createSaveEntityTask(AppEntity entity) {
        return new SaveEntityTask(entity);
    }

    private class SaveEntityTask extends AsyncTask<Void, Void, Void> {
        private AppEntity entity;

        public SaveEntityTask(AppEntity entity) {
            this.entity = entity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ContentValues values = new ContentValues();
            values.put(FIELD_KEY, entity.getKey());
            values.put(FIELD_LAST_OPENED, entity.getLastOpenedTime());
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransaction();
            try {
                // Try to update existing row
                int updated = database.update(TABLE, values, FIELD_KEY + " = ?", new String[] { entity.getKey() });
                // If none existed yet, insert new row
                if (updated == 0) {
                    database.insert(TABLE, null, values);
                }
                // If an exception happens first, this line is skipped and endTransaction rolls the
                // whole write back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Could not save entity " + entity.getKey(), e);
            } finally {
                database.endTransaction();
            }
            return null;
        }
    }

    public void removeEntity(AppEntity entity) {
        if (!TextUtils.isEmpty(entity.getKey())) {
            new RemoveEntityTask(entity.getKey()).execute();
        }
    }

    private class RemoveEntityTask extends AsyncTask<Void, Void, Void> {
        private String mKey;

        public RemoveEntityTask(String key) {
            super();
            this.mKey = key;
        }

        @Override
        protected Void doInBackground(Void... args) {
            String[] deleteParams = { mKey };
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransaction();
            try {
                database.delete(TABLE, FIELD_KEY + " = ?", deleteParams);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Could not remove entity " + mKey, e);
            } finally {
                database.endTransaction();
            }
            return null;
        }
    }

    /**
     * This runs on the executor passed in, not on the serial queue, so it can overlap with pending
     * saves or removals.
     */
    public void loadEntities(Listener listener, Executor backgroundExecutor) {
        new LoadEntitiesTask(listener).executeOnExecutor(backgroundExecutor);
    }

    private class LoadEntitiesTask extends AsyncTask<Void, Void, ArrayList<AppEntity>> {
        private Listener mListener;

        public LoadEntitiesTask(Listener listener) {
            super();
            this.mListener = listener;
        }

        @Override
        protected ArrayList<AppEntity> doInBackground(Void... args) {
            ArrayList<AppEntity> entities = new ArrayList<AppEntity>();
            Cursor c = null;
            SQLiteDatabase database = getWritableDatabase();
            try {
                // Passing null for the columns selects all of them, and the rows are sorted with
                // the most recently opened first.
                c = database.query(TABLE, null, null, null, null, null, FIELD_LAST_OPENED + " DESC");
                int keyIndex = c.getColumnIndexOrThrow(FIELD_KEY);
                int lastOpenedIndex = c.getColumnIndex(FIELD_LAST_OPENED);
                while (c.moveToNext()) {
                    final String key = c.getString(keyIndex);
                    // If the table has no last_opened column, getColumnIndex returns -1 and every
                    // entity gets a time of 0.
                    final long lastOpenedTime = (lastOpenedIndex == -1) ? 0 : c.getLong(lastOpenedIndex);
                    AppEntity entity = new AppEntity(mContext, key, lastOpenedTime);
                    entities.add(entity);
                }
                return entities;
            } catch (Exception e) {
                Log.e(TAG, "Could not load entity ");
                // On any failure the listener receives null instead of an empty list, so callers
                // have to handle null.
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        @Override
        public void onPostExecute(ArrayList<AppEntity> result) {
            // onPostExecute runs on the main thread, so the listener is called there.
            mListener.onEntitiesLoaded(result);
        }
    }

    public interface Listener {
        void onEntitiesLoaded(ArrayList<AppEntity> entities);
    }

    interface RecommendationMigrationTable {
    }

}
