/*
 * Holds a capability status and the browser package found, null when none was chosen.
 */
package app.customtab

import app.data.CustomTabPackage

data class CustomTabCapability(val capabilityStatus: CustomTabCapabilityStatus, val discoveredPackage: CustomTabPackage?)
