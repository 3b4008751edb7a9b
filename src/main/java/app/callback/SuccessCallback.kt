package app.callback

/** The toolkit's name for the success callback of an HTTP load. */
typealias SuccessCallback = auth.callback.SuccessCallback
