package app.media4;

import android.view.ViewGroup;
import android.widget.TextView;

import app.markup.MarkupViewHolder;

/**
 * Runnable that performs one of several callbacks on its payload, selected by type. Here are the
 * roles the lesson article's markup cells (type 6) and media cells (type 5) reach; the others (player listeners, statistics,
 * position, deck view, disposal) wait in CallbackRunnableRoles.java, out of the build.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * Cast in run() to the class matching type; a payload that does not match its type throws
     * ClassCastException there.
     */
    public final Object payload;

    public int type;
    /**
     * Any type outside these values falls to the default branch, which treats the payload as a
     * WeakUnpreparedListener (in CallbackRunnableRoles.java; here it does nothing).
     */
    private static final int
            TYPE_DISPOSABLE = 0,
            TYPE_DECK_VIEW = 1,
            TYPE_POSITION = 2,
            TYPE_STATISTICS = 3,
            TYPE_RC_LOAD = 4,
            TYPE_SIZE_HEIGHT = 5,
            TYPE_LISTEN_MARKUP = 6,
            TYPE_STOPPED_LISTENER = 7,
            TYPE_PAUSED_LISTENER = 8,
            TYPE_ENDED_LISTENER = 9;

    /**
     * Creates a Runnable that performs the callback selected by type on the payload.
     *
     *
     * @param payload the callback object to pass across.
     * @param type an integer used to define the type of callback
     */
    public CallbackRunnable(Object payload, int type){
        this.type = type;
        this.payload = payload;
    }

    /**
     * Implement the run method of Runnable to perform the runtime action of the callback.
     */
    @Override
    public final void run() {
        switch (type) {
            // The media cell's autoplay: its container is clicked.
            case TYPE_SIZE_HEIGHT:
                ViewGroup container = (ViewGroup) payload;
                container.callOnClick();
                break;
            case TYPE_LISTEN_MARKUP:
                MarkupViewHolder textView = (MarkupViewHolder) payload;
                TextView view= textView.getLayout();
                CharSequence s = view.getText();
                view.setText(s);
                break;
            default:
                break;
        }
    }
}
