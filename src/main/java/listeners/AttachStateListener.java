package listeners;

import android.view.View;

import app.player.plugins.AttachmentListener;

/**
 * Kind 6: a playout window's presenter, attached and detached with the view that holds the window.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final AttachmentListener presenter;
    public final int kind;

    public AttachStateListener(AttachmentListener presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        presenter.attached();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        presenter.detached();
    }
}
