/*
 * Drives the app as a stack of activity controllers, with the newest screen at the head of the
 * deque. A started intent pauses and stops the top screen and pushes a new one. A finishing top
 * screen is popped, and the one beneath it is brought back. The run ends after QUIET_MS with no
 * change, or after LIMIT_MS from launch, and the report then reads the screen that topVisible
 * picks.
 */
package com.cyvono.skyline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -q test -Pstart): plays the part of Android that Robolectric leaves out. It
 * creates the manifest's PicassoProvider, starts the launcher activity, runs the main looper and
 * starts each activity that the one on screen starts until the app rests, then prints the activity
 * on screen with its visible texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * At 3000 ms without a push or pop the app counts as at rest; LIMIT_MS stops the run at 60000
     * ms even if screens keep changing.
     */
    private static final long QUIET_MS = 3000;
    private static final long LIMIT_MS = 60000;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);

        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(startActivity(launch));
        long begin = System.currentTimeMillis();
        long quietSince = begin;
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - begin < LIMIT_MS) {
            // Runs every task queued on the main looper, which is where activities start others or
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The covered screen stays on the deque, so it can be resumed when the screens
                // above it finish.
                screens.peek().pause().stop();
                screens.push(startActivity(next));
                quietSince = System.currentTimeMillis();
            }
            // Only a finishing top screen is popped, and the last one is never popped, so peek
            // always has an activity.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().start().resume();
                quietSince = System.currentTimeMillis();
            }
            // Gives threads off the main looper time to post their results before the next idle.
            Thread.sleep(50);
        }

        Activity onScreen = topVisible(screens);
        System.out.println("On screen: " + onScreen.getClass().getName());
        View root = onScreen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the window is laid out and
        // has a size to draw into the bitmap.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * ArrayDeque iterates from the last pushed, so this returns the topmost activity that is not
     * finishing, or the top one if all are finishing.
     */
    private Activity topVisible(Deque<ActivityController<? extends Activity>> screens) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isFinishing()) {
                return screen.get();
            }
        }
        return screens.peek().get();
    }

    private void printTexts(View view) {
        // isShown also checks the ancestors, and a hidden group hides its whole subtree, so the
        // walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
