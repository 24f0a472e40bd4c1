/*
 * Drives LocationDetailsFragment inside MainActivity under Robolectric. It covers the details
 * filled from the service, loads cut short by another choice or by leaving, favourites, the map on
 * phone and tablet, the wind history screen, drawing and touch on WindGraphView, the Beaufort
 * dialog, inline and full-screen video, and the wind arrow index. Each test loads summary data,
 * builds the activity and selects a location the way the list does, then waits for the fragment in
 * the content area to hold that location. The fragment's package-visible fields such as mRoot,
 * mLocation and viewInfo are read directly, and private fields are reached by reflection. A
 * service subclass holds one location's load on latches, and a Canvas subclass records what the
 * graph draws.
 */
package com.priratra.hurleysurf.ui.location;

import static com.priratra.hurleysurf.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.TestSupport;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.WindConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurf.ui.activities.BaseHurleyActivity;
import com.priratra.hurleysurf.ui.activities.JWPlayerFullScreenActivity;
import com.priratra.hurleysurf.ui.activities.MainActivity;
import com.priratra.hurleysurf.ui.activities.WindHistoryActivity;
import com.priratra.hurleysurf.ui.locationmap.LocationMapFragment;
import com.priratra.hurleysurf.ui.views.WindGraphView;
import com.priratra.hurleysurf.utils.ImageHelper;
import com.priratra.hurleysurfapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailsFragmentTest {
	@Rule
	public final TestSupport stub = new TestSupport();
	private MainService service;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// A service separate from the one inside the activity; the favourite checks read back
		// through it what the activity's clicks stored.
		service = new MainService(RuntimeEnvironment.getApplication());
		service.updateSummaryData();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * The fragment now in the content area, or null before one has been added.
	 */
	private Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_area);
	}

	/** Selects the location as the list does and waits until its details are filled in. */
	private LocationDetailsFragment select(int id) throws Exception {
		activity.onLocationSelection(service.findLocationById(id));
		// All four conditions are needed: the fragment can be in place before its location or
		// viewInfo is set, and a previous fragment may still hold another location.
		await(() -> content() instanceof LocationDetailsFragment
				&& ((LocationDetailsFragment) content()).mLocation != null
				&& ((LocationDetailsFragment) content()).mLocation.getId() == id
				&& ((LocationDetailsFragment) content()).viewInfo != null);
		return (LocationDetailsFragment) content();
	}

	private static String text(LocationDetailsFragment f, int id) {
		return ((TextView) f.mRoot.findViewById(id)).getText().toString();
	}

	private static void click(LocationDetailsFragment f, int id) {
		f.mRoot.findViewById(id).performClick();
	}

	@Test
	public void selectingALocationShowsItsConditionsFromTheServer() throws Exception {
		LocationDetailsFragment f = select(11);
		// The expected values come from the same loaded data that the fragment shows; only a few
		// fields are checked against fixed text.
		LocationConditions expected = f.mLocation.getData();

		assertTrue(text(f, R.id.surfReport).length() > 0);
		assertEquals(expected.getSurfReport(), text(f, R.id.surfReport));
		assertEquals("Kai Walker", text(f, R.id.surfReporter));
		assertEquals("3-4ft", text(f, R.id.swellSize));
		assertEquals("SE", text(f, R.id.swellDirection));
		// Wind speed is shown with a "kn" suffix, so a speed of 12 appears as "12kn".
		assertEquals(expected.getCurrentWind().getWindSpeed() + "kn", text(f, R.id.windSpeed));
		assertEquals(expected.getTides().getTideState().name(), text(f, R.id.tideState));
		assertTrue(text(f, R.id.nextTide).length() > 0);
		assertEquals(View.GONE, f.mRoot.findViewById(R.id.outageText).getVisibility());
		assertEquals(5, ((ViewGroup) f.mRoot.findViewById(R.id.weatherForecast)).getChildCount());
		assertTrue(text(f, R.id.stillAge).endsWith(" ago"));
	}

	/** The service, with the load of one location held until released; the load, like a socket, does not heed an interrupt. */
	private static final class HeldService extends MainService {
		/**
		 * loading falls to zero when the held load begins, release lets it go on, and loaded falls
		 * to zero when it returns or throws.
		 */
		final CountDownLatch loading = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch loaded = new CountDownLatch(1);
		private final int heldId;

		/**
		 * Replaces the activity's private mCwService by reflection, so every load the activity
		 * starts from here on goes through this subclass.
		 */
		HeldService(MainActivity activity, int heldId) throws Exception {
			super(activity);
			this.heldId = heldId;
			Field field = BaseHurleyActivity.class.getDeclaredField("mCwService");
			field.setAccessible(true);
			field.set(activity, this);
		}

		@Override
		public LocationTuple<LocationConditions> findLocationWeather(int locationId) throws AppException {
			if (locationId != heldId) {
				return super.findLocationWeather(locationId);
			}
			loading.countDown();
			try {
				release.await();
			} catch (InterruptedException cancelled) {
				// the load goes on
			}
			try {
				return super.findLocationWeather(locationId);
			} finally {
				loaded.countDown();
			}
		}
	}

	@Test
	public void aLoadCutShortByAnotherChoiceOrByLeavingNeitherMixesNorLosesTheData() throws Exception {
		// Location 12 is loaded first, so that coming back to it later needs no new load.
		select(12);
		HeldService held = new HeldService(activity, 11);
		activity.onLocationSelection(service.findLocationById(11));
		// Waits until the load of 11 is blocked on its latch.
		assertTrue(held.loading.await(10, TimeUnit.SECONDS));
		// Back to the location already loaded while the other one still loads
		select(12);
		// Nothing counts release down here, so the held load ends only when choosing 12 interrupts
		// it; it then completes its real load anyway, and that late result must not replace the
		// details of 12.
		assertTrue(held.loaded.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// The star must act on location 12, which is shown, and not on 11, whose load finished
		// later.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.favourite));
		assertTrue(service.findLocationById(12).isFavourite());
		assertFalse(service.findLocationById(11).isFavourite());

		// Leaving while a load runs, and coming back
		held = new HeldService(activity, 13);
		activity.onLocationSelection(service.findLocationById(13));
		assertTrue(held.loading.await(10, TimeUnit.SECONDS));
		// The activity stops while the load of 13 is blocked, and release then lets that load
		// finish with the activity stopped.
		controller.pause().stop();
		held.release.countDown();
		assertTrue(held.loaded.await(10, TimeUnit.SECONDS));
		// Delivers the finished load's result on the main thread while the activity is still
		// stopped.
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().resume();
		await(() -> content() instanceof LocationDetailsFragment
				&& ((LocationDetailsFragment) content()).mLocation != null
				&& ((LocationDetailsFragment) content()).mLocation.getId() == 13);
	}

	@Test
	public void locationWithoutReportOrForecastStillShowsTheRestAndAnOutageShowsItsMessage() throws Exception {
		// Location 31 has no surf report and no forecast, yet the wind and tide are still filled
		// in.
		LocationDetailsFragment f = select(31);
		assertEquals("", text(f, R.id.surfReport));
		assertEquals("", text(f, R.id.swellSize));
		assertTrue(text(f, R.id.windSpeed).endsWith("kn"));
		assertTrue(text(f, R.id.tideState).length() > 0);
		assertTrue(f.mLocation.getData().getSurfForecast().isEmpty());

		// Location 12 has an outage, so the hidden outageText becomes visible with its message.
		f = select(12);
		assertEquals(View.VISIBLE, f.mRoot.findViewById(R.id.outageText).getVisibility());
		assertEquals("Camera under maintenance", text(f, R.id.outageText));
	}

	@Test
	public void starFlipsTheFavouriteAndTheProviderKeepsIt() throws Exception {
		select(21);
		boolean before = service.findLocationById(21).isFavourite();
		// The star is in the action bar's menu once the location is shown.
		shadowOf(Looper.getMainLooper()).idle();
		// mFavourite is read by reflection to check that the star's menu item exists before it is
		// clicked.
		Field star = MainActivity.class.getDeclaredField("mFavourite");
		star.setAccessible(true);
		assertNotNull(star.get(activity));
		// Two clicks bring the flag back to its starting value, so the test holds whichever way
		// location 21 starts.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.favourite));
		assertEquals(!before, service.findLocationById(21).isFavourite());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.favourite));
		assertEquals(before, service.findLocationById(21).isFavourite());
	}

	private void assertMapShowsMarkerOf(int id) throws Exception {
		// LocationMapFragment adds its own map fragment under MAP_TAG, so both must be present
		// before the map is read.
		await(() -> content() instanceof LocationMapFragment
				&& activity.getSupportFragmentManager().findFragmentByTag(LocationMapFragment.MAP_TAG) != null);
		SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(LocationMapFragment.MAP_TAG);
		List<Marker> markers = map.getMap().getMarkers();
		// Exactly one marker, placed at the location's coordinates and titled with its name.
		assertEquals(1, markers.size());
		Location l = service.findLocationById(id);
		assertEquals(new LatLng(l.getLatitude(), l.getLongitude()), markers.get(0).getPosition());
		assertEquals(l.getName(), markers.get(0).getTitle());
	}

	@Test
	public void mapButtonShowsTheMarkerAndBackReturnsToTheDetails() throws Exception {
		LocationDetailsFragment f = select(22);
		assertEquals(View.VISIBLE, f.mRoot.findViewById(R.id.mapButton).getVisibility());
		click(f, R.id.mapButton);
		assertMapShowsMarkerOf(22);

		// Back must pop the map and remove its inner map fragment as well.
		activity.onBackPressed();
		await(() -> content() instanceof LocationDetailsFragment
				&& activity.getSupportFragmentManager().findFragmentByTag(LocationMapFragment.MAP_TAG) == null);
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
	public void tabletMapToggleShowsTheMarker() throws Exception {
		LocationDetailsFragment f = select(13);
		assertEquals(View.GONE, f.mRoot.findViewById(R.id.mapButton).getVisibility());
		// Builds an options menu with the activity's own onCreateOptionsMenu so that the
		// mapDetails toggle can be selected directly; selecting it a second time returns to the
		// details.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.mapDetails));
		assertMapShowsMarkerOf(13);

		activity.onOptionsItemSelected(menu.findItem(R.id.mapDetails));
		await(() -> content() instanceof LocationDetailsFragment);
	}

	@Test
	public void windHistoryOpensWithTheReadingsAndATouchSelectsTheNearest() throws Exception {
		LocationDetailsFragment f = select(11);
		click(f, R.id.windHistoryButton);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WindHistoryActivity.class.getName(), intent.getComponent().getClassName());

		WindHistoryActivity history = Robolectric.buildActivity(WindHistoryActivity.class, intent).setup().get();
		// Gives the history screen 100 ms of looper time to lay out and fill its graph.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WindGraphView graph = (WindGraphView) history.findViewById(R.id.windGraph);
		List<WindConditions> readings = f.mLocation.getData().getWindHistory();
		assertFalse(readings.isEmpty());

		// The graph spans the eight hours before the hour after the last reading.
		Calendar end = Calendar.getInstance();
		// Example: a last reading at 14:20 moves on to 15:20 and is cut to 15:00, so the graph
		// spans 07:00 to 15:00.
		end.setTime(readings.get(readings.size() - 1).getWindTimestamp());
		end.add(Calendar.HOUR_OF_DAY, 1);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		long start = end.getTimeInMillis() - 8 * 3600000L;
		// Plot width is the view width less its padding and a 12 dp margin; a time t maps to x =
		// (t - start) * width / 8 h.
		float width = graph.getWidth() - graph.getPaddingLeft() - graph.getPaddingRight()
				- 12 * graph.getResources().getDisplayMetrics().density;
		// Takes the third-last reading and the next one; a touch a quarter of the way between them
		// must select i, and one three quarters of the way must select i + 1, because the nearest
		// reading wins.
		int i = readings.size() - 3;
		long t0 = readings.get(i).getWindTimestamp().getTime();
		long t1 = readings.get(i + 1).getWindTimestamp().getTime();

		touch(graph, (t0 + (t1 - t0) / 4 - start) * width / (8 * 3600000f));
		assertEquals(Integer.valueOf(i), selected(graph));
		touch(graph, (t0 + (t1 - t0) * 3 / 4 - start) * width / (8 * 3600000f));
		assertEquals(Integer.valueOf(i + 1), selected(graph));
	}

	/** Keeps what the wind graph draws: the grid's and the speed line's heights, the labels, the markers' centres. */
	private static final class GraphCanvas extends Canvas {
		/**
		 * y of every horizontal line drawn with a stroke width of 2, in draw order.
		 */
		final List<Float> grid = new ArrayList<>();
		/**
		 * Start y of every line drawn with a stroke width of 4.
		 */
		final List<Float> line = new ArrayList<>();
		final List<String> labels = new ArrayList<>();
		final List<Float> markers = new ArrayList<>();
		/**
		 * Counts every line drawn; the assertion fails after 10000, so a drawing loop that never
		 * ends fails the test instead of hanging it.
		 */
		private int lines;

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			assertTrue("the graph draws lines without end", ++lines < 10000);
			// Lines are told apart by stroke width alone: 4 for the speed line, and 2 with equal
			// start and end y for a grid line; all other lines are ignored.
			if (paint.getStrokeWidth() == 4) {
				line.add(startY);
			} else if (startY == stopY && paint.getStrokeWidth() == 2) {
				grid.add(startY);
			}
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			labels.add(text);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
			// Maps the bitmap's centre through the draw matrix and keeps only its y, the marker's
			// height on the canvas.
			float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
			matrix.mapPoints(centre);
			markers.add(centre[1]);
		}
	}

	private static WindConditions reading(long time, int speed, int gust) {
		WindConditions w = new WindConditions();
		w.setWindTimestamp(new Date(time));
		w.setWindSpeed(speed);
		w.setWindGust(gust);
		w.setWindDirection("SE");
		return w;
	}

	/**
	 * Measures and lays out the graph at exactly 800 x 400 pixels, because it is never attached to
	 * a window and drawing needs a size.
	 */
	private static WindGraphView graph() {
		WindGraphView graph = new WindGraphView(RuntimeEnvironment.getApplication());
		graph.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 800, 400);
		return graph;
	}

	@Test
	public void windGraphPlotsOnItsLabelledScaleAndTakesAnyNewData() {
		// Drawing with an empty list must not fail.
		WindGraphView empty = graph();
		empty.setData(new ArrayList<WindConditions>());
		empty.draw(new GraphCanvas());

		WindGraphView graph = graph();
		long hour = 3600000L;
		long now = System.currentTimeMillis();
		// Three readings one hour apart, ending one hour before now, with a highest gust of 50.
		graph.setData(Arrays.asList(reading(now - 3 * hour, 10, 16), reading(now - 2 * hour, 28, 50),
				reading(now - hour, 20, 26)));
		GraphCanvas canvas = new GraphCanvas();
		graph.draw(canvas);

		// A 50 knot gust puts 70kn at the top; 28 knots sits on the fifth line from the bottom
		assertEquals("70kn", canvas.labels.get(canvas.labels.size() - 1));
		assertTrue(canvas.labels.contains("28"));
		assertEquals(11, canvas.grid.size());
		assertEquals(canvas.grid.get(4), canvas.line.get(0), 0.01);
		// Canvas y grows downward, so no marker centre lies above the grid line at index 10, with
		// 0.01 allowed for rounding.
		assertTrue(Collections.min(canvas.markers) >= canvas.grid.get(10) - 0.01);

		// The last reading is selected, then the data shrinks
		graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 790, 10, 0));
		// The touch at x = 790, near the right edge, selects the last of three readings. The data
		// then shrinks to one reading, and drawing must still not fail.
		graph.setData(Collections.singletonList(reading(now - hour, 5, 9)));
		graph.draw(new GraphCanvas());
	}

	private static void touch(View v, float x) {
		// Sends a single ACTION_DOWN at the given x and a fixed y of 10.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
	}

	/**
	 * Reads the graph's private mSelected by reflection, for comparison with a reading index.
	 */
	private static Integer selected(WindGraphView graph) throws Exception {
		Field f = WindGraphView.class.getDeclaredField("mSelected");
		f.setAccessible(true);
		return (Integer) f.get(graph);
	}

	@Test
	public void beaufortDialogListsTheForces() throws Exception {
		click(select(11), R.id.beaufortButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		CharSequence[] items = shadowOf(dialog).getItems();
		// Thirteen items, for forces 0 to 12; the last one must start with "12 " and contain "64".
		assertEquals(13, items.length);
		assertTrue(items[0].toString().startsWith("0 "));
		assertTrue(items[12].toString().startsWith("12 ") && items[12].toString().contains("64"));
	}

	@Test
	public void inlinePlayerSizesToTheStill() throws Exception {
		LocationDetailsFragment f = select(11);
		// viewInfo has been laid out with a non-zero width before the player is sized from the
		// still.
		assertNotEquals(0, f.viewInfo.getWidth());
		click(f, R.id.still);
		assertEquals(View.VISIBLE, f.playerView.getVisibility());
		// The inline player takes the still container's measured size as its layout size.
		assertEquals(f.stillContainer.getMeasuredWidth(), f.playerView.getLayoutParams().width);
		assertEquals(f.stillContainer.getMeasuredHeight(), f.playerView.getLayoutParams().height);
		// The playlist plays the live stream address that the listener gives for location 11.
		assertEquals(f.mListener.getLocationLiveStreamURL(11, true), f.playlistItem.getFile());
	}

	@Test
	public void fullScreenHandsTheStateOverAndComingBackResumesInline() throws Exception {
		LocationDetailsFragment f = select(11);
		click(f, R.id.still);
		// Going full screen passes this same playlist item on through the static playItem.
		f.playerView.setFullscreen(true, false);
		assertEquals(JWPlayerFullScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(f.playlistItem, JWPlayerFullScreenActivity.playItem);

		// The full-screen player saw the pre-roll and stopped at 5 s.
		JWPlayerFullScreenActivity.isAdSeen = true;
		JWPlayerFullScreenActivity.vidoPlayerPosition = 5000;
		JWPlayerFullScreenActivity.isFromFullScreen = true;
		// Pause and resume as on the return from full screen; the resume must copy the ad flag and
		// the position into the fragment, clear isFromFullScreen and empty the ad schedule, so
		// that no second pre-roll plays.
		controller.pause().resume();
		assertFalse(JWPlayerFullScreenActivity.isFromFullScreen);
		assertTrue(f.isAdSeen);
		assertEquals(5000, f.vidoPlayerPosition);
		assertTrue(f.playlistItem.getAdSchedule().isEmpty());
		// Puts back the statics this test set, since setUp in this class does not reset them.
		JWPlayerFullScreenActivity.isAdSeen = false;
		JWPlayerFullScreenActivity.vidoPlayerPosition = 0;
	}

	@Test
	public void windArrowGrowsWithTheSpeedUpToTheLast() {
		// Speeds 0 to 7 map to indices 0, 1, 1, 1, 2, 2, 2, 3, while 30 and 45 both give 10.
		int[] expected = {0, 1, 1, 1, 2, 2, 2, 3};
		for (int speed = 0; speed < expected.length; speed++) {
			assertEquals(expected[speed], ImageHelper.getWindIndex(speed));
		}
		assertEquals(10, ImageHelper.getWindIndex(30));
		assertEquals(10, ImageHelper.getWindIndex(45));
	}
}
