/*
 * Hosts the app's fragment-based page navigation inside a drawer layout. If the application
 * environment is not yet bootstrapped, onCreate hands over to BootstrapActivity and finishes at
 * once. Otherwise it picks a root page id (saved state first, then the intent's "recordPageId"
 * extra, then the environment's initial record) and builds a FragmentManagerNavigationStack and a
 * NavigationCoordinator around it. The coordinator and the menu open and close event consumers are
 * active only between onResume and onPause. The root page id is written back on state save so a
 * recreated activity rebuilds the same stack.
 */
package uk.co.quarator.maf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.PageDisplayedEvent;
import uk.co.quarator.maf.navigation.ActivityModalNavigationProvider;
import uk.co.quarator.maf.navigation.FragmentManagerNavigationStack;
import uk.co.quarator.maf.navigation.MenuAndStatsNavigationRecordAndIntentConverter;
import uk.co.quarator.maf.navigation.NavigationCoordinator;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class BaseActivity extends AppCompatActivity {
    public static final String ROOT_PAGE_ID = "rootPageId";
    private FragmentManagerNavigationStack navigationStack;
    private NavigationCoordinator navigationCoordinator;
    private DrawerLayout drawerLayout;
    private MAFEventBus.Consumer openMenuEvent = new MAFEventBus.Consumer() {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            DrawerLayout drawerLayout = BaseActivity.this.drawerLayout;
            drawerLayout.openDrawer(3);
        }
    };
    private MAFEventBus.Consumer closeMenuEvent = new MAFEventBus.Consumer() {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            DrawerLayout drawerLayout = BaseActivity.this.drawerLayout;
            drawerLayout.closeDrawer(3);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so that fragments the FragmentManager restores during
        // super.onCreate are built through the environment's factory.
        getSupportFragmentManager().setFragmentFactory(MAFApplicationEnvironment.getInstance().getFragmentFactory());
        if (!MAFApplicationEnvironment.getInstance().bootstrapped()) {
            startActivity(new Intent(this, BootstrapActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // super.onCreate must still run or Android throws, and passing null keeps saved
            // fragments from being restored into an activity that is about to finish.
            super.onCreate(null);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mafbase);

        // Precedence: saved state wins over the intent extra, which wins over the initial
        // navigation record.
        String rootPageId;
        if (savedInstanceState != null) {
            rootPageId = savedInstanceState.getString(ROOT_PAGE_ID);
        } else if (getIntent() != null && getIntent().hasExtra("recordPageId")) {
            rootPageId = getIntent().getStringExtra("recordPageId");
        } else {
            rootPageId = MAFApplicationEnvironment.getInstance().getInitialNavRecord().getPageId();
        }

        navigationStack = new FragmentManagerNavigationStack(getSupportFragmentManager(), rootPageId);

        final ActivityModalNavigationProvider navigationProvider = new ActivityModalNavigationProvider(this, new MenuAndStatsNavigationRecordAndIntentConverter());

        // Unlike rootPageId this ignores saved state, so on recreation the record still comes from
        // the intent or the initial record.
        NavigationRecord rootRecord = getIntent() != null && getIntent().hasExtra("recordPageId")
                ? new MenuAndStatsNavigationRecordAndIntentConverter().convertIntentToNavigationRecord(getIntent())
                : MAFApplicationEnvironment.getInstance().getInitialNavRecord();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                PageDisplayedEvent.event("menu", "menu", new HashMap<String, String>()).announce();
            }
        };

        drawerLayout.addDrawerListener(drawerListener);

        // A root record without a menu locks the drawer closed, so it can't be swiped open; the
        // open-menu event consumer also runs only while resumed.
        drawerLayout.setDrawerLockMode(rootRecord.getHasMenu() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Shares the fragment factory installed on the manager at the start of onCreate.
        navigationCoordinator = new NavigationCoordinator(navigationStack, navigationProvider, rootRecord, getSupportFragmentManager().getFragmentFactory());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Torn down and unregistered here, mirroring onResume, so no drawer change or navigation
        // happens while the activity is paused.
        navigationCoordinator.tearDown();
        MAFEventBus.getInstance().unregister("MenuPresentEvent", openMenuEvent);
        MAFEventBus.getInstance().unregister("MenuDismissEvent", closeMenuEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        navigationCoordinator.setup();
        MAFEventBus.getInstance().register("MenuPresentEvent", openMenuEvent);
        MAFEventBus.getInstance().register("MenuDismissEvent", closeMenuEvent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putString(ROOT_PAGE_ID, navigationStack.getRootPageId());
    }
}
