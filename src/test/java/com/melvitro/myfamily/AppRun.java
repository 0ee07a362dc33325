package com.melvitro.myfamily;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (run.sh): boots the app in Robolectric with the stand-in servers, starts the launcher
 * activity, then reads user actions, one a line, from the file in -Drun.actions (or standard input)
 * and prints the screen after each. The seed JSON for the cloud stand-in comes from -Drun.seed.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        String seedFile = System.getProperty("run.seed", "");
        String seed = seedFile.isEmpty() ? "{}" : new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        String actions = System.getProperty("run.actions", "");
        InputStream in = actions.isEmpty() || actions.equals("-") ? System.in : new FileInputStream(actions);
        AppHarness app = new AppHarness(seed);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            app.launch();
            System.out.println(app.screen());
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    if (act(app, line)) {
                        System.out.println(app.screen());
                    }
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                    for (StackTraceElement frame : java.util.Arrays.copyOf(e.getStackTrace(), Math.min(12, e.getStackTrace().length))) {
                        if (!frame.getClassName().startsWith("org.robolectric")) {
                            System.out.println("!   at " + frame);
                        }
                    }
                }
            }
        } finally {
            app.stop();
        }
    }

    /** Carries out one action; false when it only printed something. */
    private static boolean act(AppHarness app, String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String[] all = line.split("\\s+");
        switch (words[0]) {
            case "wait":
                app.waitFor(Long.parseLong(words[1]));
                return true;
            case "tap":
                app.tap(words[1]);
                return true;
            case "taptext":
                app.tapText(line.split("\\s+", 2)[1]);
                return true;
            case "type":
                app.type(words[1], words.length > 2 ? words[2] : "");
                return true;
            case "item":
                if (all[2].matches("\\d+")) {
                    app.item(all[1], Integer.parseInt(all[2]));
                } else {
                    app.item(all[1], words[2]);
                }
                return true;
            case "itemtap":
                app.itemTap(all[1], Integer.parseInt(all[2]), all[3]);
                return true;
            case "typein":
                String[] in = line.split("\\s+", 4);
                app.typeIn(in[1], in[2], in.length > 3 ? in[3] : "");
                return true;
            case "itemtype":
                String[] field = line.split("\\s+", 5);
                app.itemType(field[1], Integer.parseInt(field[2]), field[3], field.length > 4 ? field[4] : "");
                return true;
            case "touch":
                app.touch(all[1], all.length > 3 ? Float.parseFloat(all[2]) : 0.5f, all.length > 3 ? Float.parseFloat(all[3]) : 0.5f);
                return true;
            case "hold":
                app.hold(all[1], Long.parseLong(all[2]));
                return true;
            case "grant":
                app.grant(all[1]);
                return false;
            case "back":
                app.back();
                return true;
            case "button":
                app.button("positive".equals(words[1]));
                return true;
            case "push":
                app.socket.push(words[1]);
                app.settle(500);
                return true;
            case "contact":
                app.addContact(all[1], all[2]);
                return false;
            case "toast":
                System.out.println("toast: " + app.toast());
                return false;
            case "shot":
                app.shot(words[1]);
                System.out.println("saved " + words[1]);
                return false;
            case "phone":
                app.phoneAt(Double.parseDouble(all[1]), Double.parseDouble(all[2]));
                return false;
            case "pick":
                app.pick(java.util.Arrays.copyOfRange(all, 1, all.length));
                return true;
            case "dates":
                app.pickDates(java.util.Arrays.copyOfRange(all, 1, all.length));
                return false;
            case "allow":
                app.allowPermissions();
                return true;
            case "loaded":
                app.pageLoaded();
                return true;
            case "start":
                Intent extras = new Intent();
                for (int i = 2; i < all.length; i++) {
                    int eq = all[i].indexOf('=');
                    String value = all[i].substring(eq + 1);
                    if (value.startsWith("device:")) {
                        extras.putExtra(all[i].substring(0, eq), app.device(value.substring(7)));
                    } else {
                        extras.putExtra(all[i].substring(0, eq), value);
                    }
                }
                app.start(all[1], extras);
                return true;
            default:
                throw new IllegalArgumentException("unknown action: " + words[0]);
        }
    }
}
