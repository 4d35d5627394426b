/*
 * Starts the app the way a launcher would and saves each screen reached. It builds the launcher
 * intent, creates the splash, advances the main looper two seconds so the splash starts its
 * successor, then builds that activity. It waits for the main screen's first list to hold more
 * than two entries. show idles the looper, renders the decor view into a bitmap saved as PNG under
 * target/screens, and prints the activity name, the file and every text in the view tree.
 */
package com.evnotra.ynnb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.SplashActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server with the sample data, the launcher activity as Android starts it, the
 * splash waited out; each screen reached is drawn to target/screens/*.png and its texts printed.
 * Run with `mvn -q test -Dtest=StartApp` (not one of the tests: the name is outside surefire's pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StandInTestBase {

    @Test
    public void start() throws IOException {
        // The package manager supplies the launch intent, so the splash receives what a launcher
        // would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().visible().get();
        show("01-splash", splash);
        // idleFor advances the paused main looper's clock by two seconds, running the delayed work
        // the splash posted, before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idleUntil(() -> !shown(main.getWindow().getDecorView(), XListView.class).isEmpty()
                && shown(main.getWindow().getDecorView(), XListView.class).get(0).getAdapter().getCount() > 2);
        show("02-main", main);
    }

    private static void show(String name, Activity activity) throws IOException {
        // Idles first so pending layout and posted work finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so the activity must have been made visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates the folder when it is missing; if that fails, the stream below throws
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
    }
}
