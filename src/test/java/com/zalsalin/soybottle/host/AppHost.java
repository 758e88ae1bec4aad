package com.zalsalin.soybottle.host;

import android.content.ComponentName;
import android.content.Intent;

import com.zalsalin.soybottle.activity.CoverActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The start command: boots MainApplication and CoverActivity in Robolectric with the stand-in
 * server running (or using the one that runs alone: java standin.StandInServer), then takes
 * commands on standard input, one a line:
 * <pre>
 * tap VIEW             touch a view, by id name or by its text (VIEW#N: the N-th such view)
 * hold VIEW MS         hold a finger on a view
 * swipe VIEW DX DY     drag a finger across a view (pixels)
 * doubletap VIEW       two quick taps on a view
 * pinch VIEW FACTOR    two fingers on a view moved apart (FACTOR above 1, up to 1.7) or together
 * type FIELD TEXT      put text into a field (by id name or hint)
 * back                 the back key
 * home                 the home key (the app goes to the background)
 * notification         touch the newest notification
 * wait [MS]            let the app run (default 1000)
 * dump                 the current activity and the texts on screen
 * shot [FILE]          a PNG of the screen
 * start CLASS          start an activity by class name, as am start would
 * network on|off       switch the device's network
 * picture NAME         put a picture into the device's pictures
 * set NAME VALUE       a setting (Java system property), e.g. amap.location 31.23,121.47
 * server recommend NAME URL [DESCRIPTION]       an app in the server's recommend list
 * server version VERSION optional|forced [DESCRIPTION]   the newest version the server offers
 * server cover #RRGGBB    a cover on that background, shown from now for a day
 * server lock NAME     the user's calls answer 138114 (locked for 7 days)
 * server blacklist NAME   the user's calls answer 138107 (blacklisted)
 * server logs          what the statistics server stored (uploads, feedbacks)
 * crash MESSAGE        an uncaught exception in a thread of the app
 * quit
 * </pre>
 * server lines at the head of the input are run before the app starts.
 */
public final class AppHost {
	/**
	 * Captured when the class loads; all host output goes to this stream.
	 */
	private static final PrintStream OUT = System.out;

	public static void main(String[] args) {
		// Runs only Run.host through JUnit, so that Robolectric's runner sets up the sandbox.
		Result result = new JUnitCore().run(Request.method(Run.class, "host"));
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			OUT.println(failure.getTrace());
		}
		// The exit code is 0 only if the run passed; failures are printed first.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The whole session as one Robolectric test. It ends on quit or at the end of input.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(application = HostApplication.class)
	public static final class Run {
		@Test
		public void host() throws Exception {
			// Started inside Robolectric's sandbox, where the server commands below reach it.
			try {
				StandInServer.start();
			} catch (IllegalStateException e) {
				OUT.println("[host] the stand-in server's ports are taken: using the server that runs there");
			}
			LinkedBlockingDeque<String> commands = new LinkedBlockingDeque<String>();
			// Input is read on its own thread, so the loop below can keep pumping the app between
			// commands.
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
					String line;
					while ((line = in.readLine()) != null) {
						commands.put(line);
					}
				} catch (Exception e) {
					// the end of input ends the run below
				}
				// However the input ends, a quit is queued, so the loop below ends.
				commands.add("quit");
			});
			// As a daemon, a read blocked on standard input does not keep the JVM alive.
			reader.setDaemon(true);
			reader.start();

			Host host = new Host(OUT);
			// Server data at the head of the input is the server's before the app starts.
			for (String line; (line = commands.poll(1, TimeUnit.SECONDS)) != null;) {
				// The first other line goes back to the front and runs first after the start. If
				// no line comes for a second, the app starts.
				if (!line.trim().startsWith("server ")) {
					commands.putFirst(line);
					break;
				}
				OUT.println("> " + line.trim());
				run(host, line.trim());
			}
			host.start(CoverActivity.class);
			OUT.println("[host] ready");
			while (true) {
				String line = commands.poll();
				if (line == null) {
					// With no command waiting, 20 ms of app time pass, so timers and messages keep
					// running.
					host.pump(20);
					continue;
				}
				line = line.trim();
				// Blank lines and lines starting with # are skipped.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				OUT.println("> " + line);
				if (line.equals("quit")) {
					break;
				}
				try {
					run(host, line);
				} catch (AssertionError | RuntimeException e) {
					OUT.println("[host] " + e);
					e.printStackTrace();
				}
			}
			host.finishAll();
			((HostApplication) host.app).keep();
		}

		private static void run(Host host, String line) {
			// The first word is the command. The rest stays whole, so view names and texts may
			// hold spaces.
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			// The words of the rest, from which the trailing numbers are taken.
			String[] parts = rest.split("\\s+");
			switch (words[0]) {
			case "tap":
				host.tap(rest);
				break;
			case "hold":
				// The last word is the time; the words before it name the view.
				host.hold(head(rest), Long.parseLong(parts[parts.length - 1]));
				break;
			case "swipe":
				// The view is everything before the last two words: "send button -250 0" gives
				// "send button".
				host.swipe(rest.substring(0, rest.lastIndexOf(' ', rest.lastIndexOf(' ') - 1)).trim(),
						Integer.parseInt(parts[parts.length - 2]), Integer.parseInt(parts[parts.length - 1]));
				break;
			case "doubletap":
				host.doubleTap(rest);
				break;
			case "pinch":
				host.pinch(head(rest), Float.parseFloat(parts[parts.length - 1]));
				break;
			case "type": {
				int space = rest.indexOf(' ');
				// The field is the first word and the text is the rest, spaces included. With no
				// text, the field gets an empty one.
				host.type(space < 0 ? rest : rest.substring(0, space), space < 0 ? "" : rest.substring(space + 1));
				break;
			}
			case "back":
				host.back();
				break;
			case "home":
				host.home();
				break;
			case "notification":
				host.tapNotification();
				break;
			case "wait":
				host.pump(rest.isEmpty() ? 1000 : Long.parseLong(rest));
				break;
			case "dump":
				OUT.println("activity: " + (host.top() == null ? "none" : host.top().getClass().getName()));
				for (String text : host.texts()) {
					OUT.println("  " + text);
				}
				for (android.service.notification.StatusBarNotification bar : host.notifications()) {
					OUT.println("  [notification] " + bar.getNotification().extras.get(android.app.Notification.EXTRA_TITLE)
							+ ": " + bar.getNotification().extras.get(android.app.Notification.EXTRA_TEXT));
				}
				break;
			case "shot":
				OUT.println("[host] wrote " + host.shot(rest.isEmpty() ? null : new File(rest)).getAbsolutePath());
				break;
			case "start": {
				Intent intent = new Intent();
				// The class name is taken as given, within the app's package.
				intent.setComponent(new ComponentName(host.app.getPackageName(), rest));
				host.start(intent);
				break;
			}
			case "network":
				// Anything but "on" turns the network off.
				host.setNetwork(rest.equals("on"));
				break;
			case "picture":
				// The colour comes from the name's hash with alpha forced to 0xff, so the same
				// name always gives the same colour.
				OUT.println("[host] added " + host.addPicture(rest, 0xff000000 | rest.hashCode()));
				break;
			case "set":
				// The value is everything after the name, trimmed.
				System.setProperty(head(rest), rest.substring(head(rest).length()).trim());
				break;
			case "server":
				// With a limit of 4, the last word keeps the rest of the line, so a description
				// may hold spaces.
				server(rest.split("\\s+", 4));
				break;
			case "crash":
				// An exception that nothing in the thread catches, as a fault in the app's code
				// throws it.
				new Thread(() -> {
					throw new IllegalStateException(rest);
				}, "crash").start();
				break;
			default:
				OUT.println("[host] unknown command " + words[0]);
			}
		}

		/** The server's data, as its operator sets it. */
		private static void server(String[] words) {
			switch (words[0]) {
			case "recommend":
				// The words are recommend NAME URL [DESCRIPTION]; addRecommend takes the
				// description before the URL.
				StandInServer.addRecommend(words[1], words.length > 3 ? words[3] : "", words[2], icon(words[1]));
				break;
			case "version": {
				// 256 KiB seeded by the version's hash, so the same version always yields the same
				// bytes.
				byte[] apk = new byte[256 * 1024];
				new java.util.Random(words[1].hashCode()).nextBytes(apk);
				// Anything but "forced" makes the update optional.
				StandInServer.setNewestVersion(words[1], words[2].equals("forced"), words.length > 3 ? words[3] : "", apk);
				break;
			}
			case "cover":
				// The #RRGGBB word seeds the icon and gives the background. The cover is valid
				// from now for 24 hours.
				StandInServer.addCover(icon(words[1]), words[1], 96, 96, System.currentTimeMillis(),
						System.currentTimeMillis() + 24 * 3600 * 1000L);
				break;
			case "lock":
				StandInServer.setLocked(StandInServer.userId(words[1]), true);
				break;
			case "blacklist":
				StandInServer.setBlacklisted(StandInServer.userId(words[1]), true);
				break;
			case "logs":
				for (String log : StandInServer.getUploadedLogs()) {
					OUT.println("[server] upload " + log);
				}
				for (String feedback : StandInServer.getFeedbacks()) {
					OUT.println("[server] feedback " + feedback);
				}
				break;
			default:
				OUT.println("[host] unknown server data " + words[0]);
			}
		}

		/** A PNG icon in a colour of its own. */
		private static byte[] icon(String name) {
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888);
			// Alpha is forced to 0xff, so the hash always gives an opaque colour.
			bitmap.eraseColor(0xff000000 | name.hashCode());
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
			return png.toByteArray();
		}

		/** The words before the last one. */
		private static String head(String rest) {
			// With no space, the whole text is the head.
			int space = rest.lastIndexOf(' ');
			return space < 0 ? rest : rest.substring(0, space).trim();
		}
	}
}
