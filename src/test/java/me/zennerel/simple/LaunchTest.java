/*
 * Checks the first screen a user meets. With the test backend running and every permission in
 * Screens.PERMISSIONS granted, opening LaunchActivity must start WelcomeActivity within ten
 * seconds, taken from the activities the shadow application records as started.
 */
package me.zennerel.simple;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.zennerel.simple.main.activity.LaunchActivity;
import me.zennerel.simple.main.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Starts the test backend if it is not running and points simple.api.base at it.
        Screens.backend();
    }

    @Test
    public void newUserWithPermissionsGrantedReachesWelcome() throws Exception {
        Screens.grantAll();
        Screens.open(new Intent().setClassName("me.zennerel.simple", LaunchActivity.class.getName()));
        // Null when nothing is started within 10000 ms, which the next assertion reports.
        Intent next = Screens.nextStarted(10000);
        assertNotNull("launch went nowhere", next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
