package com.zalsalin.soybottle.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android for the start command and the tests: it runs the activities that the
 * app starts (a small activity stack with results and launch modes), pumps the main looper in step
 * with real time, and plays the device (network, camera, the pictures in the media store). The
 * user's side is tap, hold, swipe, type, back, dump and shot.
 */
public final class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final File pictures;
	private final PrintStream out;
	private final List<Entry> stack = new ArrayList<Entry>();
	private int toasts;
	private long pumped = SystemClock.uptimeMillis();
	private int shots;
	private Activity system;
	/**
	 * While set, windows() is empty and the top activity stays stopped until the next launch.
	 */
	private boolean home;
	/**
	 * The canvas is only drawn into, so that onDraw runs; nothing reads it.
	 */
	private Canvas frame;
	/** The intents that went to other apps (a chooser, a browser, mail), in order. */
	public final List<Intent> external = new ArrayList<Intent>();
	/**
	 * Weak keys, so closed windows are not kept alive here. A window is drawn once when it first
	 * appears.
	 */
	private final java.util.Set<View> drawn = Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final Intent request;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.request = request;
			this.requestCode = requestCode;
		}
	}

	public Host(PrintStream out) {
		this.out = out;
		// Toasts shown before this host existed are not printed.
		toasts = ShadowToast.shownToastCount();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");
		pictures.mkdirs();
		// Registered under the media store's authority, so the app's queries reach MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				duration(new File(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")))), 0));
		setNetwork(true);
	}

	/** The speaker: a clip plays for as long as its AMR frames last (20 ms each). */
	static int duration(File clip) {
		final int[] sizes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		int millis = 0;
		try (java.io.InputStream in = new java.io.FileInputStream(clip)) {
			byte[] data = in.readAllBytes();
			// The first 6 bytes are skipped. Each step reads one byte, takes bits 3 to 6 as an
			// index into sizes, and moves on 1 + that size bytes, counting 20 ms. A byte that
			// picks 12 moves on 13 bytes; one that picks a 0 moves on 1. The mask keeps the index
			// in 0..15 even for negative bytes.
			for (int at = 6; at < data.length; at += 1 + sizes[(data[at] >> 3) & 0x0f]) {
				millis += 20;
			}
		} catch (IOException e) {
			// A clip that is missing or unreadable plays for 0 ms.
			return 0;
		}
		return millis;
	}

	// ---- the device

	/** The connections of a device without network: every one is refused. */
	private static final ProxySelector OFFLINE = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			// Every connection goes to port 1 on the loopback address, where it is refused. URIs
			// with a socket scheme get a SOCKS proxy, the others an HTTP one.
			return Collections.singletonList(new Proxy(uri.getScheme().startsWith("socket") ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
					new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}
	};

	/**
	 * Switches the network on (Wi-Fi) or off and tells the receivers, as the system does. While it
	 * is off, the JVM's connections fail (those of a test posting as another phone too).
	 */
	public void setNetwork(boolean on) {
		// null removes the selector again, so connections go direct.
		ProxySelector.setDefault(on ? null : OFFLINE);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		if (info != null) {
			// A Wi-Fi connection names its type, as the system's does.
			ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		}
		shadowOf(manager).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Gives the receivers time to run.
		pump(50);
	}

	/** Puts a picture into the device's pictures (the camera roll that the media store lists). */
	public File addPicture(String name, int color) {
		File file = new File(pictures, name);
		writePicture(file, color);
		return file;
	}

	static void writePicture(File file, int color) {
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawCircle(400, 300, 200, paint);
		file.getParentFile().mkdirs();
		try (OutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The media store's image table over the pictures folder, newest first. */
	public static final class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A URI other than the external images table gets an empty cursor with the asked
			// columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return cursor;
			}
			File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
			List<File> list = new ArrayList<File>();
			if (files != null) {
				Collections.addAll(list, files);
			}
			Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File file : list) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String column = projection[i];
					if (MediaStore.Images.Media.DATA.equals(column)) {
						row[i] = file.getAbsolutePath();
					} else if (MediaStore.Images.Media.DATE_MODIFIED.equals(column)) {
						// DATE_MODIFIED is in seconds and DATE_TAKEN in milliseconds: 5123 ms
						// gives 5 and 5123.
						row[i] = file.lastModified() / 1000;
					} else if (MediaStore.Images.Media.DATE_TAKEN.equals(column)) {
						row[i] = file.lastModified();
					} else if (MediaStore.Images.Media.MIME_TYPE.equals(column)) {
						row[i] = "image/jpeg";
					} else if (MediaStore.Images.Media.SIZE.equals(column)) {
						row[i] = file.length();
					} else {
						// Any other column reads 0.
						row[i] = 0;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * scan_file, which Android calls on a file:// output handed to the camera by an app that
		 * targets an old SDK: the file stays where the app asked for it.
		 */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			// Any other method, or a null arg, gets an empty bundle.
			if ("scan_file".equals(method) && arg != null) {
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			}
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- the activities

	/** Starts an activity as the launcher or am start would, then runs until the app is idle. */
	public Activity start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// No caller and a request code of -1, so no result is delivered.
		launch(null, intent, -1);
		pump(300);
		// This can be another activity if the started one started a further one.
		return top();
	}

	public Activity start(Class<? extends Activity> activity) {
		return start(new Intent(app, activity));
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> activity) {
		Activity top = top();
		if (!activity.isInstance(top)) {
			throw new AssertionError("expected " + activity.getSimpleName() + " on top, found "
					+ (top == null ? "none" : top.getClass().getSimpleName()));
		}
		return (T) top;
	}

	/**
	 * Only the app's own activities are run here; any other target goes to device. An activity of
	 * the same class already on the stack is reused for singleTask, for CLEAR_TOP, or for single
	 * top when it is topmost. Everything above it is then finished without results.
	 */
	private void launch(Activity caller, Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			device(caller, intent, requestCode);
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			out.println("[host] no activity " + component.getClassName());
			// An unknown class is only printed, and the caller gets no result.
			return;
		}
		int mode = launchMode(component);
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				|| mode == ActivityInfo.LAUNCH_SINGLE_TOP;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			// The class must match exactly; a subclass does not count as the same.
			boolean same = entry.controller.get().getClass() == type;
			if (same && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop || (singleTop && i == stack.size() - 1))) {
				while (stack.size() - 1 > i) {
					finishTop(false);
				}
				// At home the top activity was stopped by home(), so it must be restarted before
				// it resumes.
				if (home && i == stack.size() - 1) {
					entry.controller.restart();
				}
				home = false;
				entry.controller.newIntent(intent);
				entry.controller.resume();
				out.println("[host] " + type.getSimpleName() + " brought to front");
				return;
			}
		}
		// While at home the old top is already paused and stopped, so it is not touched again.
		Activity previous = home ? null : top();
		home = false;
		if (previous != null) {
			stack.get(stack.size() - 1).controller.pause();
		}
		// Same order as the system: the old top pauses, the new one is set up, and only then is
		// the old one stopped.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.add(new Entry(controller, caller, intent, requestCode));
		controller.setup();
		// A previous activity that is finishing is not stopped here; settle destroys it.
		if (previous != null && !previous.isFinishing()) {
			stack.get(stack.size() - 2).controller.stop();
		}
		out.println("[host] started " + type.getSimpleName());
	}

	private int launchMode(ComponentName component) {
		try {
			return app.getPackageManager().getActivityInfo(component, 0).launchMode;
		} catch (Exception e) {
			// An activity the package manager does not know starts in standard mode.
			return ActivityInfo.LAUNCH_MULTIPLE;
		}
	}

	/** What the device does with an intent that no activity of the app takes. */
	private void device(Activity caller, Intent intent, int requestCode) {
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null && "file".equals(output.getScheme())) {
				writePicture(new File(output.getPath()), Color.rgb(40, 120, 200));
			}
			out.println("[host] camera took a picture" + (output == null ? "" : " into " + output));
			result(caller, intent, requestCode, Activity.RESULT_OK, null);
			return;
		}
		out.println("[host] external: " + intent + describe(intent));
		external.add(intent);
		result(caller, intent, requestCode, Activity.RESULT_CANCELED, null);
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder();
		if (intent.getData() != null) {
			text.append(" data=").append(intent.getData());
		}
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				// Arrays are printed by their contents.
				text.append(' ').append(key).append('=').append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
			}
		}
		return text.toString();
	}

	private void result(Activity caller, Intent request, int requestCode, int code, Intent data) {
		// A negative code, as used by a start made without a request for a result, delivers
		// nothing.
		if (caller != null && requestCode >= 0) {
			// By the code it was asked with: Robolectric's lookup by intent mixes up two requests
			// for the same activity (a list that starts itself for its next level).
			shadowOf(caller).internalCallDispatchActivityResult(null, requestCode, code, data);
		}
	}

	/**
	 * With deliver the result goes to the caller and the activity below is restarted and resumed.
	 * Without it neither happens, which is what clearing the stack needs.
	 */
	private void finishTop(boolean deliver) {
		Entry entry = stack.remove(stack.size() - 1);
		Activity activity = entry.controller.get();
		// The shadow is taken before destroy, because the result is read from it afterwards.
		ShadowActivity shadow = shadowOf(activity);
		entry.controller.pause().stop().destroy();
		out.println("[host] finished " + activity.getClass().getSimpleName());
		if (deliver) {
			result(entry.caller, entry.request, entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (deliver && !stack.isEmpty()) {
			Entry below = stack.get(stack.size() - 1);
			// One below that is finishing is left for settle to remove.
			if (!below.controller.get().isFinishing()) {
				below.controller.restart().resume();
			}
		}
	}

	/** Takes up what the app asked of the system since the last step: started and finished activities. */
	private boolean settle() {
		boolean changed = false;
		Activity top = top();
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		if (system == null) {
			system = Robolectric.buildActivity(Activity.class).get();
		}
		Activity any = top != null ? top : system;
		while ((next = shadowOf(any).getNextStartedActivityForResult()) != null) {
			// Each request goes in front, so they are launched in the reverse of the order they
			// were taken.
			started.add(0, next);
		}
		shadowOf(app).clearNextStartedActivities();
		for (ShadowActivity.IntentForResult request : started) {
			// Every start gets the top activity as its caller, so its result goes to that
			// activity.
			launch(top, request.intent, request.requestCode);
			changed = true;
		}
		// Goes from the top down. A finishing top activity hands its result to its caller and
		// wakes the one below, which this loop checks next. One that finishes lower down is only
		// destroyed and gives no result.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).controller.get().isFinishing()) {
				if (i == stack.size() - 1) {
					finishTop(true);
				} else {
					Entry entry = stack.remove(i);
					entry.controller.destroy();
					out.println("[host] finished " + entry.controller.get().getClass().getSimpleName());
				}
				changed = true;
			}
		}
		int count = ShadowToast.shownToastCount();
		if (count != toasts) {
			toasts = count;
			// Several toasts within one step print only the latest.
			out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		return changed;
	}

	/**
	 * Lets the given time pass at once on the main looper's clock, so that the app's timers fall
	 * due without the wait (a poll every few seconds), then runs the app briefly.
	 */
	public void skip(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		pump(50);
	}

	/**
	 * Runs the app for the given real time: while it runs, the main looper's clock moves with the
	 * wall clock.
	 */
	public void pump(long millis) {
		// Time before this call is not counted. Even for 0 ms the app gets at least two steps.
		pumped = System.nanoTime() / 1000000;
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			if (System.currentTimeMillis() < end) {
				sleep(10);
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	private void step() {
		long now = System.nanoTime() / 1000000;
		long elapsed = Math.max(0, now - pumped);
		pumped = now;
		int rounds = 0;
		do {
			// Only the first round moves the clock, by the real time since the last step, at most
			// 1000 ms. A 10 ms sleep moves it about 10 ms. Later rounds run what is already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rounds == 0 ? Math.min(elapsed, 1000) : 0));
			task();
			draw();
		} while (settle() && ++rounds < 20);
	}

	/**
	 * The display: a window is drawn when it is new or has asked to be redrawn, as a device draws
	 * its frames, so that what views do in onDraw (animations that move on as they draw) happens.
	 */
	private void draw() {
		if (frame == null) {
			frame = new Canvas(Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
					app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
		}
		for (View root : windows()) {
			// Drawn when first seen or when dirty.
			if (drawn.add(root) | root.isDirty()) {
				root.draw(frame);
			}
		}
	}

	/** The running task as the activity manager reports it: the app's top activity, or the launcher's while at home. */
	private void task() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// When at home or with no activity, the launcher is reported as running.
		task.topActivity = home || top() == null ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
				: top().getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Runs the app until the condition holds, for at most the given real time. */
	public boolean await(BooleanSupplier condition, long millis) {
		// The condition is checked after each step. When time runs out, it is checked once more
		// after a final step.
		pumped = System.nanoTime() / 1000000;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(10);
		}
		step();
		return condition.getAsBoolean();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}

	// ---- the user

	/** The windows on screen, topmost first. */
	public List<View> windows() {
		List<View> views = new ArrayList<View>();
		if (home) {
			return views;
		}
		// The activities under the top one are covered by it.
		java.util.Set<View> covered = new java.util.HashSet<View>();
		// Only the decor views of the activities below the top are covered. Their other windows,
		// such as dialogs, still count.
		for (int i = 0; i < stack.size() - 1; i++) {
			covered.add(stack.get(i).controller.get().getWindow().getDecorView());
		}
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			// A width of 0 leaves out windows not yet laid out.
			if (view.isShown() && view.getWidth() > 0 && !covered.contains(view)) {
				// Each window goes in front, so the last one in the list comes first.
				views.add(0, view);
			}
		}
		return views;
	}

	/**
	 * A view on screen by its id name or its text, from the topmost window down; "NAME#N" is the
	 * N-th of them (1 is the first), as the cells of a grid or the rows of a list.
	 */
	public View find(String target) {
		int nth = 1;
		int hash = target.lastIndexOf('#');
		// A suffix counts only when it is all digits and something comes before the '#'. "cell#3"
		// is the third view named "cell", and "#3" alone is a plain name.
		if (hash > 0 && target.substring(hash + 1).matches("\\d+")) {
			nth = Integer.parseInt(target.substring(hash + 1));
			target = target.substring(0, hash);
		}
		List<View> found = new ArrayList<View>();
		for (View root : windows()) {
			find(root, target, found);
			// The count runs on across windows, topmost first.
			if (found.size() >= nth) {
				return found.get(nth - 1);
			}
		}
		return null;
	}

	private void find(View view, String target, List<View> found) {
		if (!view.isShown()) {
			return;
		}
		if (target.equals(idName(view)) || (view instanceof TextView && target.equals(((TextView) view).getText().toString().trim()))
				|| (view instanceof TextView && target.equals(String.valueOf(((TextView) view).getHint())))) {
			found.add(view);
			// The children of a matching view are not searched.
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), target, found);
			}
		}
	}

	private View need(String target) {
		View view = find(target);
		if (view == null) {
			throw new AssertionError("no view '" + target + "' on screen");
		}
		return view;
	}

	String idName(View view) {
		// A button made in code without an id goes by the image it shows.
		int id = view.getId() == View.NO_ID && view instanceof ImageView
				? (Integer) ReflectionHelpers.getField(view, "mResource") : view.getId();
		// An id of 0 counts as none, as does an id with no entry name.
		if (id == View.NO_ID || id == 0) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return null;
		}
	}

	/** Touches the view's centre and lets go, as a finger would. */
	public void tap(String target) {
		View view = need(target);
		touch(view, 0, 0, 60);
		pump(400);
	}

	/** Holds a finger on the view for the given time. */
	public void hold(String target, long millis) {
		touch(need(target), 0, 0, millis);
		pump(400);
	}

	/** Drags a finger across the view: dx, dy in pixels from its centre. */
	public void swipe(String target, int dx, int dy) {
		touch(need(target), dx, dy, 300);
		pump(600);
	}

	/** Two quick taps on the view's centre. */
	public void doubleTap(String target) {
		View view = need(target);
		touch(view, 0, 0, 50);
		pump(80);
		touch(view, 0, 0, 50);
		pump(600);
	}

	/**
	 * Two fingers either side of the view's centre, moved apart (factor above 1, up to about 1.7)
	 * or together.
	 */
	public void pinch(String target, float factor) {
		View view = need(target);
		View root = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		// The fingers stand 0.28 of the shorter side from the centre. For a 500 by 400 view that
		// is 112 px each. At factor 1.7 it is about 190 px, still inside the 200 px half of the
		// view.
		float half = Math.min(view.getWidth(), view.getHeight()) * 0.28f;
		long down = SystemClock.uptimeMillis();
		// Puts pointer index 1 into the action, so the second finger is the one that goes down or
		// up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		root.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1, x, y, half));
		root.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, half));
		for (int i = 1; i <= 10; i++) {
			pump(30);
			// Moves the fingers apart or together in ten equal steps, 30 ms apart.
			root.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 2, x, y, half * (1 + (factor - 1) * i / 10f)));
		}
		root.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, half * factor));
		root.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, 1, x, y, half * factor));
		pump(600);
	}

	/** The first finger left of (x, y), the second right of it, each half away. */
	private static MotionEvent fingers(long down, int action, int count, float x, float y, float half) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x - half : x + half;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void touch(View view, int dx, int dy, long millis) {
		View root = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// A tap or hold gets one move at the same spot; a swipe gets ten. A 300 ms swipe with dx
		// 100 moves 10 px every 30 ms.
		int steps = dx == 0 && dy == 0 ? 1 : 10;
		for (int i = 1; i <= steps; i++) {
			pump(millis / steps);
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + dx * i / (float) steps, y + dy * i / (float) steps, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Puts the text into a field, as typing it would. */
	public void type(String target, String text) {
		View view = need(target);
		if (!(view instanceof EditText)) {
			throw new AssertionError("'" + target + "' is no text field");
		}
		// Focus comes first, as when a user types into a field.
		view.requestFocus();
		((EditText) view).setText(text);
		pump(200);
	}

	/** The home key: the launcher comes to the front and the app's top activity stops. */
	public void home() {
		if (!home && !stack.isEmpty()) {
			// A second home() with no launch in between does nothing more.
			stack.get(stack.size() - 1).controller.pause().stop();
			home = true;
		}
		pump(400);
	}

	/** The notifications in the status bar, newest first. */
	public List<StatusBarNotification> notifications() {
		List<StatusBarNotification> list = new ArrayList<StatusBarNotification>();
		Collections.addAll(list, shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getActiveNotifications());
		Collections.sort(list, (a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
		return list;
	}

	/** Touches the newest notification: its intent is sent, and it goes if it cancels itself. */
	public void tapNotification() {
		List<StatusBarNotification> list = notifications();
		if (list.isEmpty()) {
			throw new AssertionError("no notification");
		}
		Notification notification = list.get(0).getNotification();
		// An auto-cancelling notification goes before its intent is sent.
		if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancel(list.get(0).getTag(), list.get(0).getId());
		}
		try {
			notification.contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		pump(400);
	}

	/** The back key, to the topmost window. */
	public void back() {
		List<View> windows = windows();
		if (windows.isEmpty()) {
			throw new AssertionError("nothing on screen");
		}
		View root = windows.get(0);
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pump(400);
	}

	/** The texts on screen, topmost window first. */
	public List<String> texts() {
		List<String> lines = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, lines, "");
		}
		return lines;
	}

	private void collect(View view, List<String> lines, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = idName(view);
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String value = text.getText().toString();
			if (view instanceof EditText) {
				lines.add(indent + "[" + id + "] field: '" + value + "'" + (text.getHint() == null ? "" : " hint '" + text.getHint() + "'"));
			} else if (value.length() > 0 || id != null) {
				lines.add(indent + (id == null ? "" : "[" + id + "] ") + "'" + value + "'");
			}
		} else if (view instanceof android.webkit.WebView) {
			// Robolectric's WebView draws no page: the page it was given stands for it.
			lines.add(indent + "[" + id + "] WebView " + ((android.webkit.WebView) view).getUrl());
		} else if (id != null && (view instanceof ImageView || view.isClickable())) {
			lines.add(indent + "[" + id + "] " + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children keep the same indent, so the list is flat.
				collect(group.getChildAt(i), lines, indent);
			}
		}
	}

	/** Writes a PNG of the screen: the windows drawn bottom up where they stand. */
	public File shot(File file) {
		List<View> windows = windows();
		// Bottom window first, so the upper ones paint over it.
		Collections.reverse(windows);
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View root : windows) {
			ViewGroup.LayoutParams params = root.getLayoutParams();
			Rect frame = new Rect();
			if (params instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams window = (WindowManager.LayoutParams) params;
				if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					// Darkens everything painted so far; a dimAmount of 0.6 gives alpha 153.
					canvas.drawColor(Color.argb((int) (255 * window.dimAmount), 0, 0, 0));
				}
				// A gravity of 0 counts as top left. The window is placed on the screen with its x
				// and y offsets.
				Gravity.apply(window.gravity == 0 ? Gravity.TOP | Gravity.LEFT : window.gravity, root.getWidth(), root.getHeight(),
						new Rect(0, 0, width, height), window.x, window.y, frame);
			}
			canvas.save();
			canvas.translate(frame.left, frame.top);
			root.draw(canvas);
			canvas.restore();
		}
		if (file == null) {
			// Without a file, shots are named shot-1.png, shot-2.png and so on in the working
			// directory, counting per host.
			file = new File("shot-" + (++shots) + ".png");
		}
		try (OutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Closes every activity, as leaving the app does. */
	public void finishAll() {
		// Activities finished here give no results.
		while (!stack.isEmpty()) {
			finishTop(false);
		}
	}
}
