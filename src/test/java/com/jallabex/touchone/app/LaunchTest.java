/*
 * Covers the two entry screens: SplashActivity, which moves to MainActivity after a delay, and
 * StartActivity, which loads categories from ShopServer and then opens MainActivity, either on a
 * tap or at once when a sign-in is saved.
 */
package com.jallabex.touchone.app;

import android.content.Intent;

import com.jallabex.touchone.utils.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ShopTest {

    @Test
    public void splashOpensHomeAfterItsWait() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextStarted(splash));
        // Waits in real time: nothing has started before the sleep, and MainActivity has started
        // after it.
        Thread.sleep(3300);
        Intent started = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startLoadsCategoriesThenOpensHome() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Categories are cleared after setup so "Fruit" can only come from the load the tap
        // starts.
        Globle.categoryDTOs.clear();
        click(start, R.id.createacclayout);
        waitFor(() -> start.isFinishing());
        assertEquals("Fruit", Globle.categoryDTOs.get(0).getCategory_name());
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void startWithASavedLoginGoesHomeWithoutATap() throws Exception {
        // A saved sign-in makes the screen go on without a click.
        signIn(newEmail());
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> start.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }
}
