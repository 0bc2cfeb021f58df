/*
 * The start command's host: runs the app in Robolectric with the stand-in server in-process, starts
 * HomeActivity, waits for its data, prints the screen's texts in order and writes target/home-screen.png.
 * Run it with: mvn -q -B test -Dtest=HomeStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.neusoft.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class HomeStart {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(StubServer.PORT);
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            for (int settled = 0, i = 0; settled < 20 && i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                boolean loaded = screen.findViewById(R.id.layoutNews).isShown()
                        && screen.findViewById(R.id.layoutReadme).isShown();
                settled = loaded ? settled + 1 : 0;
            }
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
