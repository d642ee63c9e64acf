package com.zenvonix.mg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.analysis.AnalysisManager;
import com.zenvonix.mg.skin.SensorJack;
import com.zenvonix.mg.tone.ToneGenerator;
import com.zenvonix.sensor.SkinSensor;

import com.zenvonix.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run as `mvn -q test -Dtest=AppStart`: starts the server stand-in, launches
 * SplashActivity, lets the splash pass, plugs in the sensor stand-in and takes a reading, opens the
 * main screen's menu and writes a PNG of the main screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SensorJack.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A phone has its external storage mounted, where the sensor's raw audio is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = TestSupport.startServer();
        System.out.println("Server stand-in listening at " + server.url());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity shown");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 2 s the splash opened " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 3; i++) {
            SensorJack.feed(SkinSensor.answer(0));
        }
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        final View mask = main.findViewById(R.id.skintouch_top_mask);
        until(new TestSupport.Condition() {
            public boolean holds() {
                return mask.getVisibility() == View.GONE;
            }
        });
        System.out.println("Sensor plugged in and verified");
        SensorJack.feed(SkinSensor.answer(500));
        SensorJack.feed(SkinSensor.answer(0));
        final TextView score = (TextView) main.findViewById(R.id.skintouch_top_water_center_result_text);
        until(new TestSupport.Condition() {
            public boolean holds() {
                return score.getText().toString().endsWith("%");
            }
        });
        System.out.println("Sensor reading 500 shows the score " + score.getText());
        AnalysisManager.getInstance().stopAnalysis();
        ToneGenerator.getInstance().stop();

        main.openMenu();
        // Long enough for the login hint, which fades in a second after the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("MainActivity shows the skin-test screen; its menu is open");

        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir"));
        dir.mkdirs();
        File png = new File(dir, "main.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen written to " + png.getAbsolutePath());
        server.stop();
    }

    /** Runs the main looper in steps of 20 ms of its clock until the condition holds. */
    private static void until(TestSupport.Condition condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }
}
