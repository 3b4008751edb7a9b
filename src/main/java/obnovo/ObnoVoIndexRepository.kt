package obnovo

import app.caldaren.EinsteinApiHolder

/**
 * The view model casts the data source's API to AuthFlowHolder to build and send its request.
 */
class ObnoVoIndexRepository(val obnoVoIndexDataSource: EinsteinApiHolder)
