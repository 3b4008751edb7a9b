package app.config2

import android.view.View
import app.exam.TopicType
import app.navigation.TopicRefreshUrlRecipe
import java.net.MalformedURLException
import java.net.URL
import uk.co.quarator.maf.events.OpenUrlEvent
import uk.co.quarator.maf.events.OpenUrlInternallyEvent
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

/**
 * Opens what a Subjects-tab row stands for; the row's item is its view's tag. A programme of study
 * opens its topics or exam boards, a mandatory subject its topics, the banner its link (in the app
 * or the browser, as the app config says) and the daily item the daily lessons.
 */
class DashboardItemClickListener(private val adapter: DashboardAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        when (val item = view.tag) {
            is ProgrammeOfStudyItem -> ProgrammeNavigator.openTopicList(item.programmeOfStudy)
            is MandatoryItem -> {
                val subject = item.mandatorySubject
                val topicsUrl = TopicRefreshUrlRecipe.topicUrl(
                    subject.id, TopicType.TOPICFORPOS, subject.label, subject.id, null, null, null, null
                )
                ShowModalPageEvent.event(NavigationRecord("topiclist", topicsUrl, "TopicFragment", hashMapOf())).announce()
            }
            is MessagingBannerItem -> {
                val banner = adapter.listener.settings.viewModel.subjectsSource ?: return
                val url = try {
                    URL(banner.urlString)
                } catch (e: MalformedURLException) {
                    return
                }
                if (banner.isExternalUrl) {
                    OpenUrlEvent.event(url).announce()
                } else {
                    OpenUrlInternallyEvent.event(url).announce()
                }
            }
            is SolmevanDailyItem -> ShowModalPageEvent.event(
                NavigationRecord("dailylessons", null, "obnovo.ObnoVoIndexFragment", null, hashMapOf(), true)
            ).announce()
        }
    }
}
