/*
 * Robolectric tests drive the signed-in dashboard's help screens: the contact form, the FAQ list
 * and the feedback form. Each test opens a screen from the drawer, types into it and clicks, then
 * asserts on its views, toasts and field errors. Replies arrive asynchronously, so checks wait on
 * view state or on a toast instead of asserting at once. The pickRetailer and tapGroup helpers
 * handle the two list-based pickers. The home helper puts Home in place before a left screen's
 * reply lands, to check that such late replies are harmless.
 */
package com.melsafen;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.melsafen.activities.ActDashboard;
import com.melsafen.fragments.FragContactUs;
import com.melsafen.fragments.FragFAQ;
import com.melsafen.fragments.FragFeedback;
import com.melsafen.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpJobsTest extends AppTestBase {

    /**
     * Shared by the offline test because the same text is expected twice: once when the screen
     * opens and again after Submit.
     */
    private static final String OFFLINE = "No Internet Connection, Please Check Your Internet Connection";

    /** Contact us: the server's details show; a sent form is thanked and cleared. */
    @Test
    public void contactUsShowsDetailsAndSendsMessage() {
        View v = open("Contact Us", FragContactUs.class);
        // Waits on one field only. The next two asserts assume the same reply has filled the link
        // and the location by the time the mobile number shows.
        waitFor("contact details", () -> text(v, R.id.mobile).equals("+91 712 255 0101"));
        assertEquals("www.melsafen.example", text(v, R.id.link));
        assertEquals("2nd Floor, Central Plaza, Sitabuldi, Nagpur 440012", text(v, R.id.tv_location));
        type(v, R.id.et_Name, "Asha");
        type(v, R.id.et_email, "asha@example.com");
        type(v, R.id.etAddress, "Where is my cashback?");
        v.findViewById(R.id.btn_submit).performClick();
        waitForToast("Thank you for contacting us. We will get back to you soon.");
        // Joining the three fields gives "" only if every one of them is empty, so one assert
        // checks that the whole form was cleared.
        assertEquals("", text(v, R.id.et_Name) + text(v, R.id.et_email) + text(v, R.id.etAddress));
    }

    /** Contact us: each empty field or a bad email gets its error, in screen order. */
    @Test
    public void contactUsFieldErrors() {
        View v = open("Contact Us", FragContactUs.class);
        // Each assertError presses Submit again. Filling the previous field first lets validation
        // pass it and stop at the next one, which is how the screen order is checked.
        assertError(v, R.id.et_Name, "Please Enter Full Name");
        type(v, R.id.et_Name, "Asha");
        assertError(v, R.id.et_email, "Please Enter Email Address");
        // An address with no domain suffix must fail as invalid rather than as empty.
        type(v, R.id.et_email, "asha@example");
        assertError(v, R.id.et_email, "Please Enter valid email");
        type(v, R.id.et_email, "asha@example.com");
        assertError(v, R.id.etAddress, "Please Enter Message");
        // A failed submit leaves earlier input in place.
        assertEquals("Asha", text(v, R.id.et_Name));
    }

    /** Contact us offline: no details and no sending, only the no-connection message; the form is kept. */
    @Test
    public void contactUsOffline() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the shadow connectivity state that the screen reads. The offline toast expected
        // on opening depends on this change.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        View v = open(d, "Contact Us", FragContactUs.class);
        waitForToast(OFFLINE);
        type(v, R.id.et_Name, "Asha");
        type(v, R.id.et_email, "asha@example.com");
        type(v, R.id.etAddress, "Hello");
        v.findViewById(R.id.btn_submit).performClick();
        // The first toast came on opening, so a count of two means Submit produced its own toast;
        // the next assert checks it carried the same offline text.
        waitFor("second toast", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // An empty mobile field shows the details were never loaded, and the kept message shows
        // the form was not cleared.
        assertEquals("", text(v, R.id.mobile));
        assertEquals("Hello", text(v, R.id.etAddress));
    }

    /** FAQ: the server's questions, each opening to its answer, one open at a time. */
    @Test
    public void faqOpensOneAnswerAtATime() {
        View v = open("FAQ", FragFAQ.class);
        ExpandableListView lv = v.findViewById(R.id.lvExp);
        waitFor("FAQs", () -> lv.getExpandableListAdapter() != null);
        // Only group 0's question is read before any group is expanded, when child view 0 is that
        // group's header.
        assertEquals(4, lv.getExpandableListAdapter().getGroupCount());
        assertEquals("How do I earn money with Melsafen?", text(lv.getChildAt(0), R.id.tvQuestion));
        tapGroup(lv, 1);
        // Once group 1 is expanded, the flat list is group 0, group 1, then group 1's answer, so
        // child view 2 holds that answer.
        assertTrue(lv.isGroupExpanded(1));
        assertEquals("Commissions are paid to the bank account of your approved KYC at the start of every month.",
                text(lv.getChildAt(2), R.id.tvAnswer));
        tapGroup(lv, 3);
        // Opening group 3 must close group 1. The flat list then becomes groups 0 to 3 followed by
        // group 3's answer, so views 3 and 4 hold its question and its answer.
        assertFalse(lv.isGroupExpanded(1));
        assertTrue(lv.isGroupExpanded(3));
        assertEquals("How do I place an order?", text(lv.getChildAt(3), R.id.tvQuestion));
        assertTrue(text(lv.getChildAt(4), R.id.tvAnswer).startsWith("Pick a category"));
    }

    /** Feedback: the session's details show; the picked retailer's feedback is stored and the form clears. */
    @Test
    public void feedbackIsSentForPickedRetailer() {
        View v = open("Feedback", FragFeedback.class);
        // The three session fields are joined with '|' so that a failure shows which of them
        // differs.
        assertEquals("Asha|asha@example.com|9876500001",
                text(v, R.id.editName) + "|" + text(v, R.id.editEmail) + "|" + text(v, R.id.editMobile));
        pickRetailer(v, 2, "Daily Dairy");
        type(v, R.id.etAddress, "Fresh milk every day, thanks!");
        v.findViewById(R.id.tvSubmit).performClick();
        waitForToast("Thank you for your feedback on Daily Dairy");
        // The retailer and the text are cleared, while the session fields stay (the name is
        // checked next).
        assertEquals("", text(v, R.id.editRetailer) + text(v, R.id.etAddress));
        assertEquals("Asha", text(v, R.id.editName));
    }

    /** Feedback: no retailer, then no feedback text, each shows its message. */
    @Test
    public void feedbackNeedsRetailerAndText() {
        View v = open("Feedback", FragFeedback.class);
        // Submitting with nothing picked must stop at the retailer check before the empty feedback
        // text is looked at.
        v.findViewById(R.id.tvSubmit).performClick();
        waitForToast("Please select retailers");
        pickRetailer(v, 7, "Bake House");
        v.findViewById(R.id.tvSubmit).performClick();
        waitForToast("Please enter feedback");
    }

    /** Replies that land after the screen was left (for Home): Feedback's retailer list, a sent feedback, a sent contact message. */
    @Test
    public void repliesAfterLeavingAreIgnored() {
        // There is no assert here: the test passes as long as no reply arriving after Home
        // replaced its screen fails the test with an exception.
        ActDashboard d = signIn("asha@example.com", "secret1");
        d.addFragment(ActDashboard.withFlag(new FragFeedback(), "FragFeedback"));
        home(d);
        View v = open(d, "Feedback", FragFeedback.class);
        pickRetailer(v, 2, "Daily Dairy");
        type(v, R.id.etAddress, "Thanks");
        // Submit is pressed and Home is shown straight away, before the feedback reply lands.
        v.findViewById(R.id.tvSubmit).performClick();
        home(d);
        v = open(d, "Contact Us", FragContactUs.class);
        type(v, R.id.et_Name, "Asha");
        type(v, R.id.et_email, "asha@example.com");
        type(v, R.id.etAddress, "Hi");
        v.findViewById(R.id.btn_submit).performClick();
        home(d);
    }

    /** Shows Home before a reply lands, and waits for Home's own reply, which comes after the left screen's. */
    private static void home(ActDashboard d) {
        // Runs any queued transaction first, so Home's transaction comes after the screen change
        // already pending.
        d.getSupportFragmentManager().executePendingTransactions();
        d.addFragment(new HomeFragment());
        d.getSupportFragmentManager().executePendingTransactions();
        waitFor("home", () -> ((RecyclerView) d.findViewById(R.id.recyclerview)).getAdapter() != null);
    }

    private static View open(String item, Class<? extends Fragment> type) {
        // Each call signs in again and opens the screen from a fresh dashboard.
        return open(signIn("asha@example.com", "secret1"), item, type);
    }

    private static View open(ActDashboard d, String item, Class<? extends Fragment> type) {
        drawer(d, item);
        // The drawer's change is asynchronous, so this waits until the shown fragment is of the
        // requested class before taking its view.
        waitFor(item, () -> type.isInstance(shown(d)));
        return shown(d).getView();
    }

    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    private static void assertError(View v, int id, String error) {
        // Always presses the contact form's Submit, so it only fits that screen. String.valueOf
        // turns a missing error into the text "null", which then fails the comparison with a
        // readable message.
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals(error, String.valueOf(((EditText) v.findViewById(id)).getError()));
    }

    private static void tapGroup(ExpandableListView lv, int group) {
        // Turns the group index into its flat list position, which counts the expanded children of
        // earlier groups. For example, with group 1 open, group 3 sits at flat position 4.
        int pos = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt takes an index among the visible views, so the first visible position is
        // subtracted.
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, group);
        // Runs the queued main-thread work so the expansion is applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickRetailer(View v, int row, String name) {
        View field = v.findViewById(R.id.editRetailer);
        // A one-element array lets the lambda store the dialog it found, since captured locals
        // must be effectively final.
        Dialog[] dlg = new Dialog[1];
        // The picker can open before its retailer list is ready. A dialog without the list is
        // dismissed and the field is clicked again until a dialog with the list appears.
        waitFor("retailer picker", () -> {
            field.performClick();
            dlg[0] = ShadowDialog.getLatestDialog();
            if (dlg[0].findViewById(R.id.recycleRetailer) != null) return true;
            dlg[0].dismiss();
            return false;
        });
        RecyclerView rv = dlg[0].findViewById(R.id.recycleRetailer);
        // Rows bind asynchronously; waiting for the holder at the requested position avoids
        // reading a row that is not yet laid out.
        waitFor("retailer rows", () -> rv.findViewHolderForAdapterPosition(row) != null);
        View r = rv.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(name, text(r, R.id.tvtextName));
        r.performClick();
        // Picking a row must close the picker and copy the name into the field.
        assertFalse(dlg[0].isShowing());
        assertEquals(name, text(v, R.id.editRetailer));
    }
}
