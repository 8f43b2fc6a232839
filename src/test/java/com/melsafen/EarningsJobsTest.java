/*
 * Drives the dashboard's earnings, KYC, referral, notification and push screens against the server
 * that AppTestBase resets before each test. dashboard() signs in through the login form and builds
 * the dashboard from its started intent as an ActivityController, so a test can pause, stop and
 * restart it. await() waits for a fragment class in the container and list() waits for an exact
 * adapter row count. Private fields holding the KYC status or a dialog are read by reflection. Row
 * and total texts are joined into single strings so that one assertion covers a whole screen. Push
 * tests call OneSignal.deliver and check the activities started on the application.
 */
package com.melsafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActKycDetails;
import com.melsafen.activities.ActLogin;
import com.melsafen.activities.ActMyEarningListShow;
import com.melsafen.fragments.FragMyEarningShow;
import com.melsafen.fragments.FragReferenceChild;
import com.melsafen.fragments.FragTotalPoints;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.home.HomeFragment;
import com.melsafen.ui.send.FragEarning;
import com.melsafen.ui.share.FragProfile;
import com.melsafen.ui.slideshow.FragNotification;
import com.melsafen.ui.tools.FragReferences;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.StringJoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarningsJobsTest extends AppTestBase {

    /**
     * The order here is the order of fill's values; fill with fewer values sets only the first
     * fields and leaves the rest as they were.
     */
    private static final int[] KYC_FIELDS = {R.id.etHolderName, R.id.etAccountNumber, R.id.etBankName, R.id.etBankBranch,
            R.id.etIfscCode, R.id.etPanNumber, R.id.etAadharNumber};

    private static <T extends Fragment> T await(ActDashboard d, Class<T> type) {
        // The container's fragment changes through transactions that land on the main looper, so
        // this waits rather than checking once.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown(d)));
        return type.cast(shown(d));
    }

    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView r = root.findViewById(id);
        // Waits for an exact count: a list that is still loading, or that has more rows than
        // expected, times the test out.
        waitFor("rows", () -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows);
        return r;
    }

    private static ActivityController<ActDashboard> dashboard(String email, String password) {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tvSignin).performClick();
        waitFor("sign-in", login::isFinishing);
        // Builds the dashboard without next(), so the started intent's class is not checked;
        // setup() resumes it.
        return Robolectric.buildActivity(ActDashboard.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    private static RecyclerView notifications(ActDashboard d, int rows, String status) {
        drawer(d, "Notifications");
        View v = await(d, FragNotification.class).getView();
        RecyclerView r = v.findViewById(R.id.recyclerview);
        // Waits for the adapter's private status field to match before counting rows, because a
        // tap's routing depends on that status.
        waitFor("KYC status", () -> r.getAdapter() != null && status.equals(field(r.getAdapter(), "status")));
        return list(v, R.id.recyclerview, rows);
    }

    private static void assertStarted(Class<?> type) {
        // Reads activities started from the application context. The flags must equal exactly
        // NEW_TASK plus CLEAR_TASK, so the app's task is replaced.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }

    private static ActDashboard home(String email, String password, String status) {
        ActDashboard d = dashboard(email, password).get();
        HomeFragment home = await(d, HomeFragment.class);
        // A null status means no KYC has been submitted, and "Yes" means it was approved. The
        // points text must also be filled, so both replies have landed.
        waitFor("KYC status", () -> Objects.equals(status, field(home, "Status")) && !text(home.getView(), R.id.tvTotalPoints).isEmpty());
        return d;
    }

    private static String totals(View v, int... more) {
        StringJoiner b = new StringJoiner(" ");
        // Six fixed totals always come first and the extra ids follow; for example "7 225 8 5 155
        // 70" becomes "7 225 8 5 155 70 150 50" with points and payout.
        for (int id : new int[]{R.id.tvTotalMembers, R.id.tvTotalMoney, R.id.tvTotalOrder, R.id.tvTodaysOrder, R.id.tvFirstCommision, R.id.tvSecondCommision}) b.add(text(v, id));
        for (int id : more) b.add(text(v, id));
        return b.toString();
    }

    private static String names(RecyclerView r, int... ids) {
        StringJoiner b = new StringJoiner("|");
        // Row-major: each row's ids in order, all joined by "|", so two ids give
        // "name|count|name|count".
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) for (int id : ids) b.add(text(row(r, i), id));
        return b.toString();
    }

    /** Binds a row's holder to another row, as a scrolled list does, and taps it. */
    private static void tapRebound(ActDashboard d, RecyclerView r, int from, int to) {
        RecyclerView.ViewHolder h = ((RecyclerView) lay(r)).findViewHolderForAdapterPosition(from);
        // Binds the holder created for position "from" to the data at "to", as recycling does, so
        // the click shows whether the row acts on its bound data.
        r.getAdapter().bindViewHolder(h, to);
        h.itemView.findViewById(R.id.llRefrence).performClick();
        // Runs any fragment transaction the click queued, so shown() reflects its result straight
        // away.
        d.getSupportFragmentManager().executePendingTransactions();
    }

    private static void pick(Fragment f, int image) {
        f.getView().findViewById(image).performClick();
        Intent pick = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri png = Uri.parse("android.resource://com.melsafen/" + R.drawable.location);
        // Answers the chooser with a drawable from the app as the picked image, delivered to the
        // fragment's host activity.
        shadowOf(f.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png));
    }

    private static void fill(Fragment f, String... values) {
        for (int i = 0; i < values.length; i++) ((EditText) f.getView().findViewById(KYC_FIELDS[i])).setText(values[i]);
    }

    /** Job 1: the KYC form sends the typed fields and picked images; the record shows in KYC details. */
    @Test
    public void kycFormSendsRecordShownInKycDetails() {
        ActDashboard d = home("ravi@example.com", "secret2", null);
        // Without approved KYC, the total-money tile opens the KYC form instead of the earnings
        // summary.
        d.findViewById(R.id.ll_layout_for_total_money).performClick();
        FragEarning form = await(d, FragEarning.class);
        fill(form, "Ravi Kumar", "1234567890", "Axis Bank", "Sadar", "UTIB0000001", "ABCDE1234F", "111122223333");
        pick(form, R.id.imgCancelledCheck);
        pick(form, R.id.imgPan);
        pick(form, R.id.imgAadhar);
        form.getView().findViewById(R.id.tvSubmit).performClick();
        // The form is submitted only after all seven fields and three images are set.
        waitForToast("KYC details submitted successfully. They will be approved by the admin.");

        drawer(d, "Profile");
        await(d, FragProfile.class).getView().findViewById(R.id.llKycDetails).performClick();
        ActKycDetails kyc = next(d, ActKycDetails.class);
        // The KYC details screen loads the record asynchronously, so the test waits for the holder
        // name.
        waitFor("KYC record", () -> text(kyc.getWindow().getDecorView(), R.id.tvholderName).equals("Ravi Kumar"));
        View v = kyc.getWindow().getDecorView();
        assertEquals("1234567890 Axis Bank Sadar UTIB0000001 ABCDE1234F 111122223333", String.join(" ", text(v, R.id.tvAccountNumber),
                text(v, R.id.tvBankName), text(v, R.id.tvbankBranch), text(v, R.id.tvIfscCode), text(v, R.id.tvPanNumber), text(v, R.id.tvAadharNumber)));
        // All three submitted images appear as thumbnails.
        for (int id : new int[]{R.id.imgCancelledCheck, R.id.imgPan, R.id.imgAadhar}) assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
        kyc.findViewById(R.id.imgPan).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 1: a missing field or image shows its message and sends nothing; no record shows the server's message. */
    @Test
    public void kycFormMissingFieldsShowTheirMessages() {
        ActDashboard d = home("ravi@example.com", "secret2", null);
        drawer(d, "Profile");
        await(d, FragProfile.class).getView().findViewById(R.id.llKycDetails).performClick();
        next(d, ActKycDetails.class);
        // Before any submission the details screen shows the server's not-found toast.
        waitForToast("KYC details not found");

        drawer(d, "Home");
        // The today's-orders tile also opens the KYC form for a user without approved KYC.
        await(d, HomeFragment.class).getView().findViewById(R.id.ll_layout_for_todays_orders).performClick();
        FragEarning form = await(d, FragEarning.class);
        View submit = form.getView().findViewById(R.id.tvSubmit);
        submit.performClick();
        waitForToast("Please enter account holder name");
        // Six values leave the Aadhaar field empty, so the submit stops at that check.
        fill(form, "Ravi Kumar", "1234567890", "Axis Bank", "Sadar", "UTIB0000001", "ABCDE1234F");
        submit.performClick();
        waitForToast("Please enter Aadhaar number");
        fill(form, "Ravi Kumar", "1234567890", "Axis Bank", "Sadar", "UTIB0000001", "ABCDE1234F", "111122223333");
        pick(form, R.id.imgCancelledCheck);
        form.getView().findViewById(R.id.imgPan).performClick();
        // The PAN chooser comes back cancelled with no data, so the form still has no PAN image
        // and stops at that check.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        submit.performClick();
        waitForToast("Please select PAN card image");
    }

    /** Job 2: an approved user's earnings show the server's totals and members; they open the members and points. */
    @Test
    public void earningsShowTotalsAndOpenMembersAndPoints() {
        // With approved KYC, the same tile opens the earnings summary instead of the form.
        ActDashboard d = home("asha@example.com", "secret1", "Yes");
        d.findViewById(R.id.ll_layout_for_total_money).performClick();
        FragMyEarningShow e = await(d, FragMyEarningShow.class);
        View v = e.getView();
        RecyclerView photos = list(v, R.id.recyclerPhotos, 3);
        assertEquals("7 225 8 5 155 70 150 50", totals(v, R.id.tvTotalPoints, R.id.tvTotalPayout));
        assertEquals("Ravi Kumar|Kiran Patil|Meera Joshi", names(photos, R.id.tvName));
        v.findViewById(R.id.tvViewAllMembers).performClick();
        list(await(d, FragReferences.class).getView(), R.id.recycleReference, 3);
        // Back returns from the references to the earnings summary, where the points row opens the
        // total points.
        d.onBackPressed();
        await(d, FragMyEarningShow.class).getView().findViewById(R.id.llTotalPoints).performClick();
        waitFor("points", () -> shown(d) instanceof FragTotalPoints && text(shown(d).getView(), R.id.tvTotalPoints).equals("150"));
    }

    /** Job 3: the points tile shows the user's points; Back returns Home. */
    @Test
    public void totalPointsShowTheUsersPoints() {
        // The account signed in with secret2 has 100 points.
        ActDashboard d = home("ravi@example.com", "secret2", null);
        d.findViewById(R.id.ll_layout_for_total_points).performClick();
        waitFor("points", () -> shown(d) instanceof FragTotalPoints && text(shown(d).getView(), R.id.tvTotalPoints).equals("100"));
        // Back from the points screen returns to Home.
        d.onBackPressed();
        await(d, HomeFragment.class);
    }

    /** Job 4: an earnings notification of an approved user opens the summary; its "view all members" shows the references on the dashboard. */
    @Test
    public void earningsSummaryFromNotificationOpensReferences() {
        // Keeps the controller so the dashboard can be stopped while the summary activity runs and
        // restarted after it.
        ActivityController<ActDashboard> c = dashboard("asha@example.com", "secret1");
        ActDashboard d = c.get();
        // Row 1 of the newest-first list is the commission notification; a tap starts the summary
        // activity.
        View earned = row(notifications(d, 5, "Yes"), 1);
        assertTrue(text(earned, R.id.tvNotification).startsWith("You have received"));
        earned.performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        // Pauses, saves state and stops the dashboard, as Android does when another activity
        // covers it.
        c.pause().saveInstanceState(new Bundle()).stop();
        ActMyEarningListShow e = Robolectric.buildActivity(ActMyEarningListShow.class, intent).setup().get();
        View v = e.getWindow().getDecorView();
        assertEquals("Ravi Kumar|Kiran Patil|Meera Joshi", names(list(v, R.id.recyclerPhotos, 3), R.id.tvName));
        // The summary activity shows the six common totals; it has no points or payout fields.
        assertEquals("7 225 8 5 155 70", totals(v));
        v.findViewById(R.id.tvViewAllMembers).performClick();
        // "View all members" finishes the summary. The dashboard, once restarted, shows the
        // references.
        assertTrue(e.isFinishing());
        c.restart().resume();
        list(await(d, FragReferences.class).getView(), R.id.recycleReference, 3);
        d.onBackPressed();
        await(d, HomeFragment.class);
    }

    /** Job 5: My Advertisers lists the first level; a member with children opens the next, Back climbs; the count opens the levels dialog. */
    @Test
    public void advertisersWalkTheReferralTree() {
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        drawer(d, "My Advertisers");
        // Commits each drawer switch right away, so the second My Advertisers open starts a new
        // fragment after Home has replaced the first.
        d.getSupportFragmentManager().executePendingTransactions();
        drawer(d, "Home");
        d.getSupportFragmentManager().executePendingTransactions();
        drawer(d, "My Advertisers");
        RecyclerView top = list(await(d, FragReferences.class).getView(), R.id.recycleReference, 3);
        assertEquals("Ravi Kumar|2|Kiran Patil|1|Meera Joshi|0", names(top, R.id.tvReferenceName, R.id.tvCount));
        // A member with no children has its count hidden, and tapping that row opens nothing.
        assertEquals(View.GONE, row(top, 2).findViewById(R.id.rlCount).getVisibility());
        row(top, 2).findViewById(R.id.llRefrence).performClick();
        row(top, 0).findViewById(R.id.llRefrence).performClick();
        RecyclerView ravi = list(await(d, FragReferenceChild.class).getView(), R.id.recycleReferenceChild, 2);
        // Opening a member's level sets the dashboard's title to that member's name.
        assertEquals("Ravi Kumar", d.getTitle().toString());
        assertEquals("Arjun Rao|1|Priya Nair|0", names(ravi, R.id.tvReferenceName, R.id.tvCount));
        row(ravi, 0).findViewById(R.id.llRefrence).performClick();
        // Waits until the shown fragment's view is no longer the first child level's list, that
        // is, until the next level is in place.
        waitFor("next level", () -> shown(d).getView() != null && shown(d).getView() != ravi);
        assertEquals("Divya Iyer|0", names(list(shown(d).getView(), R.id.recycleReferenceChild, 1), R.id.tvReferenceName, R.id.tvCount));
        d.onBackPressed();
        // Back pops one level and restores that level's title.
        waitFor("Ravi's level", () -> d.getTitle().toString().equals("Ravi Kumar") && shown(d).getView() != null);
        d.onBackPressed();
        FragReferences refs = await(d, FragReferences.class);
        // The levels dialog is filled when its reply arrives, so the test waits for its views
        // before tapping the count.
        waitFor("levels", () -> ((Dialog) field(refs, "dialog")).findViewById(R.id.tvLevelCount) != null);
        refs.getView().findViewById(R.id.tv_referalCount).performClick();
        Dialog levels = ShadowDialog.getLatestDialog();
        View v = levels.getWindow().getDecorView();
        // The level and member counts are shown with a leading space.
        assertEquals(" 3| 7", text(v, R.id.tvLevelCount) + "|" + text(v, R.id.tvMemberCount));
        assertEquals("Level 1|3|Level 2|3|Level 3|1", names(list(v, R.id.recycleSlabCount, 3), R.id.tvSlab, R.id.tvMember));
        levels.dismiss();
        d.onBackPressed();
        await(d, HomeFragment.class);
    }

    /** Job 6: the user's notifications, newest first; an order notification opens My Orders. */
    @Test
    public void notificationsListAndOpenOrders() {
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        RecyclerView r = notifications(d, 5, "Yes");
        assertEquals("Fresh Basket has received your request to process your order.|You have received Rs. 50 commission from your members' orders.|"
                + "Weekend sale: flat 10% off at Style Hub, Civil Lines.|Ravi Kumar has register by your referral code MEL1001.|"
                + "Welcome to Melsafen! Happy shopping from Team Trinity.", names(r, R.id.tvNotification));
        // The newest notification's date is today in dd-MM-yyyy form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(row(r, 0), R.id.tvDate));
        row(r, 0).performClick();
        // An order notification opens My Orders in the dashboard.
        await(d, FragOrder.class);
    }

    /** Job 6: a tap routes by the text; the earnings one opens the KYC form without approved KYC; none shows the not-found panel. */
    @Test
    public void notificationTapsRouteByText() {
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        // Row 3, a referral, opens the references.
        row(notifications(d, 5, "Yes"), 3).performClick();
        await(d, FragReferences.class);
        RecyclerView r = notifications(d, 5, "Yes");
        Fragment before = shown(d);
        row(r, 4).performClick();
        // Row 4, the welcome, replaces the list with a new notifications fragment, so the test
        // waits for a different instance.
        waitFor("new notifications", () -> shown(d) instanceof FragNotification && shown(d) != before);
        row(notifications(d, 5, "Yes"), 2).performClick();
        // Row 2, a sale, restarts the dashboard in a new task.
        assertStarted(ActDashboard.class);
        drawer(d, "Logout");
        assertStarted(ActLogin.class);

        ActDashboard ravi = dashboard("ravi@example.com", "secret2").get();
        // This account's KYC status is the empty string and it has one notification, the earnings
        // one, which opens the KYC form.
        row(notifications(ravi, 1, ""), 0).performClick();
        await(ravi, FragEarning.class);
        drawer(ravi, "Logout");
        assertStarted(ActLogin.class);

        ActDashboard kiran = dashboard("kiran@example.com", "secret4").get();
        drawer(kiran, "Notifications");
        View v = await(kiran, FragNotification.class).getView();
        // A user with no notifications sees the not-found panel, with the list hidden.
        waitFor("not found", () -> v.findViewById(R.id.rlDataNotFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.recyclerview).getVisibility());
    }

    /** Job 7: a push opened while signed in routes to its screen. */
    @Test
    public void pushOpenRoutesSignedInUser() {
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        // A push opened while signed in routes inside the running dashboard by its message text.
        OneSignal.deliver("Order", "Fresh Basket has received your request to process your order.", "");
        await(d, FragOrder.class);
    }

    /** Job 7: signed out a push opens sign-in; signed in each text routes as the handler says. */
    @Test
    public void pushOpenRoutesByText() {
        // Signed out, any push starts the sign-in screen.
        OneSignal.deliver("Hello", "Happy shopping from Team Trinity.", "");
        assertStarted(ActLogin.class);
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        OneSignal.deliver("Member", "Ravi Kumar has register by your referral code.", "");
        await(d, FragReferences.class);
        OneSignal.deliver("Hello", "Happy shopping from Team Trinity.", "");
        await(d, FragNotification.class);
        // Earnings and sale texts each restart the dashboard in a new task.
        OneSignal.deliver("Earning", "You have received Rs. 50 commission.", "");
        assertStarted(ActDashboard.class);
        OneSignal.deliver("Sale", "Weekend sale at Style Hub.", "");
        assertStarted(ActDashboard.class);
        // No further activity was started, so each push started at most the activities checked
        // above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 5: a recycled row rebound to a member without children opens nothing, at the first level and below. */
    @Test
    public void recycledAdvertiserRowsOpenOnlyTheirOwnChildren() {
        ActDashboard d = dashboard("asha@example.com", "secret1").get();
        drawer(d, "My Advertisers");
        RecyclerView top = list(await(d, FragReferences.class).getView(), R.id.recycleReference, 3);
        // The first row rebound to a member without children opens nothing, so the tap follows the
        // bound data.
        tapRebound(d, top, 0, 2);
        assertTrue(shown(d) instanceof FragReferences);
        // The second row rebound to the first member opens that member's children.
        tapRebound(d, top, 1, 0);
        Fragment ravi = await(d, FragReferenceChild.class);
        tapRebound(d, list(ravi.getView(), R.id.recycleReferenceChild, 2), 0, 1);
        // At the child level, a row rebound to a member without children also leaves the shown
        // fragment unchanged.
        assertEquals(ravi, shown(d));
    }

    /** My Advertisers left (for Home) before its replies land: no levels dialog (Asha), no message for a member without references (Priya). */
    @Test
    public void advertisersLeftBeforeTheirReplies() {
        for (String[] user : new String[][]{{"asha@example.com", "secret1"}, {"priya@example.com", "secret7"}}) {
            ActDashboard d = dashboard(user[0], user[1]).get();
            // Adds the advertisers fragment and at once replaces it with Home, so its replies
            // arrive after it has been left.
            d.addFragment(ActDashboard.withFlag(new FragReferences(), "FragReference"));
            d.getSupportFragmentManager().executePendingTransactions();
            d.addFragment(new HomeFragment());
            d.getSupportFragmentManager().executePendingTransactions();
            // The test asserts nothing beyond this wait: it passes when the late replies still let
            // Home's list load and logout run.
            waitFor("home", () -> ((RecyclerView) d.findViewById(R.id.recyclerview)).getAdapter() != null);
            drawer(d, "Logout");
        }
    }
}
