package com.google.android.material.datepicker;

import android.view.View;

import artwork.ArtworkView;
import player.ControlAction;

/**
 * Kind 26: a tap on a playout window's placeholder performs its pending items (the load and play
 * of its session).
 */
public final class l_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        for (Object item : ((ArtworkView) target).items) {
            ((ControlAction) item).perform();
        }
    }
}
