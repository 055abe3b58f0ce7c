/*
 * Exercises the two map screens and the directions helper. MapActivity takes the branch from the
 * string extras "latti", "longi" and "name". It places one marker and centres on it, switches map
 * type from three buttons, and on an info window tap opens a maps route from the device's fix.
 * MapDirecActivity takes "latitude", "longitude" and "name", places markers for the position and
 * the branch, and draws the route once a background directions request returns. All tests use CITY
 * and SALMIYA, compared within 1e-7 degrees by assertPoint.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nornefen.ic.helper.GMapV2Direction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapsTest extends AppTest {

	// the stand-in's two branches: Kuwait City and Salmiya
	static final LatLng CITY = new LatLng(29.3759, 47.9774);
	static final LatLng SALMIYA = new LatLng(29.3339, 48.0761);

	@Test
	public void aBranchOnTheMapWithItsTypesAndDirections() {
		Intent intent = new Intent(context(), MapActivity.class);
		// The coordinates arrive as strings, so the screen has to parse them.
		intent.putExtra("latti", "29.3339").putExtra("longi", "48.0761").putExtra("name", "Salmiya Branch");
		MapActivity screen = start(intent);
		GoogleMap map = map(screen);

		Marker branch = map.getMarkers().get(0);
		assertPoint(SALMIYA, branch.getPosition());
		assertPoint(SALMIYA, map.getCameraPosition().target);
		// The adapter's custom window shows the "name" extra in tv_name.
		View window = map.getInfoWindowAdapter().getInfoContents(branch);
		assertEquals("Salmiya Branch", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());

		// On this screen button05, button06 and button04 give satellite, hybrid and normal, in
		// that order.
		screen.findViewById(R.id.button05).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		screen.findViewById(R.id.button06).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		screen.findViewById(R.id.button04).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

		// the info window's tap: no fix yet, then a route from the device's fix to the branch
		map.performInfoWindowClick(branch);
		// Until position() provides a fix, the tap only shows this toast and starts nothing.
		assertEquals("Couldn't locate a provider to find your location", toast());
		assertNull(next(screen));
		position(CITY.latitude, CITY.longitude);
		map.performInfoWindowClick(branch);
		Intent route = next(screen);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the device's fix and daddr the branch, each written as latitude,longitude.
		assertEquals("http://maps.google.com/maps?saddr=29.3759,47.9774&daddr=29.3339,48.0761", route.getDataString());
	}

	@Test
	public void aRouteFromThePositionIsDrawnFromTheDirectionsAnswer() throws Exception {
		position(CITY.latitude, CITY.longitude);
		// the directions are asked for off the main thread, so the screen is up before the route
		List<Runnable> background = new ArrayList<Runnable>();
		// The executor only collects each task's job, so the screen starts without a route and the
		// test chooses when the request runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MapDirecActivity screen = start(routeTo(SALMIYA));
		GoogleMap map = map(screen);
		assertTrue(map.getPolylines().isEmpty());
		// The collected job runs on a real thread and is joined, keeping the request off the main
		// looper; idle() then delivers the result that draws the route.
		Thread request = new Thread(background.get(0));
		request.start();
		request.join();
		idle();

		// Marker 0 is the device position, marker 1 the branch.
		assertEquals("Current Location", map.getMarkers().get(0).getTitle());
		assertPoint(CITY, map.getMarkers().get(0).getPosition());
		assertEquals("Salmiya Branch", map.getMarkers().get(1).getTitle());
		assertPoint(SALMIYA, map.getMarkers().get(1).getPosition());

		// each step's start, its decoded polyline, its end
		PolylineOptions line = map.getPolylines().get(0);
		assertEquals(Color.RED, line.getColor());
		List<LatLng> points = line.getPoints();
		// Because the step's start and end equal the two decoded points, the first two and the
		// last two points coincide.
		assertEquals(4, points.size());
		assertPoint(CITY, points.get(0));
		assertPoint(CITY, points.get(1));
		assertPoint(SALMIYA, points.get(2));
		assertPoint(SALMIYA, points.get(3));

		screen.findViewById(R.id.button05).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	@Test
	public void theDirectionsAnswerIsRead() {
		GMapV2Direction directions = new GMapV2Direction();
		Document answer = directions.getDocument(CITY, SALMIYA, "driving");

		// 10.64 km on a 6371 km sphere, at the stand-in's 50 km/h: 766 s
		assertEquals(766, directions.getDurationValue(answer));
		// The answer's distance text is rounded to one decimal, so 10.64 km reads "10.6 km", and
		// the start address is the raw latitude,longitude pair.
		assertEquals("10.6 km", directions.getDistanceText(answer));
		assertEquals("29.3759,47.9774", directions.getStartAddress(answer));
	}

	@Test
	public void withoutTheDirectionsAnswerBothMarkersStay() {
		position(CITY.latitude, CITY.longitude);
		System.setProperty("http.proxyPort", "1"); // nothing answers there, as when the device is offline
		GoogleMap map = map(start(routeTo(SALMIYA)));
		// When the directions request gets no answer, both markers are still placed but no
		// polyline is added.
		assertEquals(2, map.getMarkers().size());
		assertTrue(map.getPolylines().isEmpty());
	}

	@Test
	public void withoutAPositionNoRouteIsDrawn() {
		ShadowLocationManager location = locationManager();
		// With both providers off there is no fix: the screen asks for GPS and draws nothing, and
		// button06 here leaves the map type normal.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		MapDirecActivity screen = start(routeTo(SALMIYA));
		assertEquals("Please enable your GPS service", toast());
		assertTrue(map(screen).getPolylines().isEmpty());
		screen.findViewById(R.id.button06).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(screen).getMapType());
	}

	/**
	 * The coordinates go in as strings made by concatenation, for SALMIYA "29.3339" and "48.0761".
	 */
	private static Intent routeTo(LatLng to) {
		Intent intent = new Intent(context(), MapDirecActivity.class);
		return intent.putExtra("latitude", "" + to.latitude).putExtra("longitude", "" + to.longitude)
				.putExtra("name", "Salmiya Branch");
	}

	private static GoogleMap map(FragmentActivity screen) {
		// Reads the map straight from the fragment at R.id.map through getMap.
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * 1e-7 degrees is about a centimetre: tight enough to catch a swapped or rounded coordinate
	 * while allowing for parsing noise.
	 */
	private static void assertPoint(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-7);
		assertEquals(expected.longitude, actual.longitude, 1e-7);
	}
}
