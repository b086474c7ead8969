package com.talbevia.live;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start command (README): runs the app from its launcher intent against the backend stand-in and prints each
 * screen reached. -Dtaps="a,b" taps the shown texts a, then b, once the screen has settled, as a user would;
 * "hint=text" types text into the field that shows that hint.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private Activity shownActivity;
    private List<String> shownTexts;

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        print(app);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("-- " + tap.trim());
            String[] input = tap.trim().split("=", 2);
            if (input.length == 2) app.type(input[0], input[1]);
            else app.tap(tap.trim());
            print(app);
        }
        app.backend.stop();
    }

    private void print(AppDriver app) throws Exception {
        for (int i = 0; i < 20; i++) {
            app.settle(500);
            Activity top = app.top();
            List<String> texts = app.texts();
            if (top != shownActivity || !texts.equals(shownTexts)) {
                shownActivity = top;
                shownTexts = texts;
                System.out.println("== " + (top == null ? "(no screen)" : top.getClass().getName()));
                for (String t : texts) System.out.println("   " + t);
            }
        }
    }
}
