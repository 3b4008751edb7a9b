/*
 * Forwards the data URI of the incoming intent to SignInActivity and then finishes immediately, so
 * this activity does not stay on the back stack.
 */
package uk.co.quarator.iDAuth.v5

import android.content.Intent
import android.os.Bundle
import app.receiver.BaseActivity2
import uk.co.quarator.authtoolkit.tabhost.SignInActivity

class DeepLinkReceiver : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authSwiftButtonIntent = Intent(this, SignInActivity::class.java)
        authSwiftButtonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If a SignInActivity is already in the task, CLEAR_TOP brings it forward and clears the
        // activities above it.
        authSwiftButtonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        authSwiftButtonIntent.data = getIntent().data
        startActivity(authSwiftButtonIntent)
        finish()
    }
}
