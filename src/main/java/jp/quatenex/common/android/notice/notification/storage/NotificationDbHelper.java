/*
 * SQLite store that keeps an optional JSON payload and a read timestamp for each notification id,
 * returning them as NotificationRecord objects. The reset, write and read methods are synchronized
 * on the helper instance and open a writable database for each call, closing it afterwards. A
 * version change drops and recreates the table, losing every stored read time.
 */
package jp.quatenex.common.android.notice.notification.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.util.Logger;

public final class NotificationDbHelper extends SQLiteOpenHelper {
	private static Logger logger = new Logger("LAN-NotificationDB"); 
	
	public NotificationDbHelper(final Context context) {
		// Raising CREATE.VERSION triggers onUpgrade on the next open.
		super(context, CREATE.DB_NAME, null, CREATE.VERSION);
	  }
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		logger.d("create!!");
		createTable(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		logger.d("drop table!!");
		// Upgrading discards every stored row and rebuilds the same schema rather than migrating.
		db.execSQL(CREATE.TABLE_DROP);
		createTable(db);
	}
	
	public synchronized void reset() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// An SQLiteException during the drop or create is swallowed, but the database is still
			// closed in finally.
			dropTable(db);
			createTable(db);
		} catch (SQLiteException e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	

	public synchronized void insertOrUpdate(long notiId, String notiData, long readTime) {
		Cursor c = null;
		String where = String.format("%s=%s", CREATE.NOTIFICATION_ID, notiId);
		SQLiteDatabase db = null;
		
		try {
			db = getWritableDatabase();

			// The query only tests whether a row for the id exists; a failure is logged and leaves
			// the cursor null, which falls through to the insert branch.
			c = db.query(CREATE.TABLE_NAME,
										new String[] { CREATE.NOTIFICATION_ID }, 
										where, null, null, null, null);

		} catch (Exception e) {
			logger.w("insertOrUpdate ", e);
		}	
		
		ContentValues values = new ContentValues();
		values.put(CREATE.NOTIFICATION_ID, notiId);
		// Null data leaves the column out, so an update keeps the stored payload and an insert
		// leaves it null.
		if(notiData != null) {
			values.put(CREATE.NOTIFICATION_JSON_DATA, notiData);
		}
		
		values.put(CREATE.NOTIFICATION_READ_TIMESTAMP, readTime);
		
		// An existing row is updated in place, so repeated calls for one id add no rows; insert
		// failures are only logged.
		if(c != null && c.getCount() > 0){
			db.update(CREATE.TABLE_NAME, values, where, null);
		} else {
			try{
				db.insertOrThrow(CREATE.TABLE_NAME, null, values);
			} catch (Exception e) {
				logger.w("insertOrUpdate insert", e);
			}	
		}		
		
		if(c != null){
			c.close();
		}
		if (db != null) {
			db.close();
		}
	}

	public synchronized void delete(long notiId) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.delete(CREATE.TABLE_NAME, String.format("%s=%s", CREATE.NOTIFICATION_ID, notiId), null);
		} catch (SQLiteException e) {
			logger.w("deleteNotification", e);
		} finally {
			if (db != null) db.close();
		}
	}
	
	/**
	 * Returns null when the database cannot be opened or no row matches; if several rows share the
	 * id, the first one returned is used, and a failure while reading columns is logged rather
	 * than thrown.
	 */
	public synchronized NotificationRecord select(long notiId) {
		NotificationRecord result = null;
		
		SQLiteDatabase db = null;
		
		try {
			db = getWritableDatabase();
		} catch (SQLiteException e) {
			logger.w("select1", e);
			return null;
		}	
		
		final String where = String.format("%s=%s", CREATE.NOTIFICATION_ID, notiId);
		Cursor cursor = db.query(CREATE.TABLE_NAME, NotificationColumns.columns, where, null, null, null, null);
		if (cursor.moveToFirst()) {
			try{
				
				final int n_notiId = cursor.getColumnIndexOrThrow(CREATE.NOTIFICATION_ID);
				final int n_jsonData = cursor.getColumnIndexOrThrow(CREATE.NOTIFICATION_JSON_DATA);
				final int n_readTimestamp = cursor.getColumnIndex(CREATE.NOTIFICATION_READ_TIMESTAMP);
				
				result = new NotificationRecord();
				
				result.notiId = cursor.getLong(n_notiId);
				result.jsonData = cursor.getString(n_jsonData);
				result.readTimestamp = cursor.getLong(n_readTimestamp);
			}catch(Exception e){
				logger.w("select2", e);
			}
		}
		cursor.close();
		db.close();
		
		return result;
	}
	
	/**
	 * Returns all rows in query order; if the database or query cannot be opened, the failure is
	 * logged and an empty list comes back.
	 */
	public synchronized ArrayList<NotificationRecord> selectAll() {		
		SQLiteDatabase db = null;
		Cursor cursor = null; 
		
		try {		
			db = getWritableDatabase();
			cursor = db.query(CREATE.TABLE_NAME, NotificationColumns.columns, null, null, null, null, null);
		} catch (SQLiteException e) {
			logger.w("selectAll", e);
		} 
		
		ArrayList<NotificationRecord> result = new ArrayList<NotificationRecord>();
		
		if (cursor == null) {
			if (db != null) db.close();
			return result;
		}
		
		final int c_notiId = cursor.getColumnIndex(CREATE.NOTIFICATION_ID);
		final int c_jsonData = cursor.getColumnIndex(CREATE.NOTIFICATION_JSON_DATA);
		final int c_readTimestamp = cursor.getColumnIndex(CREATE.NOTIFICATION_READ_TIMESTAMP);
		
		while (cursor.moveToNext()) {
			final NotificationRecord dbNoti = new NotificationRecord();
			dbNoti.notiId = cursor.getLong(c_notiId);
			dbNoti.jsonData = cursor.getString(c_jsonData);
			dbNoti.readTimestamp = cursor.getLong(c_readTimestamp);
			result.add(dbNoti);
		}
		
		cursor.close();
		db.close();
		
		return result;
	}
	
	private void createTable(SQLiteDatabase  db){
		String createTableStatement = CREATE.TABLE_CREATE;
		logger.d(createTableStatement);
		db.execSQL(createTableStatement);
	}
	
	private void dropTable(SQLiteDatabase db){
		String dropTableStatement = CREATE.TABLE_DROP;
		logger.d(dropTableStatement);
		db.execSQL(dropTableStatement);
	}
	
	/**
	 * TABLE_DROP and TABLE_CREATE are built from the names above during class initialization, so
	 * they keep the values those fields held then.
	 */
	static class CREATE {
		static int VERSION = 1;
		static String NOTIFICATION_ID = "noti_id";
		static String NOTIFICATION_JSON_DATA = "noti_json_data";
		static String NOTIFICATION_READ_TIMESTAMP = "noti_read_timestamp";
		
		static String DB_NAME = "linenotice_pref.db";
		static String TABLE_NAME = "notification_pref";
		
		static String TABLE_DROP 	= "DROP TABLE IF EXISTS "+TABLE_NAME;
		/**
		 * noti_id has no unique constraint; insertOrUpdate queries for an existing row before
		 * choosing update or insert.
		 */
		static String TABLE_CREATE =  "CREATE TABLE " +  TABLE_NAME + " ("
							  + NotificationColumns._ID + " INTEGER PRIMARY KEY,"
							  //Notification id
							  + NOTIFICATION_ID + " LONG,"
							  //Notification general metadata
							  + NOTIFICATION_JSON_DATA + " STRING,"
							  + NOTIFICATION_READ_TIMESTAMP + " LONG"
							  + ");";
	}
}
