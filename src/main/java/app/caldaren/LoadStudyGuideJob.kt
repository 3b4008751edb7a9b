/*
 * Fetches one study guide over HTTP and parses its JSON into a CaldaRen with page URLs for each
 * chapter and analytics labels. It publishes the result through the view model's LiveData and
 * plain fields. The view model supplies the repository, IO dispatcher and activity sender. It
 * receives Loading first, then either an Errored state or the guide's title, chapter types, first
 * page, page count and share URL. Any parse failure, or a guide without a first page, ends in
 * Errored, whose retry runs a fresh job.
 */
package app.caldaren

import api.AuthFlowHolder
import request.HttpRequestBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.key.CacheKey
import uk.co.quarator.maf.tlf.statsUrn
import uk.co.quarator.maf.tlf.uasUrn
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class LoadStudyGuideJob(
    private val viewModel: StudyGuideViewModel,
    private val studyGuideId: String
) {
    suspend fun execute() {
        viewModel.state.postValue(Loading)
        val studyGuideDataSource = viewModel.studyGuideRepository.dataSource
        // The data source's HTTP API must implement AuthFlowHolder, or this cast throws
        // ClassCastException after Loading has been posted.
        val authFlowHolder = studyGuideDataSource.einsteinHttpApi as AuthFlowHolder
        val envelope = authFlowHolder.flow.validate(
            HttpRequestBuilder.fromUrl("${authFlowHolder.flowName}/study-guides/$studyGuideId?profile=app").build())
        // When the envelope code is 2 the body is not parsed, and a body that is not valid JSON
        // also becomes null; both end in Errored below.
        val responseAsJson = if (envelope.code != 2) {
            try {
                JSONObject(String(envelope.response.data))
            } catch (e: JSONException) {
                // Ignore
                null
            }
        } else {
            null
        }
        // A missing or wrongly typed required key throws JSONException, which the catch below
        // turns into a null guide.
        val studyGuide: CaldaRen? = if (responseAsJson == null) {
            null
        } else {
            try {
                val data = responseAsJson.getJSONObject("data")
                val title = data.getString("label")
                val chaptersAsJson = data.getJSONArray("chapters")
                val shareableURL = data.getString("url")
                val chapters = ArrayList<CaldaRenChapter>()
                for (chapterIndex in 0 until chaptersAsJson.length()) {
                    val chapterAsJson = chaptersAsJson.getJSONObject(chapterIndex)
                    val type = chapterAsJson.getString("type")
                    val pageURLTemplate = chapterAsJson.getString("recipe")
                    val pageCount = chapterAsJson.getInt("pageCount")
                    val pageURLs = ArrayList<URL>()
                    // The placeholder is replaced by each page number: a pageCount of 3 gives
                    // pages 1, 2 and 3, and a pageCount of 0 gives no pages.
                    for (page in 1..pageCount) {
                        pageURLs.add(URL(pageURLTemplate.replace("{page_number}", page.toString())))
                    }
                    // Chapters of any other type are skipped
                    when (type) {
                        "revision" -> chapters.add(CaldaRenChapter(ContentType.REVISE, pageURLs))
                        "test" -> chapters.add(CaldaRenChapter(ContentType.TEST, pageURLs))
                        "audio" -> chapters.add(CaldaRenChapter(ContentType.AUDIO, pageURLs))
                        "video" -> chapters.add(CaldaRenChapter(ContentType.VIDEO, pageURLs))
                    }
                }
                val id = data.getString("id")
                // The three nested objects are required, but optString yields an empty string for
                // a missing id, and the read event below then leaves that id out.
                val levelId = data.getJSONObject("keyStage").optString("id")
                val examSpecId = data.getJSONObject("examSpecification").optString("id")
                val posId = data.getJSONObject("programmeOfStudy").optString("id")
                // Insertion order is kept, and empty values are removed through the values view,
                // so a missing topic label drops custom_var_5 entirely.
                val statLabels = linkedMapOf(
                    Pair("bbc_content_id", statsUrn(id)),
                    Pair("custom_var_4", data.getJSONObject("programmeOfStudy").optString("label")),
                    Pair("custom_var_1", data.getJSONObject("examSpecification").optString("label")),
                    Pair("custom_var_3", data.getJSONObject("keyStage").optString("label")),
                    Pair("custom_var_5", data.getJSONObject("topic").optString("label"))
                ).apply { values.removeAll { it.isEmpty() } }
                CaldaRen(
                    title,
                    chapters,
                    URL(shareableURL),
                    id,
                    levelId,
                    examSpecId,
                    posId,
                    statLabels
                )
            } catch (e: JSONException) {
                null
            }
        }
        
        // Chapters of unknown type were skipped. A guide with only such chapters has none and ends
        // here, as does one whose first kept chapter has no pages.
        if (studyGuide == null || studyGuide.chapters.firstOrNull()?.pageURLs.isNullOrEmpty()) {
            viewModel.state.postValue(
                Errored {
                    // The retry starts a fresh job for the same id in GlobalScope on the view
                    // model's IO dispatcher, so it posts Loading again.
                    GlobalScope.launch(viewModel.ioDispatcher) {
                        LoadStudyGuideJob(viewModel, studyGuideId).execute()
                    }
                }
            )
        } else {
            // These plain fields are set directly. chapters and analyticsTags must be in place
            // before sendPageDisplayed runs last, because it reads both.
            viewModel.studyGuideId = studyGuide.studyGuideId
            viewModel.analyticsTags = studyGuide.statLabels
            viewModel.title.postValue(studyGuide.title)
            viewModel.contentTypes.postValue(studyGuide.chapters.map { it.chapterType })
            viewModel.selectedChapterIndex.postValue(0)
            // The guide has at least one chapter, and its first chapter at least one page; any
            // other guide posted Errored above.
            viewModel.firstPageUrl.postValue(studyGuide.chapters[0].pageURLs[0])
            viewModel.pageCount.postValue(studyGuide.chapters[0].pageURLs.size)
            viewModel.pageIndex.postValue(0)
            viewModel.guideUrl.postValue(studyGuide.shareableURL)
            viewModel.chapters = studyGuide.chapters.map {
                Chapter(it.chapterType, it.pageURLs)
            }
            // The read event carries the exam spec, level and programme ids only when each is
            // non-empty.
            studyGuide.studyGuideId.also { studyGuideId ->
                viewModel.uasActionSender.sendActivityEvent(
                    CacheKey(uasUrn(studyGuideId), "bitestudyguide", "read",
                        HashMap<String, String>().apply {
                            if (studyGuide.examSpecId.isNotEmpty()) put("examspecId", studyGuide.examSpecId)
                            if (studyGuide.levelId.isNotEmpty()) put("levelId", studyGuide.levelId)
                            if (studyGuide.posId.isNotEmpty()) put("posId", studyGuide.posId)
                        })
                )
            }
            viewModel.sendPageDisplayed(0, 0)
        }
    }
}
