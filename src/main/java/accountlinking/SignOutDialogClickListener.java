package accountlinking;

import android.content.DialogInterface;

import app.authsettings.AccountManagementFragment;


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
        // Actions 0, 1 and 2 only dismiss the dialog. Action 3 and any other value are the sign-out
        // dialog's buttons, which that dialog handles itself.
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
                // the sign-out dialog's positive button: SignOutConfirmationDialog acts on it itself
                // (its onResume), the builder's listener does nothing
                break;
            }
            default: {
                // the sign-out dialog's negative button, likewise
            }
        }
    }
}
