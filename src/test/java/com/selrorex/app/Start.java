/*
 * Boots the launcher activity named in the manifest inside Robolectric and lets the main looper
 * run what was posted during startup. It then prints, as a flat list, the visible views that carry
 * app resource ids, along with the text of text views.
 */
package com.selrorex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, from the manifest's launcher intent and prints
 * what the screen shows: `mvn test -Dtest=Start` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Idling runs the tasks posted to the main looper during startup before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (View.VISIBLE != view.getVisibility()) return;
        // A top byte of 0x7f marks ids from the app's own resources, so framework ids are left
        // out.
        if (View.NO_ID != view.getId() && view.getId() >>> 24 == 0x7f) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list rather than a
                // tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
