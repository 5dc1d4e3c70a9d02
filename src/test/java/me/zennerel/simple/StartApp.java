/*
 * Walks the app from its launcher entry through every screen it starts by itself. Permissions are
 * granted first, then LaunchActivity is opened with a MAIN intent. Each screen reached is saved as
 * a numbered PNG, and the walk continues until no new activity starts within five seconds.
 */
package me.zennerel.simple;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import me.zennerel.simple.main.activity.LaunchActivity;

/**
 * The app's start under Robolectric, its host here: the application comes from the manifest,
 * LaunchActivity is started as the launcher would, the user grants what the app asks for, and the
 * app goes where it goes. Each screen it reaches is saved as a PNG in target/screens.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Screens.backend().baseUrl());
        Screens.grantAll();
        Activity screen = Screens.open(new Intent(Intent.ACTION_MAIN)
                .setClassName("me.zennerel.simple", LaunchActivity.class.getName()));
        int n = 1;
        while (true) {
            System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + " -> "
                    + Screens.save(screen, new File("target/screens/" + n + "-"
                    + screen.getClass().getSimpleName() + ".png")));
            // nextStarted returns null when nothing new starts within the 5000 ms wait, which ends
            // the loop. Otherwise the started intent is opened and n grows, so files are named
            // like 1-LaunchActivity.png, then 2-… for the next screen.
            Intent next = Screens.nextStarted(5000);
            if (next == null) {
                break;
            }
            screen = Screens.open(next);
            n++;
        }
        System.out.println("ended on " + screen.getClass().getSimpleName());
    }
}
