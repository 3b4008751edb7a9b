/*
 * Checks that the under-age confirmation dialog publishes the landing view model's description to
 * primaryData only from its positive button. The anonymous factory hands out one ContentViewModel
 * for every request, so the dialog writes into the object the test reads. Each showDialog call
 * builds a fresh activity and dialog, but both share that view model, so the null left by the
 * negative click is still in place when the positive one runs.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnderageConfirmDialogFragmentTest {

    private final ContentViewModel landing = new ContentViewModel();
    private final ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and returns landing whatever type is asked for; the unchecked
            // cast only holds because the dialog requests ContentViewModel.
            return (T) landing;
        }
    };

    private AlertDialog showDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnderageConfirmDialogFragment dialog = new UnderageConfirmDialogFragment(factory);
        dialog.show(activity.getSupportFragmentManager(), "underage");
        // Idling runs the pending fragment transaction, so getDialog returns the shown dialog and
        // the buttons exist.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void onlyTheConfirmationOpensTheYearsSite() {
        landing.description = "https://learning.example/primary";

        showDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(landing.primaryData.getValue());

        showDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peekContent reads the wrapped value, which must equal the description set before either
        // dialog opened.
        assertEquals("https://learning.example/primary", landing.primaryData.getValue().peekContent());
    }
}
