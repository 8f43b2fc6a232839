/*
 * Robolectric tests for the shopping flows. They cover Home's counters and tiles, the path from
 * category to sub-category to retailer list, and retailer rows (details, dialer, directions,
 * ordering). They also cover store reviews, the address map, toolbar search and My Orders. A
 * Geocoder shadow returns whatever single address was last set with place and records whether it
 * ran on the main thread; both values are static, so every test starts from the default set in the
 * @Before method. The helpers chain together: retailers goes through home and the sub-category
 * grid, settle waits out the latest dialog after each request, and rows and seen flatten a list's
 * text and visibility into strings so one assert checks a whole screen. Several tests rebind a
 * recycled holder before a reply lands, to check that replies update only the row they belong to.
 */
package com.melsafen;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActDetail;
import com.melsafen.activities.ActLogin;
import com.melsafen.activities.ActMapActivity;
import com.melsafen.activities.ActOtp;
import com.melsafen.activities.ActRetailers;
import com.melsafen.fragments.FragMyEarningShow;
import com.melsafen.fragments.FragRetailerList;
import com.melsafen.fragments.FragSearch;
import com.melsafen.fragments.FragSubCategoriese;
import com.melsafen.fragments.FragTotalPoints;
import com.melsafen.model.ModRetailerList;
import com.melsafen.model.ModSubCategoryList;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.home.HomeFragment;
import com.melsafen.ui.send.FragEarning;
import com.melsafen.ui.tools.FragReferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ShoppingJobsTest.Places.class)
public class ShoppingJobsTest extends AppTestBase {

