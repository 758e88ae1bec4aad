/*
 * Builds the JSON upload payload from the statistics database and remembers which rows went into
 * it so they can be deleted later. buildPayload calls one put method per log kind. Each reads its
 * rows, adds a named array to the body only when it has rows, and records the row ids under a
 * table name in the static sentKeys map. The DeviceInfo header is added only around a non-empty
 * body. clearSentLogs deletes every recorded id table by table and resets the map, so it acts on
 * whatever the builds since the last reset recorded. buildFeedbackPayload wraps one feedback entry
 * and records no ids.
 */
package com.zalsalin.statistics.device;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalsalin.statistics.database.StatisticsDatabase;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayloadBuilder {
	/**
	 * Maps a table name (launch, terminate, activities, event, ekv, error, location, feedback) to
	 * the ids of rows placed in a payload. Each put method overwrites only its own key, and only
	 * when it had rows.
	 */
	private static HashMap<String, ArrayList<String>> sentKeys = new HashMap<String, ArrayList<String>>();

	/**
	 * Returns an empty string when nothing was added or when an exception escapes. Each put method
	 * catches its own exceptions, so one failing log kind leaves the others in the body.
	 */
	public static String buildPayload(Context ctx) {
		try {
			long before = SystemClock.elapsedRealtime();
			JSONObject body = new JSONObject();
			StatisticsDatabase db = StatisticsDatabase.getInstance(ctx);
			putLaunchEvents(body, db);
			putTerminateEvents(body, db);
			putCustomEvents(body, db);
			putEkvEvents(body, db);
			putErrorEvents(body, db);
			putLocationEvents(body, db);
			putFeedbackEvents(body, db);
			Logger.info("getBody intv = "
					+ (SystemClock.elapsedRealtime() - before));
			// Checked before the header is built, so an empty database yields "" without touching
			// DeviceInfo.
			if (body.length() == 0) {
				return "";
			}

			JSONObject payload = new JSONObject();
			payload.put("header", DeviceInfo.getInstance(ctx).toJson());
			payload.put("body", body);

			return payload.toString();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return "";
		}
	}

	/**
	 * Builds a payload holding only the given feedback entry. Unlike putFeedbackEvents it records
	 * nothing in sentKeys, so clearSentLogs deletes nothing for it.
	 */
	public static String buildFeedbackPayload(Context ctx, FeedbackLog dt) {
		try {
			JSONObject body = new JSONObject();
			try {
				JSONArray array = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("user_id", dt.getUserId());
				obj.put("user_name", dt.getUserName());
				obj.put("type", dt.getType());
				obj.put("content", dt.getContent());
				obj.put("qq", dt.getQq());
				obj.put("email", dt.getEmail());
				obj.put("phone", dt.getPhone());
				obj.put("other", dt.getOther());
				obj.put("time", dt.getTime());
				obj.put("date", dt.getDate());
				array.put(obj);
				// If this point is reached the array holds exactly one entry. The body stays empty
				// only if a put above threw, e.g. when dt is null, and then the inner catch logs
				// it and "" is returned.
				if (array.length() > 0) {
					body.put("feedback", array);
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
			if (body.length() == 0) {
				return "";
			}
			JSONObject payload = new JSONObject();
			payload.put("header", DeviceInfo.getInstance(ctx).toJson());
			payload.put("body", body);
			return payload.toString();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return "";
		}
	}

	/**
	 * Replaces the map with a new one instead of clearing the old one.
	 */
	public static void clearSentKeys() {
		sentKeys = new HashMap<String, ArrayList<String>>();
	}

	/**
	 * Parses the "{key=value, ...}" parameter string of an ekv event and puts
	 * each non-empty pair into the given JSON object.
	 * 
	 * @param ei
	 * @param json
	 */
	private static void putEkvParams(EkvLog ei, JSONObject json) {
		try {
			String ekv = ei.getParams();
			// remove the [] and {}
			String[] pairs;
			// Drops the first and last characters, e.g. "{a=1, b=2}" becomes "a=1, b=2". A string
			// shorter than two characters makes substring throw, which is logged, and nothing is
			// added.
			String subOn = ekv.substring(1, ekv.length() - 1);
			if (subOn.contains(",")) {
				// if contains more than one pair
				pairs = subOn.split(",");
				for (String ch : pairs) {
					// Only kv[0] and kv[1] are used, so "k=x=y" gives the value "x".
					String[] kv = ch.split("=");
					if (kv != null && kv.length > 1) {
						String key = kv[0].trim();
						String value = kv[1].trim();
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							if (!"null".equalsIgnoreCase(value)) {
								json.put(key, value);
							}
						}
					}
				}
			} else {
				// if contains only one pair
				String[] kv = subOn.split("=");
				if (kv != null && kv.length > 1) {
					String key = kv[0].trim();
					String value = kv[1].trim();
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						if (!"null".equalsIgnoreCase(value)) {
							json.put(key, value);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Each finished terminate row becomes one object. The activities recorded for its session are
	 * attached as single-entry objects that map activity name to duration. Terminate ids and
	 * activity ids are recorded separately for deletion.
	 */
	private static void putTerminateEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<String> termIds = new ArrayList<String>();
			ArrayList<String> actyIds = new ArrayList<String>();
			ArrayList<TerminateLog> arraySi = statisticsDatabase.getFinishedTerminates();
			TerminateLog si = null;
			JSONArray array = new JSONArray();
			for (int j = 0; j < arraySi.size(); j++) {
				si = arraySi.get(j);
				termIds.add(si.getId());
				JSONObject sinfo = new JSONObject();
				sinfo.put("session_id", si.getSessionId());
				sinfo.put("date", si.getDate());
				sinfo.put("time", si.getTime());
				sinfo.put("duration", si.getDuration());
				sinfo.put("dntr", si.getDownloadTraffic());
				sinfo.put("uptr", si.getUploadTraffic());
				// put activities
				ArrayList<ActivityLog> listApps = statisticsDatabase
						.getActivitiesBySession().get(si.getSessionId());
				if (listApps != null && listApps.size() != 0) {
					JSONArray aArray = new JSONArray();
					for (int i = 0; i < listApps.size(); i++) {
						JSONObject item = new JSONObject();
						ActivityLog ai = listApps.get(i);
						actyIds.add(ai.getId());
						item.put(ai.getActivityName(), ai.getDuration());
						aArray.put(item);
					}
					sinfo.put("activities", aArray);
				}
				array.put(sinfo);
			}
			if (array.length() > 0) {
				jo.put("terminate", array);
			}
			// Ids are recorded only after the whole loop finishes. If any row throws, neither the
			// body nor sentKeys gets a terminate entry, so none of those rows are deleted.
			if (termIds.size() > 0) {
				sentKeys.put("terminate", termIds);
			}
			if (actyIds.size() > 0) {
				sentKeys.put("activities", actyIds);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * The elapsed realtime of all the deletions is logged in milliseconds, and the map is reset
	 * afterwards so the next build starts empty.
	 */
	public static void clearSentLogs(Context ctx) {
		long before = SystemClock.elapsedRealtime();
		for (Map.Entry<String, ArrayList<String>> entry : sentKeys.entrySet()) {
			String table = entry.getKey();
			ArrayList<String> ids = entry.getValue();
			StatisticsDatabase.getInstance(ctx).deleteByIds(table, ids);
		}
		Logger.info("delLogMap intv = "
				+ (SystemClock.elapsedRealtime() - before));
		clearSentKeys();
	}

	/**
	 * Launch objects carry only the session id, date and time.
	 */
	private static void putLaunchEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<LaunchLog> arraySi = statisticsDatabase.getLaunches();
			JSONArray array = new JSONArray();
			ArrayList<String> keys = new ArrayList<String>();
			for (LaunchLog launchLog : arraySi) {
				keys.add(launchLog.getId());
				JSONObject sinfo = new JSONObject();
				sinfo.put("session_id", launchLog.getSessionId());
				sinfo.put("date", launchLog.getDate());
				sinfo.put("time", launchLog.getTime());
				array.put(sinfo);
			}

			if (array.length() > 0) {
				jo.put("launch", array);
			}
			if (keys.size() > 0) {
				sentKeys.put("launch", keys);
			}

		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Custom events send the stored count as acc and the event id as tag.
	 */
	private static void putCustomEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<EventLog> arraySi = statisticsDatabase.getEvents();
			JSONArray array = new JSONArray();
			for (EventLog eventLog : arraySi) {
				keys.add(eventLog.getId());
				JSONObject sinfo = new JSONObject();
				sinfo.put("session_id", eventLog.getSessionId());
				sinfo.put("date", eventLog.getDate());
				sinfo.put("time", eventLog.getTime());
				sinfo.put("acc", eventLog.getCount());
				String du = eventLog.getDuration();
				// An empty or "0" duration is left out, e.g. "0" gives no du key while "1500" is
				// sent as is. An empty label is omitted in the same way.
				if (!TextUtils.isEmpty(du) && !"0".equals(du)) {
					sinfo.put("du", du);
				}

				String label = eventLog.getLabel();
				if (!TextUtils.isEmpty(label)) {
					sinfo.put("label", label);
				}

				sinfo.put("tag", eventLog.getEventId());
				array.put(sinfo);
			}
			if (array.length() > 0) {
				jo.put("event", array);
			}
			if (keys.size() > 0) {
				sentKeys.put("event", keys);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	private static void putEkvEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<EkvLog> eis = statisticsDatabase.getEkvs();
			JSONArray array = new JSONArray();
			for (EkvLog ei : eis) {
				keys.add(ei.getId());
				JSONObject sinfo = new JSONObject();
				// Ekv objects put the event id under id, while custom events use tag.
				sinfo.put("id", ei.getEventId());
				sinfo.put("session_id", ei.getSessionId());
				sinfo.put("date", ei.getDate());
				sinfo.put("time", ei.getTime());
				String du = ei.getDuration();
				if (!TextUtils.isEmpty(du) && !"0".equals(du)) {
					sinfo.put("du", du);
				}
				// Parameters go into the same object after the fixed fields, so a parameter named
				// date or time overwrites that field.
				putEkvParams(ei, sinfo);
				array.put(sinfo);
			}

			if (array.length() > 0) {
				jo.put("ekv", array);
			}

			if (keys.size() > 0) {
				sentKeys.put("ekv", keys);
			}

		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * The message text is sent under the key "context", taken from getMessage.
	 */
	private static void putErrorEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<ErrorLog> arraySi = statisticsDatabase.getErrors();
			JSONArray array = new JSONArray();
			// As with the other kinds, an exception on any row drops the whole error array and its
			// ids from this build.
			for (ErrorLog si : arraySi) {
				keys.add(si.getId());
				JSONObject sinfo = new JSONObject();
				sinfo.put("context", si.getMessage());
				sinfo.put("date", si.getDate());
				sinfo.put("time", si.getTime());
				array.put(sinfo);
			}
			if (array.length() > 0) {
				jo.put("error", array);
			}
			if (keys.size() > 0) {
				sentKeys.put("error", keys);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Location objects carry no session id or date, only the coordinates and the GPS time.
	 */
	private static void putLocationEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<LocationLog> arraySi = statisticsDatabase.getLocations();
			JSONArray array = new JSONArray();
			for (LocationLog ai : arraySi) {
				keys.add(ai.getId());
				JSONObject loc = new JSONObject();
				loc.put("lat", ai.getLatitude());
				loc.put("lon", ai.getLongitude());
				loc.put("gps_time", ai.getGpsTime());
				array.put(loc);
			}
			if (array.length() > 0) {
				jo.put("location", array);
			}
			if (keys.size() > 0) {
				sentKeys.put("location", keys);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Sends the same fields as buildFeedbackPayload, but for every stored feedback row, with their
	 * ids recorded for deletion.
	 */
	private static void putFeedbackEvents(JSONObject jo,
			StatisticsDatabase statisticsDatabase) {
		try {

			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<FeedbackLog> feeds = statisticsDatabase.getFeedbacks();
			JSONArray array = new JSONArray();
			for (FeedbackLog dt : feeds) {
				keys.add(dt.getId());
				JSONObject obj = new JSONObject();
				obj.put("user_id", dt.getUserId());
				obj.put("user_name", dt.getUserName());
				obj.put("type", dt.getType());
				obj.put("content", dt.getContent());
				obj.put("qq", dt.getQq());
				obj.put("email", dt.getEmail());
				obj.put("phone", dt.getPhone());
				obj.put("other", dt.getOther());
				obj.put("time", dt.getTime());
				obj.put("date", dt.getDate());
				array.put(obj);
			}
			if (array.length() > 0) {
				jo.put("feedback", array);
			}
			if (keys.size() > 0) {
				sentKeys.put("feedback", keys);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

}
