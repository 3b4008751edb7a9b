package uk.co.quarator.maf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text through the system share sheet, opened as a chooser with the given title.
 */
public class AndroidSharer {

    private final Context applicationContext;
    private final IntentChooserFactory intentChooserFactory;
    private final String chooserTitle;

    public AndroidSharer(Context applicationContext, IntentChooserFactory intentChooserFactory, String chooserTitle) {
        this.applicationContext = applicationContext;
        this.intentChooserFactory = intentChooserFactory;
        this.chooserTitle = chooserTitle;
    }

    /**
     * Starts the chooser from the given context; without an activity to start from, the
     * application context is used in a new task.
     */
    public void share(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = intentChooserFactory.createChooser(sendIntent, chooserTitle);
        Context starter = context instanceof Activity ? context : applicationContext;
        if (!(starter instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(chooser);
    }
}
