/*
 * Drives the app under Robolectric from the splash activity until its screen flow settles, then
 * reports the top activity and renders it to a PNG. The test keeps its own back stack. Each pass
 * idles the main looper and runs started services, then does one of three things: it pushes the
 * activity the top one started, pops a finishing top and hands its result to the activity below,
 * or stops when the last activity finishes. The loop also ends after three seconds with no push or
 * pop.
 */
package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytanex.roommates.ui.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The README's start command: starts the stub backend, launches the launcher activity as the
 * host would, follows the screens the app opens, then prints the open screen and writes its
 * screenshot. -Droommates.facebook.account=UID picks the Facebook account to sign in as.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final String account = System.getProperty("roommates.facebook.account");

    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        if (account != null && !account.isEmpty()) {
            host.signInAs(account);
        }
        Deque<Activity> stack = new ArrayDeque<>();
        stack.push(Host.launch(SplashScreenActivity.class, null));
        long quietSince = System.currentTimeMillis();
        // The 3000 ms window restarts on every push or pop, so a run whose screens keep changing
        // can take longer than three seconds in all.
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(getMainLooper()).idle();
            Host.runStartedServices();
            Activity top = stack.peek();
            Activity next = Host.follow(top);
            if (next != null) {
                stack.push(next);
                quietSince = System.currentTimeMillis();
            } else if (top.isFinishing() && stack.size() > 1) {
                // The pop comes first so that peek() returns the activity below the finishing one,
                // and the result is delivered there.
                stack.pop();
                Host.deliverResult(stack.peek(), top);
                quietSince = System.currentTimeMillis();
            } else if (top.isFinishing()) {
                // When the root activity finishes, the loop ends at once and the screenshot is
                // taken of that finishing activity.
                break;
            }
            Thread.sleep(20);
        }
        Activity open = stack.peek();
        System.out.println("Screen open: " + open.getClass().getSimpleName());
        View root = open.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + open.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
