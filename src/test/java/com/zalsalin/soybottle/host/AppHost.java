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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandInServer;

/**
 * The start command: boots MainApplication and CoverActivity in Robolectric with the stand-in
 * server running (or using the one that runs alone: java standin.StandInServer), then takes
 * commands on standard input, one a line:
 * <pre>
 * tap VIEW             touch a view, by id name or by its text
 * hold VIEW MS         hold a finger on a view
 * swipe VIEW DX DY     drag a finger across a view (pixels)
 * type FIELD TEXT      put text into a field (by id name or hint)
 * back                 the back key
 * wait [MS]            let the app run (default 1000)
 * dump                 the current activity and the texts on screen
 * shot [FILE]          a PNG of the screen
 * start CLASS          start an activity by class name, as am start would
 * network on|off       switch the device's network
 * picture NAME         put a picture into the device's pictures
 * set NAME VALUE       a setting (Java system property), e.g. amap.location 31.23,121.47
 * quit
 * </pre>
 */
public final class AppHost {
	private static final PrintStream OUT = System.out;

	public static void main(String[] args) {
		try {
			StandInServer.start();
		} catch (IllegalStateException e) {
			OUT.println("[host] the stand-in server's ports are taken: using the server that runs there");
		}
		Result result = new JUnitCore().run(Request.method(Run.class, "host"));
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			OUT.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(application = HostApplication.class)
	public static final class Run {
		@Test
		public void host() throws Exception {
			BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
					String line;
					while ((line = in.readLine()) != null) {
						commands.put(line);
					}
				} catch (Exception e) {
					// the end of input ends the run below
				}
				commands.add("quit");
			});
			reader.setDaemon(true);
			reader.start();

			Host host = new Host(OUT);
			host.start(CoverActivity.class);
			OUT.println("[host] ready");
			while (true) {
				String line = commands.poll();
				if (line == null) {
					host.pump(20);
					continue;
				}
				line = line.trim();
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
				}
			}
			host.finishAll();
			((HostApplication) host.app).keep();
		}

		private static void run(Host host, String line) {
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			String[] parts = rest.split("\\s+");
			switch (words[0]) {
			case "tap":
				host.tap(rest);
				break;
			case "hold":
				host.hold(head(rest), Long.parseLong(parts[parts.length - 1]));
				break;
			case "swipe":
				host.swipe(rest.substring(0, rest.lastIndexOf(' ', rest.lastIndexOf(' ') - 1)).trim(),
						Integer.parseInt(parts[parts.length - 2]), Integer.parseInt(parts[parts.length - 1]));
				break;
			case "type": {
				int space = rest.indexOf(' ');
				host.type(space < 0 ? rest : rest.substring(0, space), space < 0 ? "" : rest.substring(space + 1));
				break;
			}
			case "back":
				host.back();
				break;
			case "wait":
				host.pump(rest.isEmpty() ? 1000 : Long.parseLong(rest));
				break;
			case "dump":
				OUT.println("activity: " + (host.top() == null ? "none" : host.top().getClass().getName()));
				for (String text : host.texts()) {
					OUT.println("  " + text);
				}
				break;
			case "shot":
				OUT.println("[host] wrote " + host.shot(rest.isEmpty() ? null : new File(rest)).getAbsolutePath());
				break;
			case "start": {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(host.app.getPackageName(), rest));
				host.start(intent);
				break;
			}
			case "network":
				host.setNetwork(rest.equals("on"));
				break;
			case "picture":
				OUT.println("[host] added " + host.addPicture(rest, 0xff000000 | rest.hashCode()));
				break;
			case "set":
				System.setProperty(head(rest), rest.substring(head(rest).length()).trim());
				break;
			default:
				OUT.println("[host] unknown command " + words[0]);
			}
		}

		/** The words before the last one. */
		private static String head(String rest) {
			int space = rest.lastIndexOf(' ');
			return space < 0 ? rest : rest.substring(0, space).trim();
		}
	}
}
