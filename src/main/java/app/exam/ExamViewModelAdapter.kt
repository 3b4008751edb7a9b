/*
 * Turns a fetched JSON byte payload into an ExamViewModel. The parsed exam list is paired with the
 * forPos id, label and exam given at construction.
 */
package app.exam

import org.json.JSONObject
import uk.co.quarator.maf.view.PageViewModelAdapter

class ExamViewModelAdapter(val posZid: String, val posLabel: String, val posExam: Exam?): PageViewModelAdapter {
    override fun adapt(dataToAdapt: ByteArray, callback: PageViewModelAdapter.Callback) {
        try {
            val examString = String(dataToAdapt)
            val examBody = JSONObject(examString)
            // A top-level error key, malformed JSON, or an item lacking id or label all end in
            // failure. For example, {"data":[{"id":"a","label":"A"}]} yields one Exam, and an
            // empty data array yields an empty list.
            if (examBody.has("error")) {
                callback.failure()
            } else {
                val exams = ArrayList<Exam>()
                val dataArray = examBody.getJSONArray("data")
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.getJSONObject(i)
                    val zid = item.getString("id")
                    val label = item.getString("label")
                    exams.add(Exam(zid, label))
                }

                callback.success(ExamViewModel(posZid, posLabel, posExam, exams))
            }
        } catch (e: Exception) {
            callback.failure()
        }
    }
}
