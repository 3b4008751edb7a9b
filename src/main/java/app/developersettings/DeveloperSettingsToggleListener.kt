/*
 * Writes a checkbox change to the matching env flag key in the preference's secondary store.
 * settingIndex chooses the key: 0 for Einstein, 1 for Newton and any other value for ATI.
 */
package app.developersettings

import android.widget.CompoundButton

class DeveloperSettingsToggleListener(val fragment: DeveloperSettingsFragment, val settingIndex: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (settingIndex) {
            0 -> {
                // The xor skips the write when the checked state already equals the stored flag,
                // so only real changes are saved, and apply writes asynchronously.
                if (fragment.solmevanPreference.isEinsteinEnv.xor(isChecked)) {
                    fragment.solmevanPreference.secondary.edit().putBoolean("EINSTEIN_ENV_TEST_KEY", isChecked).apply()
                }
            }
            1 -> {
                if (fragment.solmevanPreference.isNewtonEnv.xor(isChecked)) {
                    fragment.solmevanPreference.secondary.edit()
                        .putBoolean("NEWTON_UAS_OBTADEX_ENV_TEST_KEY", isChecked).apply()
                }
            }
            else -> {
                if (fragment.solmevanPreference.isAtiEnv.xor(isChecked)) {
                    fragment.solmevanPreference.secondary.edit().putBoolean("ATI_ENV_TEST_KEY", isChecked).apply()
                }
            }
        }
    }
}
