/*
 * Shows a model's timestamp as text relative to now, computed once per bind by a RelativeTimestamp
 * backed by a CalendarTimesource.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.CalendarTimesource;
import uk.co.quarator.maf.components.RelativeTimestamp;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class TimestampComponentViewBinder implements ComponentViewBinder<TimestampComponentView> {

    @Override
    public void bind(TimestampComponentView componentView, ComponentViewModel componentModel) {
        TimestampComponentViewModel model = (TimestampComponentViewModel) componentModel;
        // "Now" is read at bind time, so the text stays fixed until the view is bound again.
        String relativeTimestamp = new RelativeTimestamp(model.getTimestamp(), new CalendarTimesource()).fromNow();
        componentView.setTimestamp(relativeTimestamp);
    }


    @Override
    public void unbind(TimestampComponentView componentView) {

    }
}
