package app.pushnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core2.ContentConverters
import com.google.android.material.datepicker.l_2
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.pages.PageFragment

class PushNotificationPositiveFragment : PageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so back handling ends with it.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressCallback(1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_push_notifications_auth_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.push_not_auth_page_ok_button)
            .setOnClickListener(l_2(this, 23))
    }

    companion object {
        /**
         * The positive navigation record takes its page id and type from this spec.
         */
        val PAGE_SPEC = ContentConverters(22, 0)
    }
}
