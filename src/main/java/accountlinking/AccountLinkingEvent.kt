package accountlinking

/**
 * What the account-linking screen shows: the consent screen, the age policy (a user under 13 may not
 * link an account), or the sign-in option a user picked to link another account.
 */
abstract class AccountLinkingEvent

object ConsentScreen : AccountLinkingEvent()

object EmailAccount : AccountLinkingEvent()
