/*
 * Stores crash reports in the crashs table that CrashDbHelper creates. It opens one writable
 * connection in the constructor and reuses it to insert rows, delete them by _id, and read them
 * all back as CrashItem objects.
 */
package com.sytavel.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CrashDatabase
{
	private SQLiteDatabase database;
	private CrashDbHelper dbHelper;

	final CrashHandler crashHandler;

	public CrashDatabase( CrashHandler crashHandler, Context context )
	{
		this.crashHandler = crashHandler;
		dbHelper = new CrashDbHelper( crashHandler, context );
		database = dbHelper.getWritableDatabase();
	}

	public void insertCrash( CrashItem item )
	{
		// endTransaction in the finally block commits only when setTransactionSuccessful was
		// reached, so a failing execSQL rolls back.
		database.beginTransaction();
		try
		{
			// The values follow the column order _id, crashs, date; null lets AUTOINCREMENT assign
			// the id.
			String sql = "INSERT INTO crashs VALUES( null,?, ?)";

			database.execSQL( sql, new Object[] { item.crash, item.date } );
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}

	public void deleteCrash( CrashItem item )
	{
		System.out.println( "deleteOldCrash-->>>" + item.id );
		database.delete( "crashs", "_id = ?", new String[] { String.valueOf( item.id ) } );
	}

	public List<CrashItem> getAllCrashes()
	{
		List<CrashItem> crashItems = new ArrayList<CrashItem>();
		Cursor cursor = queryAll();
		while ( cursor.moveToNext() )
		{
			CrashItem crashItem = new CrashItem( crashHandler );
			crashItem.id = cursor.getInt( cursor.getColumnIndex( "_id" ) );
			crashItem.crash = cursor.getString( cursor.getColumnIndex( "crashs" ) );
			crashItem.date = cursor.getString( cursor.getColumnIndex( "date" ) );
			crashItems.add( crashItem );
		}
		cursor.close();
		return crashItems;
	}

	/**
	 * The caller owns the returned cursor and must close it, as getAllCrashes does.
	 */
	public Cursor queryAll()
	{
		Cursor cursor = database.rawQuery( "SELECT * FROM crashs", null );
		return cursor;
	}

}
