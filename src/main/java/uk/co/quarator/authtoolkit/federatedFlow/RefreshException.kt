/*
 * Exception holding an integer code and text; its inherited message stays null.
 */
package uk.co.quarator.authtoolkit.federatedFlow

data class RefreshException (
        val errorCode: Int,
        val errorMessage: String
): Exception()
