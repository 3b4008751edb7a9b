/*
 * Shows a no-network screen whose button runs a replaceable Runnable; by default that Runnable
 * pops the fragment back stack so the previous page returns. The status bar is recoloured when the
 * fragment is created. The button is wired in onViewCreated, after the base class has applied its
 * page configuration.
 */
package uk.co.quarator.maf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.utils.StatusBarUtilKt;

public class NoNetworkPageFragment extends PageFragment {
    public static final String PAGE_TYPE = "NO_NETWORK_PAGE_TYPE";

    /**
     * Default retry action, which setRetryButtonClickListener can swap out. The click handler
     * reads this field at click time, so a swap made after the view exists still takes effect.
     */
    private Runnable retryButtonClickListener = new Runnable() {
        @Override
        public void run() {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recolours the status bar through the activity, which is already attached when onCreate
        // runs.
        StatusBarUtilKt.setStatusBarColor(getActivity(),R.color.solmevan_core_purple);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.no_network, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.no_network_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getRetryButtonClickListener(NoNetworkPageFragment.this).run();
            }
        });
    }

    public static Runnable getRetryButtonClickListener(NoNetworkPageFragment noNetworkPageFragment) {
        return noNetworkPageFragment.retryButtonClickListener;
    }

    public void setRetryButtonClickListener(final Runnable retryButtonClickListener) {
        this.retryButtonClickListener = retryButtonClickListener;
    }
}
