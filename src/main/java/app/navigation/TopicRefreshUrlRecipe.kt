package app.navigation

import app.exam.TopicType

/**
 * Page id and page type of the content pages, chosen by kind (17 dashboard, 18 subjects tab,
 * 20 daily lessons, 21 study guide), and the service ids of the topic list and exam-board pages, whose parts are
 * joined with "////" (a null part is left empty).
 */
class TopicRefreshUrlRecipe(val kind: Int, val marker: Int) {
    fun pageId(): String = when (kind) {
        17 -> "dashboard"
        18 -> "dashboard.subjects"
        20 -> "dailylessons"
        21 -> "studyguide"
        else -> "dashboard.saved"
    }

    fun pageType(): String = when (kind) {
        17 -> "app.dashboard2.DashboardFragment"
        18 -> "app.config2.SubjectDashboardFragment"
        20 -> "obnovo.ObnoVoIndexFragment"
        21 -> "app.caldaren.CaldaRenFragment"
        else -> "app.dashboard.saved.SavedDashboardFragment"
    }

    companion object {
        private const val SEPARATOR = "////"

        /**
         * The id the content-list service locator accepts: "contentlist", the topic type, the
         * topic or exam id, the programme's label and id, the exam's id and label, a promo id and
         * its id type (nine parts).
         */
        @JvmStatic
        fun topicUrl(id: String, topicType: TopicType, posLabel: String?, posId: String?, examId: String?,
                     examLabel: String?, promoId: String?, idType: String?): String =
            listOf("contentlist", topicType.name, id, posLabel, posId, examId, examLabel, promoId, idType)
                .joinToString(SEPARATOR) { it ?: "" }

        /**
         * The id the exam service locator accepts: "exam", the programme's id and label and the
         * chosen exam's id and label (five parts).
         */
        @JvmStatic
        fun examSpecsUrl(posId: String?, posLabel: String?, examId: String?, examLabel: String?): String =
            listOf("exam", posId, posLabel, examId, examLabel).joinToString(SEPARATOR) { it ?: "" }
    }
}
