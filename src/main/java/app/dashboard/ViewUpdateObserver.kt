package app.dashboard

import androidx.lifecycle.Observer
import accountlinking.AccountLinkingFragment
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import viewmodel.ViewModelEvent

class ViewUpdateObserver(val target: Any, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            else -> {
                val activity = target as AccountLinkingActivity
                val event = value as ViewModelEvent
                // LiveData can redeliver the last value to a new observer. The handled flag keeps
                // the fragment from being added twice for one event.
                if (!event.handled) {
                    activity.supportFragmentManager.beginTransaction().apply {
                        // android.R.id.content is the activity's root content container.
                        add(android.R.id.content, AccountLinkingFragment(), null)
                        commit()
                    }
                    event.handled = true
                }
            }
        }
    }
}
