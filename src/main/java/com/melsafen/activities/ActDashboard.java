/*
 * Main screen: a navigation drawer over one fragment container. Drawer rows, the search action and
 * adapters that reach it through getInstance all switch screens through addFragment. addFragment
 * keys each screen by its class name, so opening a class already on the back stack pops back to it
 * rather than stacking a second copy. A request made after state is saved waits in pendingFragment
 * until onResumeFragments. showHome clears DataConstant.Flag, and onBackPressed returns to Home
 * while that flag is non-empty. The drawer header is refreshed from LoginSession on every resume.
 */
package com.melsafen.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.api.AutoSingletone;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.fragments.FragContactUs;
import com.melsafen.fragments.FragFAQ;
import com.melsafen.fragments.FragFeedback;
import com.melsafen.fragments.FragMyEarningShow;
import com.melsafen.fragments.FragProduct;
import com.melsafen.fragments.FragSearch;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.home.HomeFragment;
import com.melsafen.ui.share.FragProfile;
import com.melsafen.ui.slideshow.FragNotification;
import com.melsafen.ui.tools.FragReferences;
import com.squareup.picasso.Picasso;

/**
 * The main screen: a drawer of screens over R.id.fragment_container, starting on HomeFragment.
 * Screens opened from the drawer or a home tile set DataConstant.Flag, and Back on them returns
 * to Home.
 */
public class ActDashboard extends AppCompatActivity implements FragContactUs.OnFragmentInteractionListener,
        FragFAQ.OnFragmentInteractionListener, FragFeedback.OnFragmentInteractionListener,
        FragMyEarningShow.OnFragmentInteractionListener, FragProduct.OnFragmentInteractionListener,
        HomeFragment.OnFragmentInteractionListener, FragOrder.OnFragmentInteractionListener,
        FragNotification.OnFragmentInteractionListener, FragReferences.OnFragmentInteractionListener,
        FragProfile.OnFragmentInteractionListener {

    /**
     * Rows in drawer order. openMenu switches on these exact strings, so renaming an entry needs
     * the matching case renamed too, or the row does nothing.
     */
    static final String[] MENU = {"Home", "My Orders", "Notifications", "My Advertisers", "Profile",
            "Contact Us", "FAQ", "Feedback", "Logout"};
    /**
     * Set in onCreate to the most recently created dashboard so adapters can call addFragment. It
     * stays null until the first onCreate.
     */
    private static ActDashboard instance;
    /**
     * The drawer's avatar; ActEditProfile loads the new photo into it.
     */
    public static ImageView imageView;
    TextView tvNavName, tvNavEmail;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    LoginSession loginSession;
    /**
     * A screen asked for while this activity is stopped, shown when it resumes.
     */
    Fragment pendingFragment;

    public static ActDashboard getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dashboard);
        // Published before any fragment is shown, since fragments and adapters reach this activity
        // through getInstance.
        instance = this;
        loginSession = new LoginSession(this);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the listener is added so the drawer icon matches the drawer's current open
        // state.
        toggle.syncState();
        imageView = findViewById(R.id.imgNavProfile);
        tvNavName = findViewById(R.id.tvNavName);
        tvNavEmail = findViewById(R.id.tvNavEmail);
        ListView lvNavigation = findViewById(R.id.lvNavigation);
        lvNavigation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MENU));
        lvNavigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawer(GravityCompat.START);
                // position indexes MENU directly because the adapter was built from the same
                // array.
                openMenu(MENU[position]);
            }
        });
        // On recreation the FragmentManager restores the shown fragment and back stack itself;
        // adding Home again would replace the restored screen.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a name, email or photo changed on another
        // screen shows when the user comes back.
        ModUser user = loginSession.getsession();
        tvNavName.setText(user.getName());
        tvNavEmail.setText(user.getEmail());
        // Picasso is skipped when there is no image, and the avatar keeps whatever it already
        // shows.
        if (!AutoSingletone.isNull(user.getImage())) {
            Picasso.with(this).load(user.getImage()).into(imageView);
        }
    }

    /**
     * Strings with no case fall through the switch and do nothing. "My Advertisers" passes the
     * flag "FragReference", the same one AdpNotification uses.
     */
    void openMenu(String item) {
        switch (item) {
            case "Home":
                showHome();
                break;
            case "My Orders":
                addFragment(withFlag(new FragOrder(), "FragOrder"));
                break;
            case "Notifications":
                addFragment(withFlag(new FragNotification(), "FragNotification"));
                break;
            case "My Advertisers":
                addFragment(withFlag(new FragReferences(), "FragReference"));
                break;
            case "Profile":
                addFragment(withFlag(new FragProfile(), "FragProfile"));
                break;
            case "Contact Us":
                addFragment(withFlag(new FragContactUs(), "FragContactUs"));
                break;
            case "FAQ":
                addFragment(withFlag(new FragFAQ(), "FragFAQ"));
                break;
            case "Feedback":
                addFragment(withFlag(new FragFeedback(), "FragFeedback"));
                break;
            case "Logout":
                // The session is cleared before ActLogin starts, so its onCreate finds no login
                // and shows the form instead of coming straight back here.
                loginSession.logout();
                Intent intent = new Intent(this, ActLogin.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the
                // login screen cannot reach a screen of the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The fragment with its "flag" argument, which tells Back whether it returns to Home.
     */
    public static Fragment withFlag(Fragment fragment, String flag) {
        // A new Bundle replaces any arguments the fragment already had.
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    void showHome() {
        // An empty Flag makes onBackPressed pop normally instead of rebuilding Home.
        DataConstant.Flag = "";
        setTitle("Home");
        addFragment(new HomeFragment());
    }

    /**
     * Shows the fragment in fragment_container, tagged and stacked under its class name. An
     * earlier one of the same class is popped first with everything above it; Home clears the
     * whole stack.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Committing after onSaveInstanceState would throw IllegalStateException, so the fragment
        // is held until onResumeFragments replays it. Only the last request is kept: a second one
        // made while stopped overwrites the first.
        if (fragmentManager.isStateSaved()) {
            pendingFragment = fragment;
            return;
        }
        String name = fragment.getClass().getName();
        // Example: with stack Home, FragOrder, FragFAQ, opening FragOrder pops FragFAQ and the old
        // FragOrder, then pushes a new FragOrder, leaving Home, FragOrder. A name not on the stack
        // pops nothing. A null name with INCLUSIVE pops every entry, so Home ends as the only
        // entry.
        fragmentManager.popBackStackImmediate(fragment instanceof HomeFragment ? null : name,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The class name is both the tag and the back-stack entry name, and the pop above relies
        // on that name.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, name)
                .addToBackStack(name).commit();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Fragments can be committed again at this point. The field is cleared before addFragment
        // so that, if the request is parked again, it is not lost.
        if (pendingFragment != null) {
            Fragment fragment = pendingFragment;
            pendingFragment = null;
            addFragment(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment) {
            finish();
        } else if (!AutoSingletone.isNull(DataConstant.Flag)) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked first so the home button opens or closes the drawer rather than reaching the
        // search check.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            // Search uses the same keyed add as the drawer screens, so repeated taps reuse its
            // single back-stack entry.
            addFragment(withFlag(new FragSearch(), "FragSearch"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the fragment listener interfaces; no interaction is handled.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
