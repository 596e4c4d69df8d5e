package com.beldeza.customrommanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command. Opens the app from its launcher activity on a fresh
 * install, follows the activities it starts, presses the views named in -Dpress (resource id
 * names, comma separated, in order), prints the texts on the screen and writes a screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.launch();
        for (Activity next; (next = AppDriver.next(activity)) != null; )
            activity = next;
        for (String name : System.getProperty("press", "").split(",")) {
            if (name.isEmpty())
                continue;
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            AppDriver.idle();
            for (Activity next; (next = AppDriver.next(activity)) != null; )
                activity = next;
        }

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppDriver.texts(screen, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("  " + text));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
