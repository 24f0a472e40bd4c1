package com.priratra.hurleysurf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.hurleysurf.stubserver.StubServer;
import com.priratra.hurleysurf.ui.activities.InfoPagesActivity;
import com.priratra.hurleysurf.ui.activities.MainActivity;
import com.priratra.hurleysurfapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part and no more. It starts the stand-in server on 127.0.0.1, points
 * the app's settings at it, gives the device the location permission and a fix, launches the
 * launcher, goes on to the main screen through an info page's button, runs the main looper until
 * the first sync has ended, prints the title and the list rows, and writes the screen to
 * target/start-screen.png. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			StubServer.pointAppAt(app, server.url());
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(-28.09);
			fix.setLongitude(153.45);
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

			Activity launcher = Robolectric.buildActivity(InfoPagesActivity.class).setup().get();
			View start = launcher.findViewById(R.id.infoStart);
			if (start != null) {
				start.performClick();
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

			// The sync runs on AsyncTask's serial executor: a task queued behind it runs when it has ended.
			CountDownLatch synced = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(synced::countDown);
			synced.await();
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}

			System.out.println("Title: " + main.getSupportActionBar().getTitle());
			View decor = main.getWindow().getDecorView();
			for (ListView list : lists(decor, new ArrayList<ListView>())) {
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					System.out.println("Row: " + texts(adapter.getView(i, null, list), new StringBuilder()).toString().trim());
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static List<ListView> lists(View view, List<ListView> found) {
		if (view instanceof ListView && view.isShown()) {
			found.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append("  ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
