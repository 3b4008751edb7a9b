/*
 * Single callback class whose mode picks the action: mode 0 copies a nullable Boolean into
 * mediatorState, and any other mode launches loadStudyGuideCoroutine for a String id.
 */
package app.caldaren

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StudyGuideIdLambda(val viewModel: StudyGuideViewModel, val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (p1 as Boolean?).let(viewModel.mediatorState::setValue)
            else -> {
                val studyGuideId = p1 as String
                viewModel.viewModelScope.launch { viewModel.loadStudyGuideCoroutine(studyGuideId) }
            }
        }
    }
}
