/*
 * Resolves an activity class name and builds that activity under Robolectric, then idles the main
 * looper so posted work runs. It then walks the window's view tree through print.
 */
package com.elrarel.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the app in its host: the activity the manifest's launcher intent names, or the one named
 * by -Dactivity=, then prints the texts its screen shows. Run as the README says; it is not part
 * of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // An empty default means no property was set, which selects the launcher lookup.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.elrarel.keyboard");
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // The first match is taken; if the package has no launcher activity, get(0) throws
            // IndexOutOfBoundsException.
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith(".")) {
            // A leading dot is read relative to the package, so ".activities.FontsActivity"
            // becomes a full class name.
            name = "com.elrarel.keyboard" + name;
        }
        // asSubclass throws ClassCastException before anything is built if the named class is not
        // an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints the text of every shown text view, depth first.
     */
    public static void print(View view) {
        // isShown also fails when an ancestor is hidden, so text under hidden groups is skipped
        // even though the recursion below still visits it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
