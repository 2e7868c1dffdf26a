package app.eltadex.royalvas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.eltadex.royalvas.activity.ActConfig;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.activity.ActSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application and launcher activity against the local backend, followed
 * from the splash to the main screen. README's start command runs it; each screen reached is
 * written as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    /** Idles the main looper (where Parse callbacks arrive) until the condition holds, for 30 s at most. */
    static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static Intent nextStarted(String what) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startsFromTheSplashToTheMainScreenWithItsTabsFilled() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        screenshot(splash);
        Intent toConfig = nextStarted("the splash's chain");
        assertEquals(ActConfig.class.getName(), toConfig.getComponent().getClassName());

        ActConfig config = Robolectric.buildActivity(ActConfig.class, toConfig).setup().get();
        screenshot(config);
        Intent toMain = nextStarted("ActConfig");
        assertEquals(ActMain.class.getName(), toMain.getComponent().getClassName());

        final ActMain main = Robolectric.buildActivity(ActMain.class, toMain).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        idleUntil("the first tab's places", () -> {
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        screenshot(main);
    }
}
