/*
 * ORMLite SQLite helper for the local database "soy.db" at schema version 21. On a fresh install
 * onCreate builds one table per stored bean class. On an upgrade from any older version onUpgrade
 * drops all ten tables and rebuilds them, so stored rows are lost. Beans reach the database
 * through getInstance, which returns the helper shared by OpenHelperManager. close hands one
 * reference back to that manager before closing the connection.
 */
package com.zalsalin.soybottle.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.storage.beans.Attach;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Cover;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.NeedStoreData;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.storage.beans.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	/** True while close releases the reference, when the manager calls close again at the last one. */
	private boolean releasing;
	
    public DatabaseHelper(Context context) {
    	// onUpgrade only rebuilds when the old version is below 21, so raising this number without
    	// also raising that bound leaves the existing schema as it is.
    	super(context, "soy.db", null, 21);
	}

	/**
	 * Each call goes through OpenHelperManager, which keeps one helper per process for the
	 * application context and counts every getHelper call as a reference.
	 */
	public static DatabaseHelper getInstance() {
    	return OpenHelperManager.getHelper(MainApplication.getInstance(), DatabaseHelper.class);
    }
	
	@Override
	public void close() {
    	// Drops this caller's reference to the shared helper before closing the underlying
    	// database; the manager's own call at the last reference only closes.
    	if (!releasing) {
    		// When the released reference is the last one, the manager calls close on this same
    		// object. The flag makes that nested call skip straight to super.close, so super.close
    		// then runs twice: once nested and once below.
    		releasing = true;
    		OpenHelperManager.releaseHelper();
    		releasing = false;
    	}
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource conn) {
		// Each table is created in its own try block, so a failure such as an already existing
		// table is only logged and the remaining tables are still attempted. onCreate therefore
		// never throws.
		try {
			TableUtils.createTable(conn, Attach.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Attach Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Bottle.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Bottle Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Cover.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Cover Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Message.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Message Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Photo.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Photo Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Position.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Position Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Session.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Session Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, Sound.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create Sound Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, User.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create User Table Error !!!");
			e.printStackTrace();
		}
		
		try {
			TableUtils.createTable(conn, NeedStoreData.class);
		} catch (Exception e) {
			ZLog.printLine();
			ZLog.print("Create NeedStoreData Table Error !!!");
			e.printStackTrace();
		}
		
		// This message is logged even when some of the creations above failed.
		ZLog.printLine();
		ZLog.print("Database Tables Created.");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource conn, int oldVer, int newVer) {
		// Only versions below 21 are rebuilt, and every table's data is discarded. An upgrade
		// starting at 21 or later changes nothing.
		if (oldVer < 21) {
			try {
				// The true argument asks ORMLite to ignore drop errors, such as a table that does
				// not exist yet.
				TableUtils.dropTable(conn, Attach.class, true);
				TableUtils.dropTable(conn, Bottle.class, true);
				TableUtils.dropTable(conn, Cover.class, true);
				TableUtils.dropTable(conn, Message.class, true);
				TableUtils.dropTable(conn, Photo.class, true);
				TableUtils.dropTable(conn, Position.class, true);
				TableUtils.dropTable(conn, Session.class, true);
				TableUtils.dropTable(conn, Sound.class, true);
				TableUtils.dropTable(conn, User.class, true);
				TableUtils.dropTable(conn, NeedStoreData.class, true);
				
				onCreate(database, conn);
			} catch (SQLException e) {
				e.printStackTrace();
				onCreate(database, conn);
			}
		}
	}
}
