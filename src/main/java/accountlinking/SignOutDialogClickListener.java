package accountlinking;

import android.content.DialogInterface;

import app.authsettings.AccountManagementFragment;

import uk.co.quarator.maf.obtadex.SignOutConfirmationDialog;

/**
 * One listener class serves several dialogs, and the action passed at construction fixes its
 * behaviour.
 */
public final class SignOutDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public SignOutDialogClickListener(int action) {
        super();
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Actions 0, 1 and 2 only dismiss the dialog. Action 3 forwards the click as a positive
        // button press, and any other value as a negative one.
        switch (this.action) {
            case 0: {
                int index = AccountLinkingFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 1: {
                int index = AccountLinkingFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 2: {
                int index = AccountManagementFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 3: {
                SignOutConfirmationDialog.onPositiveButtonClicked(dialog, which);
                break;
            }
            default: {
                SignOutConfirmationDialog.onNegativeButtonClicked(dialog, which);
            }
        }
    }
}