    /** The platform geocoder, which has no backend here: it finds the one place set, for any position or name, and notes a call on the main thread. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The one address every lookup returns; when it is null, every lookup returns an empty
         * list.
         */
        static Address at;
        static boolean onMain;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // ORed in, so a later background call cannot clear an earlier main-thread one.
            onMain |= Looper.myLooper() == Looper.getMainLooper();
            List<Address> l = new ArrayList<>();
            // The max argument is ignored; the list always has one entry or none.
            if (at != null) l.add(at);
            return l;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The name is ignored, so a name search finds the same place as a position lookup and
            // is also recorded in onMain.
            return getFromLocation(0, 0, max);
        }
    }

    @Before
    public void place() {
        place("Sitabuldi Main Road, Nagpur", 21.1466, 79.0849);
        // Reset because the static flag would otherwise carry a main-thread call over from an
        // earlier test.
        Places.onMain = false;
    }

    private static void place(String line, double lat, double lng) {
        // Creates a new Address on each call instead of editing the previous one.
        Places.at = new Address(Locale.US);
        Places.at.setAddressLine(0, line);
        Places.at.setLatitude(lat);
        Places.at.setLongitude(lng);
    }

    private static void settle() {
        // Captured before waiting, so only the dialog showing at call time is watched. If there is
        // no dialog, or it has already closed, this returns at once.
        Dialog p = ShadowDialog.getLatestDialog();
        waitFor("reply", () -> p == null || !p.isShowing());
    }

    /**
     * The newest dialog must be the support AlertDialog asking the question, or the cast fails.
     * settle then waits for any dialog that the answer opens.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Yes to the question, with the row's holder bound to another row (as in a scrolled list) before the reply. */
    private static void yesThenRebind(RecyclerView list, RecyclerView.ViewHolder h, int to) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rebinding before the looper runs means the holder shows a different row by the time the
        // reply is processed.
        list.getAdapter().bindViewHolder(h, to);
        // Queued main-thread work runs only after the rebind, which fixes that order.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    private static int count(View list) {
        // A list with no adapter yet counts as empty, so rows gives "" instead of throwing before
        // data loads.
        return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static HomeFragment home(ActDashboard d) {
        // Waits for both Home and its category list, since the fragment is shown before its reply
        // fills the list.
        waitFor("home", () -> shown(d) instanceof HomeFragment && count(d.findViewById(R.id.recyclerview)) > 0);
        settle();
        return (HomeFragment) shown(d);
    }

    private static View orders(ActDashboard d) {
        drawer(d, "My Orders");
        // Waits for the orders request before the list view is returned.
        settle();
        return d.findViewById(R.id.recyclerview_one);
    }

    private static ActRetailers retailers(ActDashboard d, int cat, int sub) {
        // cat is a category row index on Home, and sub is a cell index in the sub-category grid.
        row(home(d).getView().findViewById(R.id.recyclerview), cat).findViewById(R.id.card).performClick();
        GridView[] g = {null};
        // The grid is stored from inside the condition, so finding it and checking its adapter
        // happen in one step.
        waitFor("sub-categories", () -> shown(d) instanceof FragSubCategoriese
                && (g[0] = shown(d).getView().findViewById(R.id.gridTableNo)) != null && g[0].getAdapter() != null);
        assertEquals("Sub Categories", d.getTitle());
        ((GridView) lay(g[0])).getChildAt(sub).performClick();
        ActRetailers r = next(d, ActRetailers.class);
        settle();
        // The address line is filled even when geocoding finds nothing (it then shows a waiting
        // text), so this also returns in that case.
        waitFor("address", () -> ((TextView) r.findViewById(R.id.EditAddress)).length() > 0);
        return r;
    }

    private static String rows(View list, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Texts within a row are separated by a space and each row ends with ';'. For example,
            // two ids over two rows give "a1 b1;a2 b2;".
            for (int id : ids) s.append(text(row(list, i), id)).append(id == ids[ids.length - 1] ? ";" : " ");
        }
        return s.toString();
    }

    private static String seen(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        // One sign per id, in order: '+' when VISIBLE, '-' for INVISIBLE or GONE. For example,
        // "-+" means only the second view shows.
        for (int id : ids) s.append(root.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-");
        return s.toString();
    }

    private static ActDetail detail(ActRetailers r, View row) {
        row.findViewById(R.id.storeName).performClick();
        ActDetail a = next(r, ActDetail.class);
        settle();
        return a;
    }

    private static String kyc(HomeFragment h) {
        // Reads the fragment's private "Status" field by reflection; the tile test waits for it to
        // be "Yes".
        return (String) field(h, "Status");
    }

    /** Home: counters, one slide per banner even after a second resume, the category grid, and the tiles' screens (earnings by KYC status). */
    @Test
    public void homeShowsCountersSlidesCategoriesAndOpensTiles() {
        signIn("asha@example.com", "secret1");
        // The dashboard is built from the intent a freshly set-up login screen starts, and its
        // ActivityController is kept so the lifecycle can be cycled below.
        ActivityController<ActDashboard> c = Robolectric.buildActivity(ActDashboard.class,
                shadowOf(Robolectric.buildActivity(ActLogin.class).setup().get()).getNextStartedActivity()).setup();
        ActDashboard d = c.get();
        View v = home(d).getView();
        assertEquals("7 155 3 150 70", text(v, R.id.tvTotalAdvertise) + " " + text(v, R.id.tvTotalMoney) + " "
                + text(v, R.id.tvTotalOrder) + " " + text(v, R.id.tvTotalPoints) + " " + text(v, R.id.tvSecondCommision));
        assertEquals("Grocery;Electronics;Fashion;", rows(v.findViewById(R.id.recyclerview), R.id.tvCategoryName));
        // The pager indicator has one child per slide. The same count after the pause-to-resume
        // cycle shows that resuming does not add the slides again.
        assertEquals(3, home(d).imageSlider.getPagerIndicator().getChildCount());
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals(3, home(d).imageSlider.getPagerIndicator().getChildCount());
        // Each pair is a tile id and the fragment class it must open; the last two tiles both lead
        // to the earnings screen.
        Object[][] tiles = {{R.id.ll_layout_for_total_member, FragReferences.class}, {R.id.ll_layout_for_total_orders, FragOrder.class},
                {R.id.ll_layout_for_total_points, FragTotalPoints.class}, {R.id.ll_layout_for_total_money, FragMyEarningShow.class},
                {R.id.ll_layout_for_todays_orders, FragMyEarningShow.class}};
        for (Object[] t : tiles) {
            HomeFragment h = home(d);
            // Earnings tiles are routed by KYC status, so each click waits until the status has
            // loaded as "Yes".
            waitFor("KYC status", () -> "Yes".equals(kyc(h)));
            h.getView().findViewById((Integer) t[0]).performClick();
            waitFor(t[1].toString(), () -> ((Class<?>) t[1]).isInstance(shown(d)));
            // Going back returns to Home for the next tile.
            d.onBackPressed();
        }
        drawer(d, "Logout");
        settle();
        // The second account's money tile must open the KYC form instead of the earnings screen.
        ActDashboard ravi = signIn("ravi@example.com", "secret2");
        home(ravi).getView().findViewById(R.id.ll_layout_for_total_money).performClick();
        waitFor("KYC form", () -> shown(ravi) instanceof FragEarning);
    }

    /** Category tile -> sub-category grid -> that sub-category's retailers with distances; search text narrows them; none found shows the panel. */
    @Test
    public void categoryLeadsToRetailersThatSearchNarrows() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        ActRetailers r = retailers(d, 0, 1);
        GridView g = shown(d).getView().findViewById(R.id.gridTableNo);
        // PrdCatId is a static field holding the picked category's id; it is read together with
        // the grid's first two names.
        assertEquals("1 Fruits & Vegetables|Dairy & Bakery", FragSubCategoriese.PrdCatId + " " + text(g.getChildAt(0), R.id.tvSubCatName) + "|" + text(g.getChildAt(1), R.id.tvSubCatName));
        View v = r.getWindow().getDecorView(), list = r.findViewById(R.id.recycler_view);
        // Each row's distance appears right after its name.
        assertEquals("Retailers|Dairy & Bakery|Sitabuldi Main Road, Nagpur|Daily Dairy 1.9 km;Bake House 6.3 km;", r.getTitle() + "|"
                + text(v, R.id.tvSubCatName) + "|" + text(v, R.id.EditAddress) + "|" + rows(list, R.id.storeName, R.id.tvDistance));
        SearchView s = r.findViewById(R.id.seachMenuitems);
        // Passing false sets the text without submitting, so the list narrows on the text change
        // alone.
        s.setQuery("bake", false);
        settle();
        // One match remains and the not-found panel is hidden.
        assertEquals("Bake House;-", rows(list, R.id.storeName) + seen(v, R.id.rlDataNotFound));
        s.setQuery("zzz", false);
        settle();
        // With no match, the panel is shown.
        assertEquals("+", seen(v, R.id.rlDataNotFound));
        // Going back on the dashboard must still lead to Home with its categories loaded.
        d.onBackPressed();
        home(d);
    }

    /** A retailer row: details, dialer, directions to the geocoded address, and the cart (after Yes) placing an order shown as processing and in My orders. */
    @Test
    public void retailerRowOpensDetailsDialsDirectsAndOrders() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        ActRetailers r = retailers(d, 0, 1);
        View bake = row(r.findViewById(R.id.recycler_view), 1);
        // The main card's intent is checked without running the details screen; the seller id
        // travels as an extra.
        bake.findViewById(R.id.llMainCard).performClick();
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(ActDetail.class.getName() + " 108", i.getComponent().getClassName() + " " + i.getStringExtra("sellerId"));
        // The phone icon must start a dial intent, not place the call.
        bake.findViewById(R.id.imageCall).performClick();
        i = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9822000108", i.getAction() + " " + i.getData());
        // The geocoded place is changed first, so the directions link must carry the coordinates
        // the geocoder returns for the row.
        place("Manish Nagar, Nagpur", 21.09, 79.08);
        bake.findViewById(R.id.tvDirection).performClick();
        // Geocoding runs off the main thread, so the intent only appears later. onMain in the same
        // assert checks that the lookup never ran on the main thread.
        waitFor("directions", () -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=21.09,79.08&travelmode=driving false",
                shadowOf(r).getNextStartedActivity().getDataString() + " " + Places.onMain);
        bake.findViewById(R.id.imageCart).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to process your order with Bake House", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Answering No closes the question with nothing ordered, so the cart stays and no
        // processing label shows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("-+", seen(bake, R.id.tvProcessing, R.id.imageCart));
        bake.findViewById(R.id.imageCart).performClick();
        yes();
        waitForToast("Your order is processing ! Please check your orders..");
        // After Yes, the row swaps the cart for the processing label.
        assertEquals("+-", seen(bake, R.id.tvProcessing, R.id.imageCart));
        View o = orders(d);
        // The new order heads My Orders and offers delete.
        assertEquals("Bake House;Fresh Basket;Daily Dairy;Style Hub;", rows(o, R.id.tv_store));
        assertEquals("+", seen(row(o, 0), R.id.tvDelete));
    }

    /** Retailer rows by order and store status (processing, closed), a closed store's details, and an address the geocoder can't find. */
    @Test
    public void retailerRowsFollowOrderAndStoreStatus() {
        // With no address set, every lookup is empty.
        Places.at = null;
        ActRetailers r = retailers(signIn("asha@example.com", "secret1"), 0, 0);
        View list = r.findViewById(R.id.recycler_view), fresh = row(list, 0), green = row(list, 1);
        assertEquals("Waiting for Location|Fresh Basket;Green Grocers;", text(r.getWindow().getDecorView(), R.id.EditAddress) + "|" + rows(list, R.id.storeName));
        // Row 0 is open and processing, with its cart hidden. Row 1 is closed and not processing,
        // with its cart hidden too.
        assertEquals("+-+-", seen(fresh, R.id.storeStatus, R.id.storeStatusClose, R.id.tvProcessing, R.id.imageCart));
        assertEquals("-+--", seen(green, R.id.storeStatus, R.id.storeStatusClose, R.id.tvProcessing, R.id.imageCart));
        green.findViewById(R.id.tvDirection).performClick();
        // A failed geocode must block directions with this toast.
        waitForToast("Location is incorrect you can not procced");
        View v = detail(r, green).getWindow().getDecorView();
        assertEquals("Green Grocers Close 0", text(v, R.id.tvName) + " " + text(v, R.id.tvSoreStatusClose) + " " + text(v, R.id.tvRateCount));
        // A closed store's details show only the closed label and no review list, with a rating
        // count of zero.
        assertEquals("-+-", seen(v, R.id.tvSoreStatus, R.id.tvSoreStatusClose, R.id.tvCustomerRevies));
    }

    /** Store details: slider, open status, reviews; a review needs a rating, and a posted one is listed on the next visit. */
    @Test
    public void storeDetailsShowReviewsAndTakeANewOne() {
        ActRetailers r = retailers(signIn("asha@example.com", "secret1"), 0, 1);
        View bake = row(r.findViewById(R.id.recycler_view), 1);
        ActDetail a = detail(r, bake);
        View v = a.getWindow().getDecorView();
        assertEquals("Store Details|Bake House|Open|Manish Nagar, Nagpur|1|++-", a.getTitle() + "|" + text(v, R.id.tvName) + "|"
                + text(v, R.id.tvSoreStatus) + "|" + text(v, R.id.tvAdress) + "|" + text(v, R.id.tvRateCount) + "|"
                + seen(v, R.id.rlSlider, R.id.tvSoreStatus, R.id.tvSoreStatusClose));
        // This store's slider has two images.
        assertEquals(2, a.imageSlider.getPagerIndicator().getChildCount());
        assertEquals("Meera Joshi Best chocolate cake in town.;", rows(v.findViewById(R.id.recycleReviews), R.id.tvCustName, R.id.tvComment));
        a.findViewById(R.id.tvSubmit).performClick();
        // Submitting without stars is refused.
        waitForToast("Please select rating");
        RatingBar stars = a.findViewById(R.id.rating);
        stars.setRating(4);
        ((EditText) a.findViewById(R.id.EditReviews)).setText("Lovely fresh bread");
        a.findViewById(R.id.tvSubmit).performClick();
        settle();
        waitForToast("Thank you for your review");
        // After posting, the stars reset to 0 and the text clears.
        assertEquals("0.0|", stars.getRating() + "|" + text(v, R.id.EditReviews));
        v = detail(r, bake).getWindow().getDecorView();
        // Revisiting shows the count up by one and the new review listed first.
        assertEquals("2|Asha Verma Lovely fresh bread;Meera Joshi Best chocolate cake in town.;", text(v, R.id.tvRateCount) + "|"
                + rows(v.findViewById(R.id.recycleReviews), R.id.tvCustName, R.id.tvComment));
        // A delta of 0 means the listed review must keep exactly the four stars given.
        assertEquals(4f, ((RatingBar) row(v.findViewById(R.id.recycleReviews), 0).findViewById(R.id.RatingBar)).getRating(), 0);
    }

    /** Map from the retailer screen's address line: it shows the device position, the search centers it on the typed place; Confirm needs an address and opens the retailers at it. */
    @Test
    public void mapPicksTheAddressOfTheRetailerList() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.15);
        here.setLongitude(79.09);
        // The permission and the last known GPS position are set before any screen opens, so the
        // map can center there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActRetailers r = retailers(signIn("asha@example.com", "secret1"), 0, 1);
        r.findViewById(R.id.EditAddress).performClick();
        ActMapActivity m = next(r, ActMapActivity.class);
        settle();
        ViewGroup map = (ViewGroup) m.getSupportFragmentManager().findFragmentById(R.id.host_map).getView();
        // The map view's first child reports the camera and the marker as text; both must be at
        // the device position.
        assertEquals("Map\nCamera: 21.15, 79.09 (zoom 8.0)\nMarker: 21.15, 79.09", ((TextView) map.getChildAt(0)).getText().toString());
        m.findViewById(R.id.tvConfirm).performClick();
        // Confirm with no address typed is refused.
        waitForToast("Please Enter Address");
        m.findViewById(R.id.imagesearch).performClick();
        // A search with an empty field fills it from the geocoder, which returns the current
        // shared place.
        assertEquals("Sitabuldi Main Road, Nagpur", text(map.getRootView(), R.id.tvAutocomplte));
        ((EditText) m.findViewById(R.id.tvAutocomplte)).setText("Dharampeth, Nagpur");
        // Set after typing, so the second search centers on these coordinates.
        place("Dharampeth, Nagpur", 21.138, 79.064);
        m.findViewById(R.id.imagesearch).performClick();
        // mMap is a static field on the activity.
        assertEquals(21.138, ActMapActivity.mMap.getCameraPosition().target.latitude, 0);
        m.findViewById(R.id.tvConfirm).performClick();
        ActRetailers there = next(m, ActRetailers.class);
        settle();
        View v = there.getWindow().getDecorView();
        // Confirm finishes the map and opens a new retailer list for the same sub-category at the
        // picked address.
        assertTrue(m.isFinishing());
        assertEquals("Dairy & Bakery|Dharampeth, Nagpur|Daily Dairy;Bake House;", text(v, R.id.tvSubCatName) + "|"
                + text(v, R.id.EditAddress) + "|" + rows(v.findViewById(R.id.recycler_view), R.id.storeName));
    }

    /** Toolbar search: a query lists matching retailers grouped by sub-category; a result opens its category's retailers; no match shows the panel. */
    @Test
    public void toolbarSearchGroupsRetailersAndOpensOne() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        home(d);
        shadowOf(d).clickMenuItem(R.id.action_search);
        waitFor("search", () -> shown(d) instanceof FragSearch);
        SearchView s = d.findViewById(R.id.searchView);
        // Passing true submits the query.
        s.setQuery("zzz", true);
        settle();
        assertEquals("Search +", d.getTitle() + " " + seen(shown(d).getView(), R.id.rlDataNotFound));
        s.setQuery("sa", true);
        settle();
        // groups is the outer list of sub-categories, and each of its rows holds its own nested
        // retailer list.
        View groups = d.findViewById(R.id.recycleSearchList), women = row(groups, 1).findViewById(R.id.recycleSearch);
        assertEquals("Dairy & Bakery;Women's Wear;", rows(groups, R.id.tvSubCatName));
        assertEquals("Daily Dairy 1.9 km Mahesh Wankhede;", rows(row(groups, 0).findViewById(R.id.recycleSearch), R.id.storeName, R.id.tvDistance, R.id.tvSellerName));
        assertEquals("Saree Palace Itwari, Nagpur;", rows(women, R.id.storeName, R.id.tvAdress));
        row(women, 0).performClick();
        ActRetailers r = next(d, ActRetailers.class);
        settle();
        // Opening a result sets the static category id and lists only that sub-category's
        // retailers.
        assertEquals("3 Women's Wear|Saree Palace;", FragSubCategoriese.PrdCatId + " " + text(r.getWindow().getDecorView(), R.id.tvSubCatName)
                + "|" + rows(r.findViewById(R.id.recycler_view), R.id.storeName));
        d.onBackPressed();
        home(d);
    }

    /** My orders: each card by its status, its lines on a tap; a Pending one deleted after Yes; a Process one confirmed, Done on the server too. */
    @Test
    public void myOrdersShowStatusLinesAndDeleteAndConfirm() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        View o = orders(d);
        assertEquals("My Orders|Fresh Basket Grocery;Daily Dairy Grocery;Style Hub Fashion;", d.getTitle() + "|" + rows(o, R.id.tv_store, R.id.tvCategory));
        // Badge order: delete for pending, then processing, then done.
        int[] badges = {R.id.tvDelete, R.id.tvProcessing, R.id.tvDone};
        // Each card shows one badge for its status.
        assertEquals("+--|-+-|--+", seen(row(o, 0), badges) + "|" + seen(row(o, 1), badges) + "|" + seen(row(o, 2), badges));
        assertEquals("Rs. 400 Rs. 30 Rs. 450", text(row(o, 1), R.id.tvpaidAmount) + " " + text(row(o, 1), R.id.tvDiscount) + " " + text(row(o, 1), R.id.tv_totalamount));
        // Tapping a card shows its order lines.
        row(o, 1).performClick();
        View lines = row(o, 1).findViewById(R.id.recycleSubCategoryList);
        assertEquals("+Dairy & Bakery 300;Fruits & Vegetables 150;", seen(row(o, 1), R.id.recycleSubCategoryList) + rows(lines, R.id.tvSubCatName, R.id.tvAmount));
        row(o, 0).findViewById(R.id.tvDelete).performClick();
        yes();
        waitForToast("Order deleted successfully");
        // The deleted card is gone and two remain, so the not-found panel stays hidden.
        assertEquals("Daily Dairy;Style Hub;-", rows(o, R.id.tv_store) + seen(d.findViewById(R.id.fragment_container), R.id.rlDataNotFound));
        // The former row 1 is now row 0; confirming it after Yes turns it Done.
        row(o, 0).findViewById(R.id.tvProcessing).performClick();
        yes();
        waitForToast("Order confirmed successfully");
        assertEquals("--+", seen(row(o, 0), badges));
        // Reloading the list shows that Done came from the server, not only from the local card.
        o = orders(d);
        assertEquals("Daily Dairy;Style Hub;--+", rows(o, R.id.tv_store) + seen(row(o, 0), badges));
    }

    /** A customer's last order deleted (only after Yes) leaves the not-found panel, as before the first order. */
    @Test
    public void deletingTheLastOrderShowsNotFound() {
        ActLogin l = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((EditText) l.findViewById(R.id.et_email)).setText("neha@example.com");
        ((EditText) l.findViewById(R.id.et_password)).setText("secret3");
        l.findViewById(R.id.tvSignin).performClick();
        waitFor("sign-in", l::isFinishing);
        ActOtp otp = next(l, ActOtp.class);
        ((EditText) otp.findViewById(R.id.alv_et_otp)).setText("1234");
        // Advances the main looper clock so that main-thread work delayed by up to two seconds
        // runs before Send is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        otp.findViewById(R.id.tvSend).performClick();
        waitFor("OTP", otp::isFinishing);
        ActDashboard d = next(otp, ActDashboard.class);
        View panel = d.findViewById(R.id.fragment_container);
        orders(d);
        // There are no orders yet, so the panel shows.
        assertEquals("+", seen(panel, R.id.rlDataNotFound));
        d.onBackPressed();
        // Places one order from a retailer row and accepts it.
        row(retailers(d, 0, 1).findViewById(R.id.recycler_view), 1).findViewById(R.id.imageCart).performClick();
        yes();
        View o = orders(d);
        row(o, 0).findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Answering No keeps the only order, and the panel stays hidden.
        assertEquals("Daily Dairy;-", rows(o, R.id.tv_store) + seen(panel, R.id.rlDataNotFound));
        row(o, 0).findViewById(R.id.tvDelete).performClick();
        yes();
        waitForToast("Order deleted successfully");
        // rows gives "" for the empty list, so "+" alone means no cards are left and the panel is
        // shown.
        assertEquals("+", rows(o, R.id.tv_store) + seen(panel, R.id.rlDataNotFound));
    }

    /** Map with GPS alone and no location permission asks for no updates and opens at the defaults; with it, its listener goes with the screen. */
    @Test
    public void mapWithoutPermissionThenListenerGoesWithScreen() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS stays the only enabled provider, and both location permissions are denied.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(ActMapActivity.class).setup();
        settle();
        // With no position available, the camera opens at the default latitude.
        assertEquals(21.1458, ActMapActivity.mMap.getCameraPosition().target.latitude, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ActMapActivity> c = Robolectric.buildActivity(ActMapActivity.class).setup();
        // With fine location granted, the screen registers exactly one listener, and destroying it
        // must remove that listener.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** A retailer row's holder rebound before the order's reply: only the ordering row shows the order, also when bound again. */
    @Test
    public void recycledRetailerRowShowsOnlyItsOwnOrder() {
        RecyclerView list = (RecyclerView) lay(retailers(signIn("ravi@example.com", "secret2"), 0, 1).findViewById(R.id.recycler_view));
        // The holder for row 1, whose order will be placed.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(1);
        h.itemView.findViewById(R.id.imageCart).performClick();
        yesThenRebind(list, h, 0);
        // Bound to row 0 when the reply lands, the holder must show that row's own cart state.
        assertEquals("Daily Dairy -+", text(h.itemView, R.id.storeName) + " " + seen(h.itemView, R.id.tvProcessing, R.id.imageCart));
        list.getAdapter().bindViewHolder(h, 1);
        // Bound back to row 1, it shows the order that was placed.
        assertEquals("Bake House +-", text(h.itemView, R.id.storeName) + " " + seen(h.itemView, R.id.tvProcessing, R.id.imageCart));
    }

    /** A search group's holder rebound to a sub-category without retailers lists none. */
    @Test
    public void recycledSearchGroupListsOnlyItsRetailers() {
        ActDashboard d = signIn("asha@example.com", "secret1");
        home(d);
        shadowOf(d).clickMenuItem(R.id.action_search);
        waitFor("search", () -> shown(d) instanceof FragSearch);
        ((SearchView) d.findViewById(R.id.searchView)).setQuery("sa", true);
        settle();
        RecyclerView g = (RecyclerView) lay(d.findViewById(R.id.recycleSearchList));
        RecyclerView.ViewHolder h = g.findViewHolderForAdapterPosition(0);
        ((ModRetailerList) ((List<?>) field(g.getAdapter(), "mdata")).get(1)).getRetailerData().clear();
        g.getAdapter().bindViewHolder(h, 1);
        assertEquals("Women's Wear 0", text(h.itemView, R.id.tvSubCatName) + " " + count(h.itemView.findViewById(R.id.recycleSearch)));
    }

    /** An order card's holder rebound before the confirm reply: only the confirmed order shows Done, also when bound again; an order without lines shows none. */
    @Test
    public void recycledOrderCardShowsOnlyItsOwnOrder() {
        RecyclerView o = (RecyclerView) lay(orders(signIn("asha@example.com", "secret1")));
        RecyclerView.ViewHolder h = o.findViewHolderForAdapterPosition(1);
        int[] badges = {R.id.tvDelete, R.id.tvProcessing, R.id.tvDone};
        h.itemView.findViewById(R.id.tvProcessing).performClick();
        // The order in card 1 is confirmed, but the holder is moved to card 0 before the reply
        // lands.
        yesThenRebind(o, h, 0);
        assertEquals("Fresh Basket +--", text(h.itemView, R.id.tv_store) + " " + seen(h.itemView, badges));
        o.getAdapter().bindViewHolder(h, 1);
        assertEquals("Daily Dairy --+", text(h.itemView, R.id.tv_store) + " " + seen(h.itemView, badges));
        ((ModSubCategoryList) ((List<?>) field(o.getAdapter(), "mdata")).get(2)).getSubCatData().clear();
        o.getAdapter().bindViewHolder(h, 2);
        assertEquals(0, count(h.itemView.findViewById(R.id.recycleSubCategoryList)));
    }

    /** The retailer list finds its address off the main thread and searches from the session's position, as its first load does; its addFragment stacks Home once. */
    @Test
    public void retailerListSearchesFromSessionPosition() {
        ActRetailers r = retailers(signIn("asha@example.com", "secret1"), 0, 1);
        // The first load's geocoding must already have run off the main thread.
        assertFalse(Places.onMain);
        ((SearchView) r.findViewById(R.id.seachMenuitems)).setQuery("daily", false);
        settle();
        // The filtered row keeps the distance shown on the first load.
        assertEquals("Daily Dairy 1.9 km;", rows(r.findViewById(R.id.recycler_view), R.id.storeName, R.id.tvDistance));
        ((FragRetailerList) r.getSupportFragmentManager().findFragmentById(R.id.retailer_container)).addFragment(new HomeFragment());
        r.getSupportFragmentManager().executePendingTransactions();
        // A single add leaves exactly one back-stack entry.
        assertEquals(1, r.getSupportFragmentManager().getBackStackEntryCount());
        // Home then loads its categories inside the retailer activity.
        waitFor("home", () -> ((RecyclerView) r.findViewById(R.id.recyclerview)).getAdapter() != null);
    }
}
