/*
 * Wraps a single AuthFlow instance, exposed as einsteinHttpApi.
 */
package app.caldaren

import api.AuthFlow

class EinsteinApiHolder(val einsteinHttpApi: AuthFlow)
