/*
 * Runs the application environment's bootstrap behind a splash fragment, then starts BaseActivity
 * and finishes. A failed bootstrap replaces the splash with NoNetworkPageFragment, whose retry
 * button swaps a fresh splash fragment back in, and that fragment's onResume starts bootstrap
 * again. The splash keeps a minimum display time from a resource integer and uses a generation
 * counter plus a swappable runnable so results arriving after a pause change no fragments.
 */
package uk.co.quarator.maf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uk.co.quarator.maf.pages.NoNetworkPageFragment;

public class BootstrapActivity extends AppCompatActivity {

    @Override
    public void onAttachFragment(Fragment fragmentToAttach) {
        super.onAttachFragment(fragmentToAttach);
        // Hooked at attach time so a NoNetworkPageFragment restored after recreation also gets the
        // retry action, not only one added by the splash.
        if (fragmentToAttach instanceof NoNetworkPageFragment) {
            ((NoNetworkPageFragment) fragmentToAttach).setRetryButtonClickListener(new Runnable() {
                @Override
                public void run() {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.page_container, new BootstrapSplashFragment(), null);
                    transaction.commit();
                }
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mafbase);
        // Only if this layout has a drawer; keeps the menu from being swiped open during
        // bootstrap.
        if (null != (DrawerLayout) findViewById(R.id.drawer_layout)) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Skipped when the container already holds a fragment, so after recreation the restored
        // splash or no-network page is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.page_container) == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.page_container, new BootstrapSplashFragment(), null);
            transaction.commit();
        }
    }

    public static class BootstrapSplashFragment extends Fragment {

        /**
         * Created with no looper argument, so it posts to the thread that builds the fragment,
         * here the main thread.
         */
        private final Handler handler = new Handler();
        private long startTime = System.currentTimeMillis();
        /**
         * Bumped on every pause; a success callback compares it with the value captured at resume
         * and does nothing if they differ.
         */
        private int bootstrapGeneration;
        /**
         * A no-op while paused; onResume swaps in displayNoNetworkPageRunnable, and bootstrap
         * failure runs whichever is current.
         */
        private Runnable currentNoNetworkPageRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        /**
         * Posted after a successful bootstrap and removed again in onPause.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                startInitialActivity();
            }
        };

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
            return layoutInflater.inflate(R.layout.activity_bootstrap, container, false);
        }

        private Runnable displayNoNetworkPageRunnable = new Runnable() {
            @Override
            public void run() {
                // Replaces this splash fragment itself in the manager that holds it.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.page_container, new NoNetworkPageFragment(), null);
                transaction.commit();
            }
        };

        @Override
        public void onPause() {
            super.onPause();
            handler.removeCallbacks(runnable);
            // Any bootstrap started before this pause now has a stale generation, so its success
            // posts nothing.
            bootstrapGeneration++;
            // Reset to a no-op so a failure reported while paused commits no transaction.
            currentNoNetworkPageRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
        }

        @Override
        public void onResume() {
            super.onResume();
            currentNoNetworkPageRunnable = displayNoNetworkPageRunnable;
            final long delayMillis = getResources().getInteger(R.integer.bootstrap_minimum_delay);
            final int generation = bootstrapGeneration;
            startTime = System.currentTimeMillis();
            MAFApplicationEnvironment.getInstance().bootstrap(new ApplicationEnvironment.BootstrapCallback() {
                @Override
                public void success() {
                    if (generation == bootstrapGeneration) {
                        // Waits only for what remains of the minimum delay: with a 2000 ms minimum
                        // and a 500 ms bootstrap it posts with 1500 ms; if bootstrap took 3000 ms
                        // the delay is negative and the runnable runs at once.
                        handler.postDelayed(runnable, delayMillis - (System.currentTimeMillis() - startTime));
                    }
                }

                @Override
                public void failure() {
                    // Not gated by the generation; during a pause the no-op
                    // currentNoNetworkPageRunnable is what suppresses it.
                    displayNoNetworkPage();
                }
            });
        }

        public void displayNoNetworkPage() {
            // getActivity is null once the fragment is detached, so late callbacks are dropped.
            if (getActivity() != null) {
                currentNoNetworkPageRunnable.run();
            }
        }

        private void startInitialActivity() {
            if (getActivity() != null) {
                Intent baseActivity = new Intent(getActivity(), BaseActivity.class);
                getActivity().startActivity(baseActivity);
                // Finishing removes the bootstrap screen from the back stack.
                getActivity().finish();
            }
        }
    }
}
