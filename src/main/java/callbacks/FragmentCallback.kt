package callbacks

import accountlinking.AccountLinkingEvent
import accountlinking.AccountLinkingFragment

/**
 * A screen's observer of its view model, by kind: 25 is the account-linking screen's state.
 */
class FragmentCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            25 -> (target as AccountLinkingFragment).showAccountLinkingEvent(value as AccountLinkingEvent)
        }
    }
}
