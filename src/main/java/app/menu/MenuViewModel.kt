package app.menu

import androidx.lifecycle.ViewModel
import contexts.AppContextHolder
import app.model2.ContentDao
import app.model2.MandatorySubjectDao

/**
 * Holds the context holder that BuildMenuFunction reads its context and preferences from, plus the
 * two DAOs.
 */
class MenuViewModel(
    val menuFactory: AppContextHolder,
    val mandatorySubjectDao: MandatorySubjectDao,
    val programmeOfStudyDao: ContentDao
) : ViewModel()
