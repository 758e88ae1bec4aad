/*
 * Creates and upgrades the SQLite statistics database cmlog.db at schema version 3. It holds
 * tables for launches, terminations, per-activity durations, events, key-value events, errors,
 * locations and feedback. One shared helper is handed out by getInstance. onCreate builds the full
 * current schema on a fresh install. onUpgrade brings a version 1 or 2 file up to the same schema
 * by adding terminate.isover and the feedback table.
 */
package com.zalsalin.statistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库的数据库创建和初始化
 *
 */
final class StatisticsDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Shared helper, built on the first getInstance call and reused afterwards; any context passed
	 * on later calls is ignored.
	 */
	private static StatisticsDbHelper instance = null;
	
	private StatisticsDbHelper(Context context) {
		// Version 3 must describe the schema onCreate builds, because SQLiteOpenHelper calls
		// onUpgrade with the stored version when it opens an older file.
		super(context, "cmlog.db", null, 3);
	}
	
	public static StatisticsDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsDbHelper(context);
		}
		return instance;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		
		//activity performance
		db.execSQL("create table if not exists launch(_id integer primary key autoincrement,"
				+ "session_id varchar(40)," + "date varchar(15)," + "time varchar(10));");
		// The isover column is also added by onUpgrade for version 1 files, so both definitions
		// must stay in step.
		db.execSQL("create table if not exists terminate(_id integer primary key autoincrement,"
				+ "session_id varchar(40)," + "duration varchar(13)," + "date varchar(15)," + "time varchar(10)," + "dntr varchar(10),"
				+ "uptr varchar(10)," + "isover integer);");
		db.execSQL("create table if not exists activities(_id integer primary key autoincrement,"
				+ "actv_name varchar(100)," + "session_id varchar(40)," + "duration varchar(13));");
		
		//event
		db.execSQL("create table if not exists event(_id integer primary key autoincrement,"
				+ "session_id varchar(40),"
				+ "tag varchar(20)," + "date varchar(15)," + "time varchar(10)," + "acc varchar(10)," + "label varchar(20),"
				+ "du varchar(13));");
		db.execSQL("create table if not exists ekv(_id integer primary key autoincrement," 
				+ "session_id varchar(40)," 
				+ "id varchar(20)," + "du varchar(13),"
				+ "date varchar(15)," + "time varchar(10)," + "map_kv text" + ");");
		
		//error
		db.execSQL("create table if not exists error(_id integer primary key autoincrement,"
				+ "context text," + "date varchar(15)," + "time varchar(10));");
		
		//location
		db.execSQL("create table if not exists location(_id integer primary key autoincrement,"
				+ "lon varchar(10)," + "lat varchar(10)," + "gps_time varchar(20));");
		
		//feedback
		db.execSQL("create table if not exists feedback(_id integer primary key autoincrement," 
				+ "user_id varchar(100)," 
				+ "user_name varchar(100)," 
				+ "type varchar(20)," 
				+ "content varchar," 
				+ "qq varchar(20)," 
				+ "email varchar(100)," 
				+ "phone varchar(20)," 
				+ "other varchar," 
				+ "time varchar(20)," 
				+ "date varchar(20));");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// The blocks are not exclusive: a version 1 file runs this alter and then the feedback
		// create below, while a version 2 file runs only the create.
		if ( oldVersion == 1 ) {
			db.execSQL("alter table terminate add isover integer;");
		}
		
		if ( oldVersion <= 2 ) {
			// This must match the feedback definition in onCreate so upgraded and fresh databases
			// agree; "if not exists" makes it harmless if the table is already there.
			db.execSQL("create table if not exists feedback(_id integer primary key autoincrement," 
					+ "user_id varchar(100)," 
					+ "user_name varchar(100)," 
					+ "type varchar(20)," 
					+ "content varchar," 
					+ "qq varchar(20)," 
					+ "email varchar(100)," 
					+ "phone varchar(20)," 
					+ "other varchar," 
					+ "time varchar(20)," 
					+ "date varchar(20));");
		}
	}

}
