/*
 * Sign-in flow page with id "welcome" that shows a greeting layout with a continue button. The
 * status bar is tinted purple in onCreate and again on every resume. Tapping continue announces a
 * ShowPageEvent whose NavigationRecord is built from a NegativePageSpec's id and type and carries
 * this fragment's bundle forward.
 */
package app.pushnotification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.deck.SignInFragment;
import app.pages.NegativePageSpec;

import java.util.HashMap;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.events.ShowPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.utils.StatusBarUtilKt;

public class WelcomeFragment extends SignInFragment {
    @Override
    public final String getPageId() {
        return "welcome";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        StatusBarUtilKt.setStatusBarColor(getActivity(), R.color.solmevan_secondary_purple);
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(uk.co.quarator.solmevan.R.layout.page_fragment_hello, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onCreate runs once per fragment instance, so this reapplies the colour each time the
        // page returns to the foreground.
        StatusBarUtilKt.setStatusBarColor(getActivity(), R.color.solmevan_secondary_purple);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(uk.co.quarator.solmevan.R.id.hello_page_continue_button).setOnClickListener(v -> {
            // Continue leads to the programme-of-study page (the spec ProgrammeOfStudyFragment.page),
            // which gets this page's bundle and so its onward journey.
            NegativePageSpec pageSpec = new NegativePageSpec(21, 0);
            ShowPageEvent.event(new NavigationRecord(pageSpec.pageId(), null, pageSpec.pageType(), null,
                    new HashMap<>(), true, getBundle())).announce();
        });
    }
}
