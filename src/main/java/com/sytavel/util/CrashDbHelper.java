/*
 * Creates the crashs.db SQLite file at schema version 1, with an auto-increment id, crash text and
 * date.
 */
package com.sytavel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDbHelper extends SQLiteOpenHelper
{

	final CrashHandler crashHandler;

	public CrashDbHelper( CrashHandler crashHandler, Context context )
	{
		super( context, "crashs.db", null, 1 );
		this.crashHandler = crashHandler;
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		// This runs only when the database file does not exist yet.
		db.execSQL( "CREATE TABLE IF NOT EXISTS crashs(_id INTEGER PRIMARY KEY AUTOINCREMENT, crashs TEXT, date  DATETIME)" );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// This runs when the version passed to super is higher than the stored version.
		String sql = "ALTER TABLE crashs ADD COLUMN other STRING";
		db.execSQL( sql );
	}
}
