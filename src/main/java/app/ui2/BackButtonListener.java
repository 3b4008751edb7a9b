package app.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.pages.NegativePageSpec;
import uk.co.quarator.maf.BaseActivity;
import yearselector.YearSelectorFragment;

/**
 * Click handler whose behaviour is fixed by the case number given at construction; every case ends
 * in the same back press.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final int i;
    public final FragmentActivity nation;

    public BackButtonListener(FragmentActivity nation, int i) {
        this.i = i;
        this.nation = nation;
    }

    @Override
    public final void onClick(View v) {
        int i = this.i;
        FragmentActivity h = this.nation;
        // Case 1 first reads the year selector's page spec. Every case, including unknown numbers
        // via default, casts the holder to BaseActivity, so it must be one.
        switch (i) {
            case 0:
                ((BaseActivity) h).onBackPressed();
                return;
            case 1:
                NegativePageSpec authPageSpec = YearSelectorFragment.Companion.getPageDetails();
                ((BaseActivity) h).onBackPressed();
                return;
            case 2:
                ((BaseActivity) h).onBackPressed();
                return;
            case 3:
                ((BaseActivity) h).onBackPressed();
                return;
            default:
                ((BaseActivity) h).onBackPressed();
                return;
        }
    }
}
