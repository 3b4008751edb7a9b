package app.caldaren

import androidx.lifecycle.c1_2
import androidx.lifecycle.c2_2
import androidx.lifecycle.d1_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tags.TagHelper
import app.model2.YourContentDao
import app.callback.UasActionSender
import uk.co.quarator.maf.events.PageDisplayedEvent
import java.net.URL

class StudyGuideViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val studyGuideRepository: CaldaRenDataSourceHolder,
    val uasActionSender: UasActionSender,
    val yourContentDao: YourContentDao,
    val airshipTagEventsFetcher: TagHelper
) : androidx.lifecycle.c2_2() {
    val mediatorState = c1_2<Any>()
    val progress = androidx.lifecycle.d1_2<Float>()
    val title = androidx.lifecycle.d1_2<String>()
    val contentTypes = androidx.lifecycle.d1_2<List<ContentType>>()
    val selectedChapterIndex = androidx.lifecycle.d1_2<Int>()
    val firstPageUrl = androidx.lifecycle.d1_2<URL>()
    val pageCount = androidx.lifecycle.d1_2<Int>()
    val pageIndex = androidx.lifecycle.d1_2<Int>()
    val state = androidx.lifecycle.d1_2<LoadState>().apply {
        // The initial state carries the action that starts the first load.
        setValue(NotLoaded {
            GlobalScope.launch(ioDispatcher) {
                // studyGuideId is read when the action runs, not when it is created, so it must be
                // assigned before then.
                LoadStudyGuideJob(this@StudyGuideViewModel, studyGuideId).execute()
            }
        })
    }
    val guideUrl = androidx.lifecycle.d1_2<URL>()
    val pageDisplayedEvent = androidx.lifecycle.d1_2<PageDisplayedEvent>()

    var chapters: List<Chapter> = emptyList()
    var analyticsTags: Map<String, String> = emptyMap()
    var studyGuideId = ""

    /**
     * Both indices must be in range for chapters and that chapter's page list, or this throws.
     */
    fun sendPageDisplayed(chapterIndex: Int, pageIndex: Int) {
        pageDisplayedEvent.postValue(
            PageDisplayedEvent.event(
                "hybrid_study_guide.content",
                "hybrid_study_guide.content",
                HashMap(analyticsTags).apply {
                    // Keys are added to a copy of analyticsTags, so the stored map is left
                    // unchanged.
                    put("bbc_content_type", when(chapters[chapterIndex].chapterType) {
                        ContentType.REVISE -> "article"
                        ContentType.TEST -> "article-quiz"
                        ContentType.AUDIO, ContentType.VIDEO -> "article-media-asset"
                    })
                    // One-based page number: pageIndex 0 is sent as "1".
                    put("custom_var_2", "${pageIndex + 1}")
                    put("bbc_url", "${chapters[chapterIndex].pageURLs[pageIndex]}")
                }
            )
        )
    }
}
