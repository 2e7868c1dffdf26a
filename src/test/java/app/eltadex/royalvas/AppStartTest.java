/*
 * Launches the app as Android would and follows it from the splash, through ActConfig, to the main
 * screen, saving a PNG of each screen. Each step checks which activity the previous one started,
 * then launches that intent itself. The last step waits until the first tab's list has places.
 */
package app.eltadex.royalvas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.eltadex.royalvas.activity.ActConfig;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.activity.ActSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the manifest's Application and launcher activity against the local backend, followed
 * from the splash to the main screen. README's start command runs it; each screen reached is
 * written as a PNG under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    /**
     * Draws the whole window into a bitmap of its own size and saves it as a PNG named after the
     * activity class; NATIVE graphics mode is what makes the drawing produce real pixels.
     */
    static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs makes the folder on first use and does nothing when it already exists.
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

        ActConfig config = launch(toConfig);
        screenshot(config);
        Intent toMain = nextStarted("ActConfig");
        assertEquals(ActMain.class.getName(), toMain.getComponent().getClassName());

        final ActMain main = launch(toMain);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The main screen's pager has five tabs.
        assertEquals(5, pager.getAdapter().getCount());
        // The first tab's list is looked up inside the pager and may not be attached or filled
        // yet, so the wait checks each step before counting.
        idleUntil("the first tab's places", () -> {
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        screenshot(main);
    }
}
