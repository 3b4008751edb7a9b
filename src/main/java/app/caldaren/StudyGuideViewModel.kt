/*
 * Holds the study guide screen's state: LiveData for load state, title, chapter types, first page,
 * page position and share URL, plus plain fields for chapters, analytics tags and the guide id.
 * LoadStudyGuideJob fills these after a fetch. sendPageDisplayed then builds a page-displayed
 * analytics event from them, so it needs a loaded guide.
 */
package app.caldaren

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import tags.TagHelper
import app.model2.YourContentDao
import app.callback.UasActionSender
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.PageDisplayedEvent
import java.net.URL

class StudyGuideViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val studyGuideRepository: CaldaRenDataSourceHolder,
    val uasActionSender: UasActionSender,
    val yourContentDao: YourContentDao,
    val airshipTagEventsFetcher: TagHelper
) : ViewModel() {
    val mediatorState = MediatorLiveData<Boolean?>()
    val progress = MutableLiveData<AddRemoveResult>()
    val title = MutableLiveData<String>()
    val contentTypes = MutableLiveData<List<ContentType>>()
    val selectedChapterIndex = MutableLiveData<Int>()
    val firstPageUrl = MutableLiveData<URL>()
    val pageCount = MutableLiveData<Int>()
    val pageIndex = MutableLiveData<Int>()
    val state = MutableLiveData<LoadState>().apply {
        // The initial state carries the action that starts the first load.
        // The page passes the guide's id to the action (StudyGuideIdLambda mode 1).
        setValue(NotLoaded(StudyGuideIdLambda(this@StudyGuideViewModel, 1)))
    }
    val guideUrl = MutableLiveData<URL>()
    val pageDisplayedEvent = MutableLiveData<MAFEventBus.Event>()

    /**
     * This list is empty until a load succeeds, and sendPageDisplayed indexes into it, so an
     * earlier call throws IndexOutOfBoundsException.
     */
    var chapters: List<Chapter> = emptyList()
    var analyticsTags: Map<String, String> = emptyMap()
    var studyGuideId = ""

    suspend fun fetchStudyGuide(studyGuideId: String) = LoadStudyGuideJob(this, studyGuideId).execute()

    fun sendPageDisplayed(chapterIndex: Int, pageIndex: Int) {
        pageDisplayedEvent.postValue(
            PageDisplayedEvent.event(
                "hybrid_study_guide.content",
                "hybrid_study_guide.content",
                HashMap(analyticsTags).apply {
                    put("bbc_content_type", when(chapters[chapterIndex].chapterType) {
                        ContentType.REVISE -> "article"
                        ContentType.TEST -> "article-quiz"
                        ContentType.AUDIO, ContentType.VIDEO -> "article-media-asset"
                    })
                    // Page numbers are sent one-based: a pageIndex of 0 is sent as "1".
                    put("custom_var_2", "${pageIndex + 1}")
                    put("bbc_url", "${chapters[chapterIndex].pageURLs[pageIndex]}")
                }
            )
        )
    }
}
