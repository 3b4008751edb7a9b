/*
 * Wraps a single AuthManager so it can be passed around as one object.
 */
package auth.toolkit

import app.auth.AuthManager

class AuthManagerHolder(val authManager: AuthManager)
