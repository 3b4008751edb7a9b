package uk.co.quarator.solmevan.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.util.FontProvider;

/**
 * Button with the app's height, text colour, text appearance and font,
 * and without the default elevation.
 */
public class OrangeAppCompatButton extends AppCompatButton {

    public OrangeAppCompatButton(Context context) {
        super(context);
        init();
    }

    public OrangeAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrangeAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //Set the height to be always constant across devices
        int minHeight = getResources().getDimensionPixelSize(R.dimen.min_height_button);
        setHeight(minHeight);

        //Turn all caps off
        setAllCaps(false);

        //Set the text colour
        setTextColor(ContextCompat.c(getContext(), R.color.solmevan_hello_text_color));

        //Set the text appearance
        setTextAppearance(getContext(), R.style.GEL_Pica);

        //Set the font
        setTypeface(FontProvider.getDefaultTypeface(getContext()));

        ViewCompat.k(this, 0);

        //Making sure we remove the shadow by setting elevation to 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(0);
            setStateListAnimator(null);
        }
    }

}
