/*
 * Stores and reads back statistics records in one SQLite database, with one insert method and one
 * read method per table: activities, terminate, location, event, ekv, error, launch and feedback.
 * Read methods copy each row's _id into the model's id, so a caller can hand those ids to
 * deleteByIds. Terminate rows carry an isover flag that updateTerminate and updateTerminates
 * change and that splits them between getFinishedTerminates and getUnfinishedTerminates.
 * getInstance must run first, since it opens the two shared database handles that every other
 * method uses. Each method catches its own exceptions and logs them, returning empty or partial
 * results instead of throwing.
 */
package com.zalsalin.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalsalin.statistics.device.TrafficCounter;
import com.zalsalin.statistics.model.LocationLog;
import com.zalsalin.statistics.model.ActivityLog;
import com.zalsalin.statistics.model.FeedbackLog;
import com.zalsalin.statistics.model.EkvLog;
import com.zalsalin.statistics.model.LaunchLog;
import com.zalsalin.statistics.model.EventLog;
import com.zalsalin.statistics.model.ErrorLog;
import com.zalsalin.statistics.model.TerminateLog;
import com.zalsalin.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsDatabase {
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
	 * instance.
	 */
	private static volatile StatisticsDatabase instance = null;
	/**
	 * Handle for every insert, update and deleteByIds; readableDb serves every query. Either stays
	 * null if opening failed in getInstance.
	 */
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	private StatisticsDatabase() {
	}

	/**
	 * Double-checked locking builds the single instance, and context is only used by the first
	 * call. If opening a database throws, the error is logged and the instance is still published
	 * with null handles. Because instance is then non-null, opening is never retried, and each
	 * later method fails into its own catch and logs.
	 */
	public static StatisticsDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (StatisticsDatabase.class) {
				if (instance == null) {
					SQLiteDatabase writable = null;
					SQLiteDatabase readable = null;
					StatisticsDbHelper helper = StatisticsDbHelper
							.getInstance(context);
					try {
						// The writable handle is opened first, so if it throws, the readable one
						// is never attempted and both stay null.
						writable = helper.getWritableDatabase();
						readable = helper.getReadableDatabase();
					} catch (Exception e) {
						Logger.error(e.getMessage());
					}
					// Both fields are set before the volatile write to instance, so no thread can
					// see the object with its handles still unset.
					StatisticsDatabase database = new StatisticsDatabase();
					database.writableDb = writable;
					database.readableDb = readable;
					instance = database;
				}
			}
		}
		return instance;
	}

	/**************************************************************** activities表 *************************************************************************/
	public final void insertActivity(ActivityLog model) {
		// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, so
		// such failures skip the catch. The "_id" null-column argument only matters for empty
		// values, which these puts never leave.
		try {
			ContentValues cv = new ContentValues();
			cv.put("session_id", model.getSessionId());
			cv.put("duration", model.getDuration());
			cv.put("actv_name", model.getActivityName());// Activity名称
			writableDb.insert("activities", "_id", cv);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Builds a map from each distinct session_id to all of its activity rows. An empty table gives
	 * an empty map; a failure part-way returns the sessions read so far.
	 */
	public final HashMap<String, ArrayList<ActivityLog>> getActivitiesBySession() {
		HashMap<String, ArrayList<ActivityLog>> returnVal = new HashMap<String, ArrayList<ActivityLog>>();
		try {
			// Grouping yields one row per distinct session_id; only that column is used here, and
			// the per-session query below fetches the actual rows.
			String selectSql = "select * from activities group by session_id";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				ArrayList<ActivityLog> vals = new ArrayList<ActivityLog>();
				returnVal.put(session_id, vals);
				// Example: rows with sessions a, a, b give two outer rows and a map of a to two
				// ActivityLogs and b to one.
				selectSql = "select * from activities where session_id = ?";
				Cursor activityCursor = readableDb.rawQuery(selectSql,
						new String[] { String.valueOf(session_id) });
				while (activityCursor.moveToNext()) {
					String _id = activityCursor.getString(activityCursor
							.getColumnIndex("_id"));
					String actv_name = activityCursor.getString(activityCursor
							.getColumnIndex("actv_name"));
					String duration = activityCursor.getString(activityCursor
							.getColumnIndex("duration"));
					ActivityLog obj = new ActivityLog();
					obj.setId(_id);
					// The ActivityLog fields carry activity columns here: sessionId holds session_id,
					// activityName the activity name, duration the duration and id the row _id.
					obj.setSessionId(session_id);
					obj.setActivityName(actv_name);
					obj.setDuration(duration);
					vals.add(obj);
				}
				// Each inner cursor is closed before the outer cursor moves on, so at most two
				// cursors are open at once.
				activityCursor.close();
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**************************************************************** terminate表 *************************************************************************/
	public final void insertTerminate(TerminateLog status) {
		// All fields are stored as given, including isover from getStatus, so a new row can start
		// either finished or unfinished.
		try {
			ContentValues values = new ContentValues();
			values.put("session_id", status.getSessionId());
			values.put("duration", status.getDuration());
			values.put("date", status.getDate());
			values.put("time", status.getTime());
			values.put("dntr", status.getDownloadTraffic());
			values.put("uptr", status.getUploadTraffic());
			values.put("isover", status.getStatus());
			writableDb.insert("terminate", "_id", values);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Patches the row or rows of one session, writing only fields that carry a real value and
	 * keeping the stored ones otherwise.
	 */
	public final void updateTerminate(TerminateLog status) {
		try {
			ContentValues values = new ContentValues();
			String duration = status.getDuration();
			// Example: a duration of "" or "0" leaves the stored duration alone, while "125"
			// overwrites it.
			if (!TextUtils.isEmpty(duration) && !"0".equals(duration))
				values.put("duration", duration);
			String date = status.getDate();
			if (!TextUtils.isEmpty(date) && !"0".equals(date))
				values.put("date", date);
			String time = status.getTime();
			if (!TextUtils.isEmpty(time) && !"0".equals(time))
				values.put("time", time);
			String dntr = status.getDownloadTraffic();
			// Traffic values also reject "-1", so neither 0 nor -1 ever replaces a stored traffic
			// figure.
			if (!TextUtils.isEmpty(dntr) && !"0".equals(dntr)
					&& !"-1".equals(dntr))
				values.put("dntr", dntr);
			String uptr = status.getUploadTraffic();
			if (!TextUtils.isEmpty(uptr) && !"0".equals(uptr)
					&& !"-1".equals(uptr))
				values.put("uptr", uptr);
			// isover is written only when nonzero, so this method can mark a session finished but
			// never set it back to 0.
			if (status.getStatus() != 0)
				values.put("isover", status.getStatus());
			// Keyed by session_id, so every terminate row of that session is changed. If no field
			// passed the checks, values is empty and SQLiteDatabase.update throws, which the catch
			// logs, leaving the rows unchanged.
			writableDb.update("terminate", values, "session_id = ? ",
					new String[] { status.getSessionId() });
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Marks each given row finished and rewrites its fields, keyed by _id. A null or empty list
	 * does nothing, and each row has its own try, so one failed update does not stop the rest.
	 */
	public final void updateTerminates(ArrayList<TerminateLog> statuses,
			Context context) {
		if (statuses != null && statuses.size() != 0) {
			int size = statuses.size();
			for (int i = 0; i < size; i++) {
				TerminateLog status = statuses.get(i);
				try {
					ContentValues values = new ContentValues();
					// Only the last element gets fresh traffic from TrafficCounter: deltas[0]
					// becomes download and deltas[1] upload, and both are also set on the passed
					// TerminateLog. Earlier rows keep their stored dntr and uptr, since those
					// columns are absent from their values.
					if (i == size - 1) {// 只修改最后一个
						long[] deltas = TrafficCounter.getTrafficDeltas(context);
						status.setDownloadTraffic(String.valueOf(deltas[0]));
						status.setUploadTraffic(String.valueOf(deltas[1]));
						values.put("dntr", status.getDownloadTraffic());
						values.put("uptr", status.getUploadTraffic());
					}
					// id carries the row _id, which is both rewritten and used as the key
					// of this update.
					values.put("_id", status.getId());
					values.put("session_id", status.getSessionId());
					values.put("duration", status.getDuration());
					values.put("date", status.getDate());
					values.put("time", status.getTime());
					// Finished is forced to 1 whatever status.getStatus() holds.
					values.put("isover", 1);
					writableDb.update("terminate", values, " _id = ? ",
							new String[] { status.getId() });
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * Reads at most the first 100 rows and then drops unfinished ones, so fewer than 100 can come
	 * back even when more finished rows lie past the cap. isover itself is not copied into the
	 * returned TerminateLog.
	 */
	public final ArrayList<TerminateLog> getFinishedTerminates() {
		ArrayList<TerminateLog> returnVal = new ArrayList<TerminateLog>();
		try {
			String selectSql = "select * from terminate limit 0 , 100";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				int isover = cursor.getInt(cursor.getColumnIndex("isover"));
				// Only 0 is skipped, so any nonzero flag counts as finished here, while
				// getUnfinishedTerminates skips only 1.
				if (isover == 0)
					continue;
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				String duration = cursor.getString(cursor
						.getColumnIndex("duration"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String dntr = cursor.getString(cursor.getColumnIndex("dntr"));
				String uptr = cursor.getString(cursor.getColumnIndex("uptr"));
				TerminateLog info = new TerminateLog();
				info.setId(id);
				info.setDate(date);
				info.setSessionId(session_id);
				info.setTime(time);
				info.setDuration(duration);
				info.setDownloadTraffic(dntr);
				info.setUploadTraffic(uptr);
				returnVal.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**
	 * Unlike getFinishedTerminates, this reads the whole table without a row cap, keeping rows
	 * whose flag is not 1.
	 */
	public final ArrayList<TerminateLog> getUnfinishedTerminates() {
		ArrayList<TerminateLog> returnVal = new ArrayList<TerminateLog>();
		try {
			String selectSql = "select * from terminate";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				int isover = cursor.getInt(cursor.getColumnIndex("isover"));
				if (isover == 1)
					continue;
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				String duration = cursor.getString(cursor
						.getColumnIndex("duration"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String dntr = cursor.getString(cursor.getColumnIndex("dntr"));
				String uptr = cursor.getString(cursor.getColumnIndex("uptr"));
				try {
					// Each kept row's flag is written through Logger.error.
					Logger.error(" get terminate isover =" + isover);
				} catch (Exception e) {
					Logger.error(" get terminate isover Exception =");
				}
				TerminateLog info = new TerminateLog();
				info.setId(id);
				info.setDate(date);
				info.setSessionId(session_id);
				info.setTime(time);
				info.setDuration(duration);
				info.setDownloadTraffic(dntr);
				info.setUploadTraffic(uptr);
				returnVal.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			// A failure here goes to printStackTrace rather than Logger, and the list keeps the
			// rows read before it.
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * Deletes rows of tableName whose _id is in ids. Example: "event" with ids 3, 7 and 9 runs
	 * "delete from event where _id in (3,7,9)". The ids are placed into the SQL text unquoted, so
	 * each must be a bare _id value such as the read methods return. A null list throws inside the
	 * try and is only logged.
	 */
	public final void deleteByIds(String tableName, ArrayList<String> ids) {
		try {
			StringBuilder sb = new StringBuilder();
			int size = ids.size();
			for (int i = 0; i < size; i++) {
				sb.append(ids.get(i));
				// The comma is left off after the last id, so the list has no trailing separator.
				if (i != size - 1) {
					sb.append(",");
				}
			}
			String deleteSql = "delete from " + tableName + " where _id in ("
					+ sb.toString() + ")";
			writableDb.execSQL(deleteSql);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**************************************************************** location表 *************************************************************************/
	public final void insertLocation(LocationLog info) {
		// Location rows carry no session_id, so they are read back only by position and _id.
		try {
			ContentValues cv = new ContentValues();
			cv.put("lat", info.getLatitude()); // 纬度
			cv.put("lon", info.getLongitude()); // 经度
			cv.put("gps_time", info.getGpsTime()); // gps时间
			writableDb.insert("location", "_id", cv);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Location rows map lat, lon and gps_time onto the latitude, longitude and gpsTime
	 * fields, with _id in id.
	 */
	public final ArrayList<LocationLog> getLocations() {
		ArrayList<LocationLog> returnVal = new ArrayList<LocationLog>();
		try {
			// Each call returns at most 100 rows. With no ORDER BY, which rows fill the cap is up
			// to SQLite, and further rows appear only after earlier ones are removed.
			String selectSql = "select * from location limit 0 , 100";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String lat = cursor.getString(cursor.getColumnIndex("lat"));
				String lon = cursor.getString(cursor.getColumnIndex("lon"));
				String gps_time = cursor.getString(cursor
						.getColumnIndex("gps_time"));
				LocationLog obj = new LocationLog();
				obj.setId(id);
				obj.setLatitude(lat);
				obj.setLongitude(lon);
				obj.setGpsTime(gps_time);
				returnVal.add(obj);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**************************************************************** event表 *************************************************************************/
	public final void insertEvent(EventLog info) {
		// Column names differ from the getters: acc holds the count, du the duration and tag the
		// event id, and getEvents maps them back the same way.
		try {
			ContentValues values = new ContentValues();
			values.put("session_id", info.getSessionId());
			values.put("acc", info.getCount());
			values.put("date", info.getDate()); // 发生日期
			values.put("du", info.getDuration());
			values.put("label", info.getLabel());
			values.put("tag", info.getEventId());
			values.put("time", info.getTime()); // 时间
			writableDb.insert("event", "_id", values);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public final ArrayList<EventLog> getEvents() {
		ArrayList<EventLog> returnVal = new ArrayList<EventLog>();
		try {
			// Events and ekv rows are fetched up to 200 per call, twice the cap of most other
			// tables.
			String selectSql = "select * from event limit 0 , 200";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				String acc = cursor.getString(cursor.getColumnIndex("acc"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String tag = cursor.getString(cursor.getColumnIndex("tag"));
				String du = cursor.getString(cursor.getColumnIndex("du"));
				EventLog info = new EventLog();
				// The row _id travels in id, so callers that delete sent events must read
				// it from there.
				info.setId(id); // _id
				info.setDate(date);
				info.setSessionId(session_id);
				info.setTime(time);
				info.setCount(acc);
				info.setDuration(du);
				info.setLabel(label);
				info.setEventId(tag);
				returnVal.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**************************************************************** ekv表 *************************************************************************/
	public final void insertEkv(final EkvLog info) {
		try {
			ContentValues values = new ContentValues();
			values.put("session_id", info.getSessionId());
			// The event id goes into a column literally named id, which is distinct from the _id
			// row key; getEkvs reads the two back separately.
			values.put("id", info.getEventId());
			values.put("map_kv", info.getParams()); // 键值集合
			values.put("du", info.getDuration());
			values.put("date", info.getDate()); // 日期
			values.put("time", info.getTime());
			writableDb.insert("ekv", "_id", values);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public final ArrayList<EkvLog> getEkvs() {
		ArrayList<EkvLog> returnVal = new ArrayList<EkvLog>();
		try {
			// At most 200 ekv rows per call, in no set order.
			String selectSql = "select * from ekv limit 0 , 200";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				// This "id" column is the event id, not the row key read just above.
				String eventId = cursor.getString(cursor.getColumnIndex("id"));
				String du = cursor.getString(cursor.getColumnIndex("du"));
				String map_kv = cursor.getString(cursor
						.getColumnIndex("map_kv"));
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				EkvLog info = new EkvLog();
				// The row _id travels in id for later deletion.
				info.setId(id); // _id
				info.setSessionId(session_id);
				info.setEventId(eventId);
				info.setParams(map_kv);
				info.setDuration(du);
				info.setDate(date);
				info.setTime(time);
				returnVal.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}
	/**************************************************************** error表 *************************************************************************/
	public final void insertError(ErrorLog error) {
		// The error message is stored in a column named context, which getErrors reads back into
		// message.
		try {
			ContentValues cv = new ContentValues();
			cv.put("context", error.getMessage()); // 异常需要的上下文信息
			cv.put("date", error.getDate()); // 日期
			cv.put("time", error.getTime()); // 时间
			writableDb.insert("error", "_id", cv);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public final ArrayList<ErrorLog> getErrors() {
		ArrayList<ErrorLog> returnVal = new ArrayList<ErrorLog>();
		try {
			// Errors have the smallest cap, at 50 rows per call.
			String selectSql = "select * from error limit 0 , 50";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String context = cursor.getString(cursor
						.getColumnIndex("context"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				ErrorLog obj = new ErrorLog();
				// The row _id travels in id; context, date and time land in message,
				// date and time.
				obj.setId(id);
				obj.setMessage(context);
				obj.setDate(date);
				obj.setTime(time);
				returnVal.add(obj);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**************************************************************** launch表 *************************************************************************/
	public final void insertLaunch(LaunchLog info) {
		// Launch rows hold only session, date and time; _id is assigned by SQLite.
		try {
			ContentValues cv = new ContentValues();
			cv.put("session_id", info.getSessionId()); // session_id
			cv.put("date", info.getDate());
			cv.put("time", info.getTime());
			writableDb.insert("launch", "_id", cv);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public final ArrayList<LaunchLog> getLaunches() {
		ArrayList<LaunchLog> returnVal = new ArrayList<LaunchLog>();
		try {
			// At most 100 launch rows per call, in no set order.
			String selectSql = "select * from launch limit 0 , 100";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String session_id = cursor.getString(cursor
						.getColumnIndex("session_id"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				LaunchLog obj = new LaunchLog();
				// The row _id travels in id, for later deletion.
				obj.setId(id);
				obj.setDate(date);
				obj.setSessionId(session_id);
				obj.setTime(time);
				returnVal.add(obj);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

	/**************************************************************** feedback表 *************************************************************************/
	public final void insertFeedback(FeedbackLog obj) {
		// All ten feedback fields are stored as given, with nulls kept as nulls; _id is assigned
		// by SQLite.
		try {
			ContentValues cv = new ContentValues();
			cv.put("user_id", obj.getUserId()); // user_id
			cv.put("user_name", obj.getUserName()); // user_name
			cv.put("type", obj.getType());
			cv.put("content", obj.getContent()); // 反馈
			cv.put("qq", obj.getQq()); // qq
			cv.put("email", obj.getEmail()); // email
			cv.put("phone", obj.getPhone()); // phone
			cv.put("other", obj.getOther());
			cv.put("time", obj.getTime());
			cv.put("date", obj.getDate());
			writableDb.insert("feedback", "_id", cv);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public final ArrayList<FeedbackLog> getFeedbacks() {
		ArrayList<FeedbackLog> returnVal = new ArrayList<FeedbackLog>();
		try {
			// At most 100 feedback rows per call; every column read here matches one that
			// insertFeedback writes.
			String selectSql = "select * from feedback limit 0 , 100";
			Cursor cursor = readableDb.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String user_id = cursor.getString(cursor
						.getColumnIndex("user_id"));
				String user_name = cursor.getString(cursor
						.getColumnIndex("user_name"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String qq = cursor.getString(cursor.getColumnIndex("qq"));
				String email = cursor.getString(cursor.getColumnIndex("email"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String other = cursor.getString(cursor.getColumnIndex("other"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				FeedbackLog obj = new FeedbackLog();
				// The row _id travels in id; the remaining feedback columns map back onto the
				// same getters insertFeedback read them from.
				obj.setId(id);
				obj.setUserId(user_id);
				obj.setUserName(user_name);
				obj.setType(type);
				obj.setContent(content);
				obj.setQq(qq);
				obj.setEmail(email);
				obj.setPhone(phone);
				obj.setOther(other);
				obj.setTime(time);
				obj.setDate(date);
				returnVal.add(obj);
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return returnVal;
	}

}
