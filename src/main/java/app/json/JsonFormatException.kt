/*
 * Exception whose constructors both pass only the message to JSONException.
 */
package app.json

import org.json.JSONException

class JsonFormatException: JSONException, ErrorType {
    constructor(error: String) : super(error)

    constructor(message: String, unused: Int) : super(message)
}
