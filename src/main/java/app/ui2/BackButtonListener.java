package app.ui2;

import android.view.View;

import androidx.fragment.app.i0_2;

import app.caldaren.CaldaRenFragment;
import app.onboarding.NationFragment;
import app.receiver.BaseActivity2;
import app.core2.ContentConverters;
import app.sync.AuthPageSpec;
import pagespec.NegativePageSpec;
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment;
import yearselector.YearSelectorFragment;

/**
 * Click handler whose behaviour is fixed by the case number given at construction; every case ends
 * in the same back press.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final int i;
    public final i0_2 nation;

    public BackButtonListener(i0_2 nation, int i) {
        this.i = i;
        this.nation = nation;
    }

    @Override
    public final void onClick(View v) {
        int i = this.i;
        i0_2 h = this.nation;
        // Each case first reads a fragment companion value. Every case, including unknown numbers
        // via default, casts the holder to BaseActivity2, so it must be one.
        switch (i) {
            case 0:
                ((BaseActivity2) h).onBackPressed();
                return;
            case 1:
                AuthPageSpec authPageSpec = YearSelectorFragment.pageInfo;
                ((BaseActivity2) h).onBackPressed();
                return;
            case 2:
                AuthPageSpec authPageSpec2 = CaldaRenFragment.Companion;
                ((BaseActivity2) h).onBackPressed();
                return;
            case 3:
                NegativePageSpec negativePageSpec = NationFragment.companion;
                ((BaseActivity2) h).onBackPressed();
                return;
            default:
                ContentConverters contentConverters = ProgrammeOfStudyFragment.Companion;
                ((BaseActivity2) h).onBackPressed();
                return;
        }
    }
}
