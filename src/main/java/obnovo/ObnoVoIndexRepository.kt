package obnovo

import app.analytics2.AnalyticsHub

/**
 * The view model casts the data source's endpoint to Endpoint to build and send its request.
 */
class ObnoVoIndexRepository(val obnoVoIndexDataSource: AnalyticsHub)
