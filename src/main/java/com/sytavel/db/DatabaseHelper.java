/*
 * Creates both message tables when the database file is first made. Any version change drops and
 * recreates them, so stored messages do not survive an upgrade.
 */
package com.sytavel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.models.MessageLogList;

import java.sql.SQLException;

/**
 * The message centre's tables: the stored messages and the ids of push messages already handled.
 * Taken through OpenHelperManager.getHelper(context, DatabaseHelper.class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "messages.db";
	/**
	 * Raising this number runs onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, MessageCenterItem.class);
			TableUtils.createTable(connectionSource, MessageLogList.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrown unchecked, since this callback cannot throw SQLException. Opening the
			// database then fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Passing true tells TableUtils to ignore errors, for example when a table is already
			// missing.
			TableUtils.dropTable(connectionSource, MessageCenterItem.class, true);
			TableUtils.dropTable(connectionSource, MessageLogList.class, true);
			// Recreated through the same path as a fresh install, so both keep the same schema.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
