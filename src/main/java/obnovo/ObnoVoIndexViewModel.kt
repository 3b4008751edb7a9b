/*
 * Holds the state for a tagged lesson index. It fetches the tag's content over HTTP, parses the
 * JSON items into TelleNiaIndexItem values and publishes them through LiveData, together with the
 * chosen subject filter and a UI state. load() runs the request on the IO dispatcher inside
 * viewModelScope, so clearing the view model cancels it. A missing tag, a result code of 2, or a
 * JSON or date parse error ends in an ErrorState whose RetryLambda calls load() again.
 * LessonListBuilder reads todaysCalendar to find recent lessons.
 */
package obnovo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.AuthFlowHolder
import request.HttpRequestBuilder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.TopicRefreshUrlRecipe as AuthPageSpec
import org.json.JSONException
import org.json.JSONObject
import app.config2.SolmevanDailyConfigModel
import androidx.lifecycle.viewModelScope

class ObnoVoIndexViewModel(
        private val ioCoroutineDispatcher: CoroutineDispatcher,
        private val selectedTag: SolmevanDailyConfigModel?,
        private val obnoVoIndexRepository: ObnoVoIndexRepository,
        val obnoVoFilter: AuthPageSpec,
        val todaysCalendar: Calendar
) : ViewModel() {
    val titleLiveData = MutableLiveData<String?>(selectedTag?.title)
    /**
     * The filter starts with all subjects selected.
     */
    val filterLiveData = MutableLiveData<SubjectFilter>(AllSubjects(true))
    val lessonsLiveData = MutableLiveData<List<TelleNiaIndexItem>>()
    /**
     * Before any load, the state is an ActionState whose retry starts load().
     */
    val uiStateLiveData = MutableLiveData<Any>().apply { value = ActionState(RetryLambda(this@ObnoVoIndexViewModel, 2)) }

    fun load() {
        // Without a selected tag nothing is fetched and the error state is set with setValue, so
        // this call must happen on the main thread.
        selectedTag?.let { model ->
            viewModelScope
                    .launch {
                        val tagID = model.tagID
                        withContext(ioCoroutineDispatcher) {
                            // postValue is needed because this runs off the main thread. If
                            // several posts land before the main thread runs, only the last is
                            // delivered, so this interim state can be skipped.
                            uiStateLiveData.postValue(UnselectedSubjectsFilter.INSTANCE)
                            val dataSource = obnoVoIndexRepository.obnoVoIndexDataSource
                            // This throws ClassCastException if the data source's API is not an
                            // AuthFlowHolder.
                            val api = dataSource.einsteinHttpApi as AuthFlowHolder
                            val request = HttpRequestBuilder
                                    .fromUrl(api.flowName + "/taggedcontent/" + tagID)
                                    .build()
                            val result = api.flow.validate(request)
                            // A result code of 2 counts as failure and the body is not read; a
                            // body that is not a JSON object also yields null.
                            val json = if (result.code != 2) {
                                try {
                                    JSONObject(String(result.response.data, Charsets.UTF_8))
                                } catch (e: JSONException) {
                                    null
                                }
                            } else {
                                null
                            }
                            val index = if (json != null) {
                                try {
                                    // Expects data.items, each with id, title, attribution,
                                    // datePublished and image.recipe. Any missing key or
                                    // unparsable date drops the whole list, not just that item.
                                    val items = json.getJSONObject("data").getJSONArray("items")
                                    val list = ArrayList<TelleNiaIndexItem>()
                                    for (i in 0 until items.length()) {
                                        val item = items.getJSONObject(i)
                                        val id = item.getString("id")
                                        val title = item.getString("title")
                                        val subject = item.getString("attribution")
                                        val datePublished = item.getString("datePublished")
                                        // A fresh formatter is made for each item. The pattern has
                                        // no zone, so the time is read in the default zone, and
                                        // parse ignores any text after the seconds.
                                        val einsteinDatePublished = SimpleDateFormat(
                                                "yyyy-MM-dd'T'HH:mm:ss",
                                                Locale.getDefault()
                                        ).parse(datePublished)
                                        val imageUrlRecipe = item.getJSONObject("image").getString("recipe")
                                        // Fill the image recipe placeholder with a fixed size
                                        val imageUrl = "https://" + imageUrlRecipe.replace("\$recipe", "240xn")
                                        list.add(TelleNiaIndexItem(id, title, subject, einsteinDatePublished, imageUrl))
                                    }
                                    ObnoVoIndexModel(list)
                                } catch (e: JSONException) {
                                    null
                                } catch (e: ParseException) {
                                    null
                                }
                            } else {
                                null
                            }
                            // Success posts the lessons and then the SelectedSubjectsFilter state;
                            // a null index from any earlier step posts an ErrorState whose retry
                            // reruns load().
                            index?.let {
                                lessonsLiveData.postValue(index.telleNiaIndexItems)
                                uiStateLiveData.postValue(SelectedSubjectsFilter.INSTANCE)
                            } ?: uiStateLiveData.postValue(ErrorState(RetryLambda(this@ObnoVoIndexViewModel, 1)))
                        }
                    }
        } ?: uiStateLiveData.setValue(ErrorState(RetryLambda(this, 0)))
    }
}
