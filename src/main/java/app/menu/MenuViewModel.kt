/*
 * Holds the activity holder and the subject and programme DAOs, and BuildMenuFunction reads
 * menuFactory for context and navigator.
 */
package app.menu

import androidx.lifecycle.ViewModel
import app.factory2.ActivityHolder
import app.model2.ContentDao
import app.model2.MandatorySubjectDao

class MenuViewModel(
    val menuFactory: ActivityHolder,
    val mandatorySubjectDao: MandatorySubjectDao,
    val programmeOfStudyDao: ContentDao
) : ViewModel()
