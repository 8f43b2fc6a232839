/*
 * Checks the app's start path. The package's launch intent must resolve to the login activity,
 * whose form is visible before sign-in. After signing in, a second launch of that activity
 * finishes itself and starts the dashboard, which must end up showing Home in its fragment
 * container.
 */
package com.melsafen;

import android.content.Intent;
import android.view.View;

import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActLogin;
import com.melsafen.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /** The launcher shows the sign-in form; signed in once, the next start goes on to the dashboard's Home. */
    @Test
    public void launcherShowsSignInThenDashboardOnceSignedIn() {
        // Resolved through the package manager, so the launcher entry declared in the manifest is
        // what gets tested.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melsafen");
        assertEquals(ActLogin.class.getName(), launch.getComponent().getClassName());
        ActLogin login = Robolectric.buildActivity(ActLogin.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvSignin).getVisibility());

        signIn(login, "asha@example.com", "secret1");

        // Built from the same launch intent to repeat a start, now with the signed-in state left
        // by the previous step.
        ActLogin again = Robolectric.buildActivity(ActLogin.class, launch).setup().get();
        assertTrue(again.isFinishing());
        // The dashboard is the activity that the finishing login screen started.
        ActDashboard dashboard = next(again, ActDashboard.class);
        waitFor("Home", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }
}
