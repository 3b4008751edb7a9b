/*
 * Re-registers the saved-state source for a study guide, then fetches that guide on ioDispatcher.
 */
package app.caldaren

import androidx.lifecycle.Observer
import kotlinx.coroutines.withContext

suspend fun StudyGuideViewModel.loadStudyGuideCoroutine(studyGuideId: String) {
    mediatorState.removeSource(yourContentDao.observeContentExists(studyGuideId))
    mediatorState.addSource(yourContentDao.observeContentExists(studyGuideId), Observer(StudyGuideIdLambda(this, 0)))
    // The function suspends until fetchStudyGuide finishes on ioDispatcher.
    withContext(ioDispatcher) {
        fetchStudyGuide(studyGuideId)
    }
}
