/*
 * Handles the end of a topic fetch: a success is cast to TopicListViewModel and bound to the
 * fragment, and an invalid or missing response shows the retry dialog.
 */
package app.deck

import app.exam.TopicListViewModel
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

class TopicFetchListener(val fragment: TopicListFragment) : Service.ServiceFetchListener {
    override fun invalidResponse() {
        fragment.showRetryDialog()
    }

    override fun noResponse() {
        fragment.showRetryDialog()
    }

    override fun success(response: PageViewModel) {
        // The cast throws ClassCastException if the service returns any other PageViewModel type.
        val topicListViewModel: TopicListViewModel = response as TopicListViewModel
        fragment.bindTopic(topicListViewModel)
    }

}
