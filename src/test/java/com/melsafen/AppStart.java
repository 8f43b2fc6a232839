/*
 * Runs the app once under Robolectric and prints the visible text of up to two screens. start()
 * builds the launcher activity from the package manager's launch intent, lets the main looper
 * settle in real time and prints that screen. When an email property is given and the launcher is
 * still open, it fills and submits the sign-in form. It then builds and prints whichever activity
 * the screen started, whether the sign-in or the launcher itself started it.
 */
package com.melsafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do here, under Robolectric, against the server that the system
 * property melsafen.api.url names: the launcher activity, then (given -Demail and -Dpassword) the
 * sign-in and the screen it leads to. Prints what each screen shows. Not part of the tests: run it
 * with -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melsafen");
        // activityClass needs an explicit component in the intent; setup() runs the activity
        // through create, start and resume.
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        settle();
        print(screen);
        String email = System.getProperty("email");
        // The sign-in form is used only while the launcher stays open; the password defaults to an
        // empty string.
        if (email != null && !screen.isFinishing()) {
            ((EditText) screen.findViewById(R.id.et_email)).setText(email);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.tvSignin).performClick();
            settle();
        }
        // Null here means neither the launcher nor the sign-in started an activity, so only one
        // screen is printed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
            print(screen);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Throws a NullPointerException for an intent with no component; a missing class is
            // rethrown unchecked so the test fails.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets replies and images arrive for a few seconds. */
    static void settle() throws InterruptedException {
        // 150 rounds of idling with a 20 ms sleep give roughly three seconds of real time for
        // network replies to post to the main looper.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Shows the text, or else the hint in brackets. A TextView with neither prints
            // nothing, and its subclasses such as EditText and Button go through this branch too.
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() != null ? "[" + textView.getHint() + "]" : "";
            if (!text.isEmpty()) {
                System.out.println(indent + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are printed in tree order at the same indent, so the output is one flat
                // list rather than a nested outline.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
