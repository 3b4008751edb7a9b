/*
 * Builds a timestamp view model from the JSON "time" value, given in seconds since the epoch, and
 * converts it to a Calendar. The view type is always the literal "timestamp", and the two middle
 * arguments are null. The incoming type, brand, metadata and click event are not used.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class TimestampComponentViewModelFactory implements ComponentViewModelFactory {

    @Override
    public ComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                              MAFEventBus.Event onclickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            long time = json.getLong("time");
            // Uses the default time zone and locale; only the instant is then overwritten.
            Calendar timestamp = Calendar.getInstance();
            // Converts seconds to milliseconds, so 90 becomes 90000. TimeUnit.convert saturates at
            // Long.MAX_VALUE or MIN_VALUE instead of wrapping when the value overflows.
            timestamp.setTimeInMillis(TimeUnit.MILLISECONDS.convert(time, TimeUnit.SECONDS));

            return new TimestampComponentViewModel(
                    "timestamp",
                    null,
                    null,
                    timestamp
            );

        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
