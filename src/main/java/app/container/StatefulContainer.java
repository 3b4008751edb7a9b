package app.container;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;


public abstract class StatefulContainer extends StatefulFrameLayout {

    public String key;
    public int selectedIndex;

    @Override
    public Bundle getCustomBundle() {
        // Stores selectedIndex under key as a state name. StatefulFrameLayout turns that name back
        // into an index with ContainerState.valueOf.
        Bundle bundle = new Bundle();
        String stateName = ContainerState.name(selectedIndex);
        bundle.putString(key, stateName);
        return bundle;
    }

    /**
     * Called after a restored selectedIndex has been applied.
     */
    public abstract void refresh();

    public StatefulContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
