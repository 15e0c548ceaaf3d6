package com.eldeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the backend replacement runs in-process; screens are driven through their own ids. */
@RunWith(AppTest.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

	/** Takes org.apache.http from httpclient (the app's HttpClient): android-all holds older copies of a few of its SSL classes. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	@BeforeClass
	public static void startServer() {
		// Runs before the tests of each class; the app's calls reach this backend over HTTP.
		server.BackendServer.start();
	}

	/** A paid Alipay answer a test set but did not use stays with that test. */
	@After
	public void unpaid() {
		com.alipay.sdk.app.PayTask.setNextPaid(false);
	}

	/** Runs the main looper until the condition holds; the app's threads talk to the server meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, naming the last toast to show where the flow stopped.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Idles first so replies already posted are handled; the 20 ms sleep gives the worker
			// threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper until no thread of the classes named is left and the replies they posted are handled. */
	public static void waitForThreads(String... names) {
		List<String> running = Arrays.asList(names);
		waitFor(() -> {
			// Idles inside the check so replies from finishing threads get handled. Names are
			// matched against each thread's simple class name, so a Thread subclass is waited for
			// by its class name.
			shadowOf(Looper.getMainLooper()).idle();
			return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> running.contains(t.getClass().getSimpleName()))
					&& shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	/** Whether a loading dialog shows (the start's update dialog may come later than it). */
	public static boolean loading() {
		// A loading dialog is recognised by holding the view id_tv_loadingmsg.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null);
	}

	/** Logs in the way the app keeps its session (prefs "info"). */
	public static void session(String phone) {
		// Writes bind_store "0" together with the username.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
				.putString("username", phone).putString("bind_store", "0").commit();
	}

	public static MainActivity startMain() {
		// setup takes the activity through create, start and resume; the idle runs what those
		// steps posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The resumed fragment of the type given, once the app has shown it. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
		Fragment[] found = new Fragment[1];
		waitFor(() -> {
			// Reset on each pass so a fragment that is no longer resumed is not returned. Of
			// several matches, the last in added order wins.
			found[0] = null;
			for (Fragment f : added(main)) {
				found[0] = type.isInstance(f) && f.isResumed() && f.getView() != null ? f : found[0];
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	@SuppressWarnings("unchecked")
	public static List<Fragment> added(MainActivity main) {
		try {
			// Reads the support FragmentManager's private mAdded list. A copy is returned so
			// callers can iterate while the app changes the list; null gives an empty list.
			Field field = main.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
			field.setAccessible(true);
			List<Fragment> list = (List<Fragment>) field.get(main.getSupportFragmentManager());
			return list == null ? List.of() : new ArrayList<>(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger's tap at the bottom middle of the view: a touch down, then up. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// x is the horizontal middle, y the bottom pixel row; max keeps y at 0 for a view of zero
		// height.
		float x = view.getWidth() / 2f, y = Math.max(0, view.getHeight() - 1);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, well under the long-press timeout, so it counts as a
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}
}
