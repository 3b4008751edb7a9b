package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's seek bar base: a platform seek bar, drawn in the theme's seek bar style when no
 * style is given.
 */
public class PlayerStateMachine extends SeekBar {
    public PlayerStateMachine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr == 0 ? android.R.attr.seekBarStyle : defStyleAttr);
    }
}
