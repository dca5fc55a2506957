/*
 * Hosts the drawer and one container. onCreate wires the drawer toggle, builds the drawer list and
 * shows the feed. Each drawer click and feed callback goes through loadAction, which replaces the
 * container's fragment, shows the login dialog, or logs out and rebuilds the drawer. Web-backed
 * actions open a page under SITE_PAGE, and the back key is routed to that page first.
 */
package com.privano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.privano.adapter.NavDrawerListAdapter;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.fragment.FeedFragment;
import com.privano.fragment.LoginFragment;
import com.privano.fragment.OpenModalFragment;
import com.privano.fragment.ProfileFragment;
import com.privano.fragment.RegisterFragment;
import com.galdatro.DorfakActivity;

import java.util.Locale;

/**
 * The main screen: the navigation drawer and a container in which each action shows its screen.
 */
public class MainActivity extends DorfakActivity {

    /**
     * The prefix of every web page shown here; a path such as /about is appended to it.
     */
    private static final String SITE_PAGE = "https://service.example/redirectApp?r=";

    private DrawerLayout drawerLayout;
    private ListView lvDrawer;
    private NavDrawerListAdapter navDrawerListAdapter;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        lvDrawer = findViewById(R.id.lvDrawer);
        // The toggle follows drawer slides once it is added as a listener. syncState then sets its
        // icon to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        bindListNavDrawer();
        loadAction(Action.Feed, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button by opening or closing the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Starts a new main screen from the given activity; no state of this instance is used.
     */
    public void openActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Rebuilds the drawer's items, which depend on being logged in.
     */
    public void bindListNavDrawer() {
        navDrawerListAdapter = new NavDrawerListAdapter(this);
        navDrawerListAdapter.setMainMenuListener(new NavDrawerListAdapter.MainMenuListener() {
            @Override
            public void onMainMenuClick(Action action, String itemId) {
                drawerLayout.closeDrawers();
                loadAction(action, itemId);
            }
        });
        lvDrawer.setAdapter(navDrawerListAdapter);
    }

    /**
     * Runs an action; data is the path of a Redirect and the redirect path of a Login.
     */
    public void loadAction(Action action, String data) {
        switch (action) {
            case Feed:
                FeedFragment feedFragment = FeedFragment.getInstance(Action.Feed);
                // The feed reports the next action and its data through this callback, which loops
                // back into loadAction.
                feedFragment.setiDorfak2((o1, o2) -> loadAction((Action) o1, (String) o2));
                showFragment(feedFragment);
                break;
            case Login:
                // Login opens as a dialog over the current screen instead of replacing the
                // container.
                LoginFragment.getInstance(data).show(getSupportFragmentManager(), null);
                break;
            case Register:
                showFragment(RegisterFragment.getInstance());
                break;
            case Profile:
                showFragment(new ProfileFragment());
                break;
            case Logout:
                Persistence.logout(this);
                // Rebuilds the drawer for the logged-out state before returning to the feed.
                bindListNavDrawer();
                loadAction(Action.Feed, null);
                break;
            case Redirect:
                // For a Redirect, the page title is the app name, unlike the drawer actions below.
                showFragment(OpenModalFragment.getInstance(SITE_PAGE + data, getString(R.string.app_name)));
                break;
            case Scan:
            case ReceiveAward:
            case MyOrders:
            case Notifications:
            case AboutRepairmans:
            case SelectedRepairmans:
            case About:
            case ContactUs:
            case Agency:
                // Uses the title of the last drawer item with this action; if no item has it, the
                // title stays null.
                String title = null;
                for (NavDrawerListAdapter.NavDrawerItem item : navDrawerListAdapter.navDrawerItems) {
                    if (item.getAction() == action)
                        title = item.getTitle();
                }
                // The path is the enum name in lower case, so ContactUs becomes /contactus.
                // Locale.US keeps this independent of the device language.
                String path = "/" + action.name().toLowerCase(Locale.US);
                showFragment(OpenModalFragment.getInstance(SITE_PAGE + path, title));
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops the screen that was in the container. Nothing is added to the back stack,
        // so back does not return to that screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * A web page goes back in its own history before the screen is left.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // When the container holds an OpenModalFragment whose onBackPressed returns false, setBack
        // is called and the activity stays. In every other case the activity's own back handling
        // runs.
        if (fragment instanceof OpenModalFragment && !((OpenModalFragment) fragment).onBackPressed())
            ((OpenModalFragment) fragment).setBack();
        else
            super.onBackPressed();
    }
}
