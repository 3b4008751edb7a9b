/*
 * Builds a service for a locator callback by decoding a key string whose fields are separated by
 * "////", reading the database and posting the result to the callback on the locator's
 * mainExecutor. In kind 19 the key chooses the zid model and content request, and a
 * programme-of-study lookup adds the field-of-study id to a TopicService. In kind 20 the first
 * stored nation and the key's fields form an ExamPushService. Both queries block the thread that
 * calls run. Some missing inputs make the callback's serviceLocationFailed run on that same
 * thread.
 */
package app.settings2

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import api.content.ContentFetchRequest
import api.content.QuizAnswersRequest
import app.exam.ContentListServiceLocator
import app.exam.Exam
import app.exam.ExamPushService
import app.exam.ExamServiceLocator
import app.exam.ExamViewModelAdapter
import app.exam.TopicListAdapter
import app.exam.TopicService
import app.exam.TopicType
import app.exam.ZidModel
import app.model2.Nation
import app.model2.PosExam
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy
import app.navigation.TopicRefreshUrlRecipe
import uk.co.quarator.maf.services.ServiceLocatorRegistry

/**
 * Runnable that carries out one of several deferred tasks, chosen by [taskType],
 * on the three captured values. Kinds 19 (the content list's service) and 20 (the exam boards'
 * service) are here; the others wait in DispatchTaskRoles.kt.
 */
