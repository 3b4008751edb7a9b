package uk.co.quarator.maf.components;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import widget.AppTextView;

public class CopyrightComponentView extends AppTextView implements CopyrightComponent {

    public static final String VIEW_TYPE = "menu_copyrights_item";

    public CopyrightComponentView(Context context) {
        this(context, null);
    }

    public CopyrightComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyrightComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setComponentText(String s) {
        try {
            PackageInfo pInfo = this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
            // s is a String.format pattern: argument 1 is the version name and argument 2 a
            // Calendar, so a pattern containing %2$tY gets the current year.
            s = String.format(s, pInfo.versionName, Calendar.getInstance());
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the unformatted string is shown as given.
            e.printStackTrace();
        }
        this.setText(s);
    }
}
