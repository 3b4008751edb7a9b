/*
 * Parses topic JSON bytes into a TopicListViewModel. adapt reads the payload, works out which of
 * three shapes it has, and calls addTopic for each topic object it accepts. addTopic groups
 * study-guide items into ContentContainers with their decks and appends a TopicViewModel to the
 * shared list. The callback gets success with the collected topics, or failure if parsing throws.
 */
package app.exam

import app.model2.MandatorySubject
import org.json.JSONException
import org.json.JSONObject
import pages.model.PageModel
import uk.co.quarator.maf.log.BBCLog
import uk.co.quarator.maf.view.PageViewModelAdapter

class TopicListAdapter constructor(
        val topicZID: String,
        val label: String,
        val zidModel: ZidModel,
        val mandatorySubjects: ArrayList<MandatorySubject>,
        val programmeOfStudyFieldId: String?) : PageViewModelAdapter {

    override fun adapt(dataToAdapt: ByteArray, callback: PageViewModelAdapter.Callback) {
        val topics = ArrayList<TopicViewModel>()

        try {
            val jsonDataToAdapt = JSONObject(String(dataToAdapt))
            // A payload with an error key is still reported as success, but with an empty
            // PageModel rather than a topic list.
            if (jsonDataToAdapt.has("error")) {
                callback.success(PageModel())
                return
            } else {
                // The data value may be an object holding a topics array or a plain array of
                // topics. optJSONObject returns null in the array case, which selects the else
                // branch.
                val jsonTopicsToAdapt = jsonDataToAdapt.optJSONObject("data")
                val programmeOfStudyFieldId = programmeOfStudyFieldId

                if (jsonTopicsToAdapt != null) {
                    // When the topics array is empty, the data object itself is treated as the
                    // single topic, so it must carry id, label and content itself. For example,
                    // data with topics [] and three study-guide items gives one TopicViewModel
                    // with three containers.
                    if (jsonTopicsToAdapt.getJSONArray("topics").length() == 0) {
                        addTopic(jsonTopicsToAdapt, topics, zidModel, programmeOfStudyFieldId)
                    } else {
                        for (index in 0..(jsonTopicsToAdapt.getJSONArray("topics").length() - 1)) {
                            val topic = jsonTopicsToAdapt.getJSONArray("topics").optJSONObject(index)
                            // Topics whose content array is empty are skipped. A missing content
                            // key, or a non-object entry that gives null here, throws and is
                            // caught below as failure.
                            if (topic.getJSONArray("content").length() != 0) {
                                addTopic(topic, topics, zidModel, programmeOfStudyFieldId)
                            }
                        }
                    }
                } else {
                    // getJSONArray throws if data is missing or is not an array, so such payloads
                    // end in failure.
                    val topicsArray = jsonDataToAdapt.getJSONArray("data")
                    for (i in 0 until topicsArray.length()) {
                        addTopic(topicsArray.getJSONObject(i), topics, zidModel, programmeOfStudyFieldId)
                    }
                }
            }
        } catch (e: JSONException) {
            // Any exception during parsing ends in a single failure call, and success is never
            // called for that payload.
            BBCLog.e("ContentListAdaption", "Error on adapting topics data!!", e)
            callback.failure()
            return
        } catch (e: Exception) {
            BBCLog.e("ContentListAdaption", "Unexpected error on adapting topics data!!", e)
            callback.failure()
            return
        }
        // This is reached only when the payload has no error key. The exam model slot is left null
        // and is set afterwards by AdaptCallback.
        callback.success(TopicListViewModel(topicZID, label, topics, null))
    }

    /**
     * Builds one TopicViewModel from a topic object. Only content items of type study-guide become
     * containers, and within each of them only children of type deck become Decks.
     */
    fun addTopic(
        data: JSONObject,
        topics: ArrayList<TopicViewModel>,
        zidModel: ZidModel,
            programmeOfStudyFieldId: String?) {
        val contentContainers = ArrayList<ContentContainer>()
        // Content of a mandatory subject cannot be saved
        val canBeSaved = this.mandatorySubjects.none { it.id == this.topicZID }
        val content = data.getJSONArray("content")
        for (index in 0..(content.length() - 1)) {
            val item = content.getJSONObject(index)
            if (item.getString("type") == "study-guide") {
                val studyGuide = if (canBeSaved) StudyGuide(item.getString("id"), item.getString("label"), item.getString("url")) else null
                val decks = ArrayList<Deck>()
                val content = item.getJSONArray("content")
                for (deckIndex in 0..(content.length() - 1)) {
                    val deck = content.getJSONObject(deckIndex)
                    // id and label are read before the type check, so a non-deck child that lacks
                    // either key still throws.
                    val deckId = deck.getString("id")
                    val deckLabel = deck.getString("label")
                    if (deck.getString("type") == "deck") {
                        decks.add(Deck(deckId, deckLabel, canBeSaved))
                    }
                }
                // A container is added even when it has no decks.
                contentContainers.add(ContentContainer(item.getString("label"), studyGuide, decks, zidModel, programmeOfStudyFieldId))
            }
        }

        // hasTopics defaults to false when the key is absent. id and label are required and throw
        // if either is missing.
        topics.add(TopicViewModel(contentContainers, data.optBoolean("hasTopics", false),
                data.getString("id"), data.getString("label")))
    }
}
