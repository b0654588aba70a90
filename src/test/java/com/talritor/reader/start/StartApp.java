package com.talritor.reader.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talritor.reader.AppDriver;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (see README): the host's part and no more. It starts the backend stand-in, starts
 * the app under Robolectric from the manifest's launcher intent (the Application first, as Android does),
 * grants the permissions it asks for, lets the app's own code run from activity to activity, then prints
 * the screen it reaches and saves it as target/screen.png.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        StubServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            AppDriver.startServer();
            AppDriver.grantAll();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Activity screen = AppDriver.start((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
            // Each screen runs until it starts the next one; the last one runs a while longer.
            for (int i = 0; i < 10; i++) {
                Activity[] next = new Activity[1];
                Activity current = screen;
                AppDriver.waitFor(() -> (next[0] = followQuietly(current)) != null, 8000);
                if (next[0] == null) {
                    break;
                }
                screen = next[0];
            }
            AppDriver.run(3000);
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println(AppDriver.dump(root));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }

        private static Activity followQuietly(Activity from) {
            try {
                return AppDriver.follow(from);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
