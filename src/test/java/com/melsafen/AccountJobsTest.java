/*
 * Drives the account screens through Robolectric: sign-in, OTP, forgot password, logout, profile,
 * edit profile, change password and KYC details, all against the server that AppTestBase resets to
 * its seed data before each test. Each test starts from a freshly built login activity, either
 * directly or through signIn or profile, so no test depends on another. Small helpers type into
 * fields, tap a view and wait for the expected toast, and open whatever activity a click started
 * through next(). The stored session is read back through a new LoginSession on the application.
 * Image checks idle the main looper and compare bitmap widths.
 */
package com.melsafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melsafen.activities.ActChangePassword;
import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActEditProfile;
import com.melsafen.activities.ActForgotPassword;
import com.melsafen.activities.ActKycDetails;
import com.melsafen.activities.ActLogin;
import com.melsafen.activities.ActOtp;
import com.melsafen.controller.LoginSession;
import com.melsafen.ui.share.FragProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /**
     * Sets the text directly, so no key events are sent.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Looks the id up from the window's decor view, so it finds views anywhere in the activity's
     * window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Clicks, then waits until the latest toast equals the given text; waitFor fails the test
     * after its 15-second deadline.
     */
    private static void tap(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    /**
     * Idles 250 ms of looper time so that a posted image load can land. Returns the bitmap's
     * width, or 0 when the drawable is null or not a BitmapDrawable, since instanceof is false for
     * null.
     */
    private static int imageWidth(ImageView v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
    }

    /**
     * A new LoginSession on the application for each call, so every assertion sees what the app
     * has stored at that moment.
     */
    private static LoginSession session() {
        return new LoginSession(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in, then taps the drawer's Profile item; drawer idles the looper so the profile
     * fragment is in place on return.
     */
    private static ActDashboard profile(String email, String password) {
        ActDashboard d = signIn(email, password);
        drawer(d, "Profile");
        return d;
    }

    /**
     * next() checks that the started activity has the requested class before building it, so a
     * click that opens the wrong screen fails here.
     */
    private static <T extends Activity> T open(ActDashboard d, int id, Class<T> type) {
        d.findViewById(id).performClick();
        return next(d, type);
    }

    /**
     * Idles one second of looper time after typing, so any work that the OTP field posts runs
     * before Send is tapped.
     */
    private static void pin(ActOtp otp, String digits) {
        type(otp, R.id.alv_et_otp, digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Signs in with the account that still needs an OTP. The login finishes as it would for the
     * dashboard, but next() requires ActOtp.
     */
    private static ActOtp otp() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.et_email, "neha@example.com");
        type(login, R.id.et_password, "secret3");
        login.findViewById(R.id.tvSignin).performClick();
        waitFor("otp", login::isFinishing);
        return next(login, ActOtp.class);
    }

    /** Sign in: form checks and the server's message for a wrong password, then the dashboard with the stored session. */
    @Test
    public void signInChecksThenStoresSession() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Each tap fills one more field, so the checks are met in order: empty email, malformed
        // email, empty password, then the server's reply to a wrong password.
        tap(login, R.id.tvSignin, "Please enter email");
        type(login, R.id.et_email, "asha@example");
        tap(login, R.id.tvSignin, "Please enter valid email");
        type(login, R.id.et_email, "asha@example.com");
        tap(login, R.id.tvSignin, "Please enter password");
        type(login, R.id.et_password, "wrong");
        tap(login, R.id.tvSignin, "Invalid email or password");
        // After the rejected password the login stays open and nothing is stored in the session.
        assertFalse(login.isFinishing());
        assertFalse(session().getIsLogin());
        // Reuses the same login activity, which still holds the earlier form state.
        ActDashboard d = signIn(login, "asha@example.com", "secret1");
        assertEquals("Asha", text(d, R.id.tvNavName));
        assertEquals("asha@example.com", text(d, R.id.tvNavEmail));
        assertTrue(session().getIsLogin());
        // The session keeps the user's id from the reply. Its password is null, so the typed
        // password is not stored.
        assertEquals("1", session().getsession().getId());
        assertNull(session().getsession().getPassword());
    }

    /** OTP: an account that still needs it gets the OTP screen; the PIN and Send verify it and open the dashboard. */
    @Test
    public void otpVerifiesAndOpensDashboard() {
        // The OTP screen comes from a full sign-in, so the dashboard it opens shows the OTP
        // account's name.
        ActOtp otp = otp();
        pin(otp, "1234");
        otp.findViewById(R.id.tvSend).performClick();
        // Send finishes the OTP screen only once the server accepts the PIN.
        waitFor("dashboard", otp::isFinishing);
        ActDashboard d = next(otp, ActDashboard.class);
        assertEquals("Neha", text(d, R.id.tvNavName));
        assertTrue(session().getIsLogin());
    }

    /** OTP: no PIN and a wrong PIN show their messages; Resend asks the server again and shows the countdown. */
    @Test
    public void otpErrorsAndResendCountdown() {
        // Send with no PIN gives the local message; a wrong PIN reaches the server and keeps the
        // screen open.
        ActOtp otp = otp();
        tap(otp, R.id.tvSend, "Please enter otp");
        pin(otp, "9999");
        tap(otp, R.id.tvSend, "Invalid OTP");
        assertFalse(otp.isFinishing());
        // The resend toast carries the account's mobile number from the server's reply.
        tap(otp, R.id.tvResend, "OTP sent again to 9876500003");
        assertEquals(View.VISIBLE, otp.findViewById(R.id.mTextField).getVisibility());
        assertTrue(text(otp, R.id.mTextField).startsWith("You can reset new OTP in..... "));
        assertFalse(otp.findViewById(R.id.tvResend).isEnabled());
        // 61 seconds of looper time runs the countdown past its end; that hides the countdown text
        // and enables Resend again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, otp.findViewById(R.id.mTextField).getVisibility());
        assertTrue(otp.findViewById(R.id.tvResend).isEnabled());
    }

    /** Forgot password: empty and unknown emails show their messages; a known one returns to sign-in with the toast. */
    @Test
    public void forgotPassword() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ActForgotPassword f = next(login, ActForgotPassword.class);
        tap(f, R.id.tvSignin, "Please enter email");
        type(f, R.id.et_email, "nobody@example.com");
        // An unknown email gets the server's message and starts no activity, as the next assertion
        // checks.
        tap(f, R.id.tvSignin, "This email is not registered with us");
        assertNull(shadowOf(f).getNextStartedActivity());
        type(f, R.id.et_email, "ravi@example.com");
        // A registered email shows the toast and starts the login form, which is built to check
        // that its email field is visible.
        tap(f, R.id.tvSignin, "Mail sent succesfully");
        assertEquals(View.VISIBLE, next(f, ActLogin.class).findViewById(R.id.et_email).getVisibility());
    }

    /** Logout from the drawer clears the session and opens the sign-in form. */
    @Test
    public void logoutClearsSession() {
        // Logout is reached from the drawer of a dashboard that a real sign-in opened.
        ActDashboard d = signIn("ravi@example.com", "secret2");
        drawer(d, "Logout");
        assertTrue(d.isFinishing());
        assertFalse(session().getIsLogin());
        // Logout clears the stored id as well as the login flag.
        assertNull(session().getsession().getId());
        ActLogin login = next(d, ActLogin.class);
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvSignin).getVisibility());
    }

    /** Profile from the drawer shows the session's name, email and mobile and opens its three screens. */
    @Test
    public void profileShowsSessionAndOpensScreens() {
        ActDashboard d = profile("asha@example.com", "secret1");
        // The drawer puts FragProfile into the dashboard's fragment container and sets the title
        // to its label.
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragProfile);
        assertEquals("Profile", d.getTitle().toString());
        assertEquals("Asha", text(d, R.id.tvEditProfile));
        assertEquals("asha@example.com", text(d, R.id.tvEmail));
        // The profile shows the mobile number followed by " -".
        assertEquals("9876500001 -", text(d, R.id.tvMobile));
        // Each open() consumes the intent it started, so the three rows are checked one after
        // another on the same dashboard.
        open(d, R.id.llEditProfile, ActEditProfile.class);
        open(d, R.id.llChangePassword, ActChangePassword.class);
        open(d, R.id.llKycDetails, ActKycDetails.class);
    }

    /** Edit profile: a picked photo is sent with the form; the reply updates the session and the drawer's avatar. */
    @Test
    public void editProfileSendsPhotoAndUpdatesSession() {
        ActDashboard d = profile("asha@example.com", "secret1");
        // Waits for the drawer's avatar to load at width 64 before editing, so the width-32 check
        // at the end can only come from the newly sent photo.
        waitFor("avatar", () -> imageWidth(ActDashboard.imageView) == 64);
        ActEditProfile e = open(d, R.id.llEditProfile, ActEditProfile.class);
        // The form fills from the server's reply, so the test waits for the first name before it
        // reads the other fields.
        waitFor("profile", () -> "Asha".equals(text(e, R.id.etFirstName)));
        assertEquals("Verma", text(e, R.id.etLastName));
        assertEquals("12 Civil Lines, Nagpur", text(e, R.id.etAddress));
        e.findViewById(R.id.tvChooseFile).performClick();
        Intent pick = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A drawable inside the app stands as the picked file; its content URI goes back as the
        // chooser's result.
        Uri photo = Uri.parse("android.resource://com.melsafen/" + R.drawable.location);
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        type(e, R.id.etFirstName, "Asha Rani");
        tap(e, R.id.tvSubmit, "Profile updated successfully");
        // After the update the session holds the name and image path that the server's reply
        // carried.
        String image = session().getsession().getImage();
        assertEquals("Asha Rani", session().getsession().getName());
        // The image path is named after user id 1, the signed-in user; the path is passed as the
        // failure message.
        assertTrue(image, image.contains("/images/profile1_"));
        waitFor("new avatar", () -> imageWidth(ActDashboard.imageView) == 32);
    }

    /** Edit profile: empty name, a bad email and an empty address show their messages. */
    @Test
    public void editProfileFormChecks() {
        // Clears and fixes one field at a time, so each submit fails on only the next check in the
        // form's order.
        ActEditProfile e = open(profile("ravi@example.com", "secret2"), R.id.llEditProfile, ActEditProfile.class);
        waitFor("profile", () -> "Ravi".equals(text(e, R.id.etFirstName)));
        type(e, R.id.etFirstName, "");
        tap(e, R.id.tvSubmit, "Please enter name");
        type(e, R.id.etFirstName, "Ravi");
        type(e, R.id.etEmail, "ravi.example.com");
        tap(e, R.id.tvSubmit, "Please enter valid email");
        type(e, R.id.etEmail, "ravi@example.com");
        type(e, R.id.etAddress, "");
        tap(e, R.id.tvSubmit, "Please enter address");
    }

    /** Change password: the new password works for the next sign-in. */
    @Test
    public void changedPasswordSignsIn() {
        // Signs in with the old password, changes it, logs out and signs in again with the login
        // that Logout opened.
        ActDashboard d = profile("ravi@example.com", "secret2");
        ActChangePassword c = open(d, R.id.llChangePassword, ActChangePassword.class);
        type(c, R.id.etOldPassword, "secret2");
        type(c, R.id.etNewPassword, "fresh22");
        type(c, R.id.etConfirmPassword, "fresh22");
        tap(c, R.id.tvSubmit, "Password changed successfully");
        // A successful change finishes the change-password screen and leaves the dashboard behind
        // it.
        assertTrue(c.isFinishing());
        drawer(d, "Logout");
        ActLogin login = next(d, ActLogin.class);
        type(login, R.id.et_email, "ravi@example.com");
        type(login, R.id.et_password, "secret2");
        // The old password is rejected after the change, so the server really stored the new one.
        tap(login, R.id.tvSignin, "Invalid email or password");
        assertEquals("Ravi", text(signIn(login, "ravi@example.com", "fresh22"), R.id.tvNavName));
    }

    /** Change password: empty fields, a mismatch and a wrong old password show their messages. */
    @Test
    public void changePasswordErrors() {
        ActChangePassword c = open(profile("ravi@example.com", "secret2"), R.id.llChangePassword, ActChangePassword.class);
        // Checks run in order: old password empty, new password empty, then new and confirm must
        // match; only then is the old password checked by the server.
        tap(c, R.id.tvSubmit, "Please enter old password");
        // A wrong old password still passes the local checks, so the next message is about the new
        // password.
        type(c, R.id.etOldPassword, "secret9");
        tap(c, R.id.tvSubmit, "Please enter new password");
        type(c, R.id.etNewPassword, "fresh22");
        type(c, R.id.etConfirmPassword, "fresh23");
        tap(c, R.id.tvSubmit, "New password and confirm password do not match");
        type(c, R.id.etConfirmPassword, "fresh22");
        // The server's rejection keeps the screen open.
        tap(c, R.id.tvSubmit, "Old password is incorrect");
        assertFalse(c.isFinishing());
    }

    /** KYC details: the stored record is shown and a thumbnail opens its image dialog. */
    @Test
    public void kycDetailsShowRecordAndImage() {
        ActKycDetails k = open(profile("asha@example.com", "secret1"), R.id.llKycDetails, ActKycDetails.class);
        // The record arrives asynchronously, so the test waits for the holder name before it reads
        // the other fields.
        waitFor("kyc", () -> "Asha Verma".equals(text(k, R.id.tvholderName)));
        assertEquals("50100123456789", text(k, R.id.tvAccountNumber));
        assertEquals("HDFC Bank", text(k, R.id.tvBankName));
        assertEquals("Civil Lines, Nagpur", text(k, R.id.tvbankBranch));
        assertEquals("HDFC0000123", text(k, R.id.tvIfscCode));
        assertEquals("ABCPV1234K", text(k, R.id.tvPanNumber));
        assertEquals("123412341234", text(k, R.id.tvAadharNumber));
        k.findViewById(R.id.imgPan).performClick();
        // Tapping a thumbnail opens a dialog whose image view loads the full picture; the wait
        // ends when the bitmap is 64 wide.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView big = dialog.findViewById(R.id.imgProfile);
        waitFor("image", () -> imageWidth(big) == 64);
    }

    /** KYC details: without a record the server's message shows and a thumbnail tap opens nothing. */
    @Test
    public void kycDetailsWithoutRecord() {
        ActKycDetails k = open(profile("ravi@example.com", "secret2"), R.id.llKycDetails, ActKycDetails.class);
        // The account signed in with secret2 has no KYC record, so the server's not-found message
        // shows as a toast.
        waitForToast("KYC details not found");
        k.findViewById(R.id.imgCancelledCheck).performClick();
        // Whatever dialog was shown last is not showing after the tap, so the thumbnail opened
        // nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Edit profile of a user without a photo: the form loads and an update goes through. */
    @Test
    public void editProfileWithoutPhoto() throws Exception {
        // Reaches the server's seeded users by reflection and blanks the image of the user at
        // index 1, the one signed in below. The server's reset before each test undoes this for
        // later tests.
        Object ravi = ((List<?>) field(field(server, "db"), "users")).get(1);
        Field image = ravi.getClass().getDeclaredField("image");
        image.setAccessible(true);
        image.set(ravi, "");
        ActEditProfile e = open(profile("ravi@example.com", "secret2"), R.id.llEditProfile, ActEditProfile.class);
        waitFor("profile", () -> "Ravi".equals(text(e, R.id.etFirstName)));
        // Submitting unchanged fields succeeds even though the user has no photo.
        tap(e, R.id.tvSubmit, "Profile updated successfully");
    }
}
