/*
 * On each call, builds a fresh lf.h_2 from a module of the current UAirship instance, with the
 * module chosen by index.
 */
package app.listeners

import com.urbanairship.UAirship

class AirshipModuleSupplier(val index: Int): () -> Any {

    override fun invoke(): Any {
        return when (index) {
            FIRST -> {
                val privacyManagerModule = UAirship.j().s
                lf.h_2(privacyManagerModule, privacyManagerModule.h, 1)
            }
            else -> {
                val remoteDataModule = UAirship.j().i
                lf.h_2(remoteDataModule, remoteDataModule.l, 0)
            }
        }
    }

    companion object {
        private const val FIRST = 0
        private const val SECOND = 1

        @JvmField
        val PRIVACY_MANAGER = AirshipModuleSupplier(FIRST)

        @JvmField
        val URL_ALLOW_LIST = AirshipModuleSupplier(SECOND)
    }
}
