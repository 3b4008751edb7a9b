/*
 * Holds the privacy policy address that the splash page opens.
 */
package app.drabera

import androidx.lifecycle.ViewModel

class PrivacyPolicyViewModel(val privacyPolicyURLString: String) : ViewModel()
