package gr.fenvomex.freemeteo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gr.fenvomex.freemeteo.activity.splash.SplashActivity;
import gr.fenvomex.freemeteo.server.WeatherServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (its name keeps it out of the default test run):
 * {@code mvn -q test -Dtest=FreemeteoRun -Dlatitude=37.98 -Dlongitude=23.73} starts the weather
 * server stand-in, launches SplashActivity under Robolectric with the location permission granted
 * and that fix (none without -Dlatitude/-Dlongitude), follows each screen the app opens, prints it
 * (activity and visible texts) and draws the last one to target/freemeteo-run.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FreemeteoRun {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (System.getProperty("latitude") != null && System.getProperty("longitude") != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("latitude")));
            fix.setLongitude(Double.parseDouble(System.getProperty("longitude")));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            // The screen runs with its clock following the wall clock (the splash's fallback is
            // 10 s) until it opens the next screen; any other screen is shown after 3 s.
            long end = System.currentTimeMillis() + (screen instanceof SplashActivity ? 12000 : 3000);
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
            List<String> texts = new ArrayList<>();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen " + screen.getClass().getName() + ": " + String.join(" | ", texts));
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/freemeteo-run.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/freemeteo-run.png");
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown() || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
