/*
 * Resolves the launcher activity through the package manager, starts the splash, sleeps through
 * its delay, and then builds the home screen by hand from the intent the splash started, because
 * Robolectric records started activities rather than launching them. It writes to standard output
 * and makes no assertions.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the app from its launcher under Robolectric, against the
 * stand-in shop server, waits through the splash to the home screen and prints its products.
 * Not one of the tests (its name leaves it out of `mvn test`); run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ShopTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        System.out.println("Launching " + info.activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The sleep gives the splash time to start the next screen; if nothing has started yet,
        // nextStarted gives null and the getComponent call that follows fails.
        Thread.sleep(3200);
        Intent home = nextStarted(splash);
        System.out.println("Splash opened " + home.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        final GridView grid = main.findViewById(R.id.productGrid);
        // Products arrive asynchronously, so the grid is read only once its adapter holds at least
        // one row.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        System.out.println("Home screen products:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) row.findViewById(R.id.product_name)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.price)).getText());
        }
    }
}
