package com.cyrelia.demoofzh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import stubserver.StubServer;

/**
 * The app's start (README): Robolectric is the Android host. Starts the stand-in server, launches the app and reads
 * standard input: a JSON line is a game message into sendToNative; "tap ID", "type ID TEXT", "back" act on the screen
 * on top (tap also takes a shown text); "answer ok ID NAME EMAIL" or "answer cancel" answers an outside sign-in screen; "wait MS" lets time pass;
 * "open TYPE [KEY=VALUE ...]" starts the SDK screen of that type (FgmtFactory) with those extras (true/false: boolean).
 * "tap float" taps the floating button, "drag float" drags it down onto its close bar. "install PACKAGE" makes an
 * app present on the device, "follow URL" follows a link in the web page on top, "deeplink URL" delivers an invite
 * link. The app's log lines are printed too.
 * Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        StubServer.start();
        // The app's log lines (Log.i and the like), as logcat would show them.
        ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver(System.out).launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            String[] words = line.split(" ", 3);
            if (line.startsWith("{")) {
                driver.game(line);
            } else if (line.equals("tap float") || line.equals("drag float")) {
                View button = driver.floatButton();
                if (button == null) {
                    driver.print("no floating button");
                } else if (words[0].equals("tap")) {
                    button.performClick();
                    driver.settle();
                } else {
                    driver.drag(button, 0, driver.top().getWindow().getDecorView().getHeight());
                }
            } else if (words[0].equals("tap") && words.length > 1) {
                driver.tap(line.substring(4).trim());
            } else if (words[0].equals("type") && words.length > 1) {
                driver.type(words[1], words.length > 2 ? words[2] : "");
            } else if (words[0].equals("open") && words.length > 1) {
                Intent extras = new Intent();
                for (String extra : line.split(" ")) {
                    String[] kv = extra.split("=", 2);
                    if (kv.length == 2 && (kv[1].equals("true") || kv[1].equals("false"))) {
                        extras.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                    } else if (kv.length == 2) {
                        extras.putExtra(kv[0], kv[1]);
                    }
                }
                driver.open(Integer.parseInt(words[1]), extras);
            } else if (words[0].equals("install") && words.length > 1) {
                driver.install(words[1]);
            } else if (words[0].equals("follow") && words.length > 1) {
                driver.follow(words[1]);
            } else if (words[0].equals("deeplink") && words.length > 1) {
                driver.deepLink(words[1]);
            } else if (words[0].equals("back")) {
                driver.back();
            } else if (words[0].equals("wait") && words.length > 1) {
                driver.advance(Long.parseLong(words[1]));
            } else if (line.startsWith("answer ok")) {
                String[] user = line.split(" ");
                Intent data = new Intent();
                data.putExtra("id", user.length > 2 ? user[2] : "");
                data.putExtra("name", user.length > 3 ? user[3] : "");
                data.putExtra("displayName", user.length > 3 ? user[3] : "");
                data.putExtra("email", user.length > 4 ? user[4] : "");
                driver.answer(Activity.RESULT_OK, data);
            } else if (line.startsWith("answer cancel")) {
                driver.answer(Activity.RESULT_CANCELED, null);
            } else if (!line.isEmpty()) {
                driver.print("unknown command: " + line);
            }
        }
    }
}
