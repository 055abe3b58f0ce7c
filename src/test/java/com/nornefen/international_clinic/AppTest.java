package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornefen.stub.ClinicWebService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in web service, tasks run in order. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static ClinicWebService service;
	private static HttpServer fixedServer;
	private static volatile String fixedAnswer;

	@Before
	public void startService() throws Exception {
		if (service == null) {
			service = ClinicWebService.start();
		}
		service.useAsProxy();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Locale.setDefault(Locale.ENGLISH);
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example").commit();
	}

	/** Points the app's domain at a loopback server that answers every request with this JSON text. */
	static void answer(String json) throws IOException {
		fixedAnswer = json;
		if (fixedServer == null) {
			fixedServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			fixedServer.createContext("/", exchange -> {
				byte[] body = fixedAnswer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			fixedServer.start();
		}
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit()
				.putString("domain", InetAddress.getLoopbackAddress().getHostAddress() + ":" + fixedServer.getAddress().getPort())
				.commit();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void lang(String lang) {
		context().getSharedPreferences("lang", Context.MODE_PRIVATE).edit().putString("lang", lang).commit();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(new Intent(context(), screen));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(screen, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen that the given one started. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
	}

	/** Gives the device a GPS fix at that position. */
	static void position(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Drags the list down from its top and lets go, as a user pulls to refresh. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 700; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 710, MotionEvent.ACTION_UP, 100, 700, 0));
		idle();
	}

	/** The texts of every shown TextView under the view, in order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The screen drawn at 480x800, as a phone would show it. */
	static Bitmap picture(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		return picture;
	}
}
