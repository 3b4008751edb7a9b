package datasource;

import com.facebook.datasource.DataSource;

/**
 * Image pipeline subscriber that only reacts to results: a failed or cancelled request is closed
 * and the span keeps showing its placeholder.
 */
public abstract class DataSubscriber implements com.facebook.datasource.DataSubscriber {

    @Override
    public void onFailure(DataSource dataSource) {
        dataSource.close();
    }

    @Override
    public void onCancellation(DataSource dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource dataSource) {
    }
}