class DispatchTask(
    val primary: Any?,
    val secondary: Any?,
    val extra: Any?,
    val taskType: Int
) : Runnable {

    /**
     * Runs the task chosen by taskType. Each branch casts the captured values to fixed types, so a
     * mismatched value throws ClassCastException.
     */
    override fun run() {
        when (taskType) {
            19 -> {
                val b = primary as String?
                val b2 = secondary as ContentListServiceLocator
                val c = extra as ServiceLocatorRegistry.ServiceLocator.Callback?
                val split = b!!.split("////")
                val collectionId = split[1]
                val examBoardId = split[2]
                val examId = split[3]
                // ifBlank turns empty or whitespace-only fields into null, so later checks only
                // need to test for null.
                val podId = split[4].ifBlank { null }
                val section5Collection = split[5].ifBlank { null }
                val examZid = split[6].ifBlank { null }
                val promoId = split[7].ifBlank { null }
                val idType = split[8].ifBlank { null }
                // collectionId picks one of three cases: "TOPICFOREXAM" and "TOPICFORPOS" key the
                // ZidModel by examBoardId, and any other value keys it by promoId.
                val aligned = collectionId == "TOPICFOREXAM"
                val type = TopicType.TOPICFOREXAM
                val noChild = collectionId == "TOPICFORPOS"
                val type2 = TopicType.TOPICFORPOS
                val zidModel: ZidModel
                val req = when {
                    aligned -> {
                        // Each case passes its own final integer (2, 3 or 1) to
                        // ContentFetchRequest. Every case fetches by examBoardId.
                        zidModel = ZidModel(examBoardId, type, podId)
                        ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 2)
                    }
                    noChild -> {
                        zidModel = ZidModel(examBoardId, type2, null)
                        ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 3)
                    }
                    else -> {
                        // If promoId is missing, the failure callback runs directly on this thread
                        // instead of through mainExecutor, and run returns without building a
                        // service.
                        val str = promoId ?: run {
                            c?.serviceLocationFailed()
                            return
                        }
                        // A null idType selects TOPICFORPOS. Any idType selects TOPICFOREXAM and
                        // is also passed as the ZidModel's third argument.
                        val str2 = if (idType == null) type2 else type
                        zidModel = ZidModel(str, str2, idType)
                        ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 1)
                    }
                }
                var str3: String? = null
                // podId is already null when blank, so only the null test matters here. If podId
                // is null, str3 stays null and TopicService gets no exam-specs URL.
                if (podId != null && podId.isNotBlank()) {
                    str3 = TopicRefreshUrlRecipe.examSpecsUrl(podId, examId, section5Collection, examZid)
                }
                val loadAll = b2.mandatorySubjectDao.loadAll()
                val parentZid = zidModel.parentZid
                // The programme lookup runs only when the ZidModel has a parentZid. Otherwise
                // posprogrammeById is null and no query is made.
                val posprogrammeById: ProgrammeOfStudy? = if (parentZid != null) {
                    val programmeDao = b2.programmeOfStudyDao
                    // The pooled query has one bind slot. It must be released in the finally block
                    // below, after the cursor is closed.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM programmeofstudy WHERE id = ?", 1)
                    query.bindString(1, parentZid)
                    val database = programmeDao.database
                    // Room throws here if this blocking query is called inside a suspending
                    // transaction.
                    database.assertNotSuspendingTransaction()
                    val cursor = query(database, query, false, null)
                    try {
                        // Every column index is resolved before any row is read, so a missing
                        // column throws IllegalArgumentException even when the table is empty.
                        val idIndex = getColumnIndexOrThrow(cursor, "id")
                        val labelIndex = getColumnIndexOrThrow(cursor, "label")
                        val hasTopicsIndex = getColumnIndexOrThrow(cursor, "hasTopics")
                        val hasExamSpecsIndex = getColumnIndexOrThrow(cursor, "hasExamSpecs")
                        val fieldIdIndex = getColumnIndexOrThrow(cursor, "field_id")
                        val fieldLabelIndex = getColumnIndexOrThrow(cursor, "field_label")
                        val keyStageIdIndex = getColumnIndexOrThrow(cursor, "keystage_id")
                        val keyStageLabelIndex = getColumnIndexOrThrow(cursor, "keystage_label")
                        val examIdIndex = getColumnIndexOrThrow(cursor, "exam_id")
                        val examLabelIndex = getColumnIndexOrThrow(cursor, "exam_label")
                        // Only the first matching row is read. No match gives a null programme.
                        if (cursor.moveToFirst()) {
                            val programmeId = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                            val programmeLabel = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                            val hasTopics = cursor.getInt(hasTopicsIndex) != 0
                            val hasExamSpecs = cursor.getInt(hasExamSpecsIndex) != 0
                            val fieldId = if (cursor.isNull(fieldIdIndex)) null else cursor.getString(fieldIdIndex)
                            val fieldLabel = if (cursor.isNull(fieldLabelIndex)) null else cursor.getString(fieldLabelIndex)
                            // A null field_id or field_label throws NullPointerException through
                            // the !! operators. The key-stage columns below behave the same way.
                            val posField = PosFieldOfStudy(fieldId!!, fieldLabel!!)
                            val keyStageId = if (cursor.isNull(keyStageIdIndex)) null else cursor.getString(keyStageIdIndex)
                            val keyStageLabel = if (cursor.isNull(keyStageLabelIndex)) null else cursor.getString(keyStageLabelIndex)
                            val keyStage = PosKeyStage(keyStageId!!, keyStageLabel!!)
                            // An exam is built only when at least one of its two columns is
                            // non-null. If exactly one is null, the !! inside throws.
                            val posExam = if (cursor.isNull(examIdIndex) && cursor.isNull(examLabelIndex)) {
                                null
                            } else {
                                val posExamId = if (cursor.isNull(examIdIndex)) null else cursor.getString(examIdIndex)
                                val posExamLabel = if (cursor.isNull(examLabelIndex)) null else cursor.getString(examLabelIndex)
                                PosExam(posExamId!!, posExamLabel!!)
                            }
                            ProgrammeOfStudy(programmeId!!, programmeLabel!!, hasTopics, hasExamSpecs, posField, keyStage, posExam)
                        } else {
                            null
                        }
                    } finally {
                        // The cursor is closed and the query released even when reading the row
                        // throws.
                        cursor.close()
                        query.release()
                    }
                } else {
                    null
                }
                val fieldOfStudy = posprogrammeById?.fieldOfStudy
                // Only the field-of-study id is taken from the programme. It is null when there is
                // no parentZid or no matching row.
                val topicService = TopicService(req, TopicListAdapter(examBoardId, examId, zidModel, loadAll, fieldOfStudy?.id), str3)
                // With a null callback the posted task does nothing.
                b2.mainExecutor.execute { c?.serviceLocated(topicService) }
            }
            20 -> {
                val examLocator = primary as ExamServiceLocator
                val callback = secondary as ServiceLocatorRegistry.ServiceLocator.Callback?
                val str4 = extra as String?
                val dao = examLocator.nationDao
                // There is no ORDER BY, so the row that LIMIT 1 returns from a table with several
                // rows is not defined.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM nation LIMIT 1", 0)
                (dao.database as RoomDatabase).assertNotSuspendingTransaction()
                val cursor = query(dao.database as RoomDatabase, query, false, null)
                val nation: Nation? = try {
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val labelIndex = getColumnIndexOrThrow(cursor, "label")
                    // The primaryKey index is looked up only so that a missing column throws. Its
                    // value is never read.
                    getColumnIndexOrThrow(cursor, "primaryKey")
                    if (cursor.moveToFirst()) {
                        val nationId = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                        val nationLabel = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                        val loaded = Nation(nationId!!, nationLabel!!)
                        // category is set on the loaded object, after construction.
                        loaded.category = "nation"
                        loaded
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
                // With no stored nation, failure is reported on this thread and the key string is
                // never parsed.
                if (nation == null) {
                    callback?.serviceLocationFailed()
                    return
                }
                // A null extra throws NullPointerException. The key needs at least five parts, and
                // index 0 is ignored.
                val split2 = str4!!.split("////")
                val subjectId: String = split2.get(1)
                val parameterName = split2.get(2)
                val parameterValue = split2.get(3)
                val subjectValue = split2.get(4)
                // The stored nation's id goes into the quiz request together with the subject id
                // from the key.
                val req_1 = QuizAnswersRequest(subjectId, nation.id, examLocator.einsteinHttp, examLocator.backOffArray, examLocator.scheduler, 1)
                // A custom Exam is built only when both fields are non-blank. For example,
                // "x////s1////p////////v" splits into x, s1, p, "", v, so parameterValue is empty
                // and custom is null.
                val custom = if (subjectValue.isNotBlank() && parameterValue.isNotBlank()) Exam(parameterValue, subjectValue) else null
                val vm = ExamViewModelAdapter(
                    subjectId,
                    parameterName,
                    custom
                )
                // The quiz request and view model go to the callback through the main executor, as the exam
                // service.
                examLocator.mainExecutor.execute {
                    callback?.serviceLocated(ExamPushService(req_1, vm, examLocator.uasActionSender, examLocator.mySubjectsDataSynchroniser, examLocator.coroutineScope))
                }
            }
        }
    }
}
