package app.holder

import android.content.Context
import com.google.android.material.chip.ChipGroup
import obnovo.AllSubjects
import obnovo.SubjectFilter as DailyLessonsFilter
import obnovo.TelleNiaSubject as SingleSubject
import uk.co.quarator.solmevan.R
import app.authui.MultiCaseLambda as ChipSelectionHandler

/**
 * Holds the state of several small helpers; [kind] tells which role an instance plays
 * and how [primary], [secondary] and [tertiary] are to be read. Kind 15 (the daily lessons'
 * subject chips) is kept here; the other roles are set aside in SharedHelperRoles.kt.
 */
class SharedHelper {

    @JvmField
    var kind = 0

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    fun filterLabel(filter: DailyLessonsFilter?): String = when (filter) {
        is AllSubjects -> (primary as Context).getString(R.string.daily_lessons_filter_all_chip)
        is SingleSubject -> filter.subject
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Hands a chip's filter, once checked, to the selection handler.
     */
    fun callback(filter: DailyLessonsFilter) {
        (tertiary as ChipSelectionHandler).invoke(filter)
    }

    constructor(context: Context, chipGroup: ChipGroup, chipSelected: ChipSelectionHandler) {
        kind = 15
        primary = context
        secondary = chipGroup
        tertiary = chipSelected
    }
}
