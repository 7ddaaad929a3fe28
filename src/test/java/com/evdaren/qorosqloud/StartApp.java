package com.evdaren.qorosqloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not a test: run it with {@code mvn -B -q test -Dtest=StartApp}).
 * Starts the car-cloud stand-in on a loopback port with the app pointed at it, opens the
 * manifest's launcher activity as a user does on a first open, and prints the texts of the
 * screens a new user reaches: the welcome pages, then the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        System.out.println("car-cloud stand-in: " + System.getProperty("qorosqloud.server"));
        Activity login = start(launcher, main.setClassName(RuntimeEnvironment.getApplication(), launcher.getName()));
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            Activity first = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            print(first);
            first.findViewById(R.id.stip_btn).performClick();
            idle();
        }
        print(login);
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "]");
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
