package app.exam

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import api.AuthFlow
import api.content.ContentFetchRequest
import app.datafetch.ResponseHandler
import app.model2.ContentDao
import app.model2.MandatorySubjectDao
import app.model2.PosExam
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy
import app.navigation.TopicRefreshUrlRecipe
import java.util.concurrent.Executor
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class ContentListServiceLocator(val bbcHttpApi: AuthFlow,
                                  val backOffArray: IntArray,
                                  val scheduler: ResponseHandler,
                                  val mainExecutor: Executor,
                                  val backgroundExecutor: Executor,
                                  val mandatorySubjectDao: MandatorySubjectDao,
                                  val programmeOfStudyDao: ContentDao
) :ServiceLocatorRegistry.DynamicServiceLocator
{
    override fun canLocateServiceForId(serviceIdString: String?): Boolean {
        // Parts are split on "////". A null id gives null here and is rejected below.
        val ids = serviceIdString?.split("////")
        // The id must have exactly nine parts, with "contentlist" first. Ids with more or fewer
        // parts never match, whatever they contain.
        if( ids != null && ids.size == 9 && ids[0].equals("contentlist")) {
            // The second part must equal a TopicType constant name exactly, including case.
            if (TopicType.values().map { it.name }.contains(ids[1])) {
                return true
            }
        }
        return false
    }

    override fun locateService(serviceIdString:String?, callback: ServiceLocatorRegistry.ServiceLocator.Callback?) {
        // This returns at once. Locating runs later on the background executor.
        backgroundExecutor.execute {
            val b = serviceIdString
            val b2 = this
            val c = callback
            val split = b!!.split("////")
            val collectionId = split[1]
            val examBoardId = split[2]
            val examId = split[3]
            val podId = split[4].ifBlank { null }
            val section5Collection = split[5].ifBlank { null }
            val examZid = split[6].ifBlank { null }
            val promoId = split[7].ifBlank { null }
            val idType = split[8].ifBlank { null }
            // Only these two exact collection ids select a fixed topic type. Any other id
            // takes the promo path below, which needs promoId.
            val aligned = collectionId == "TOPICFOREXAM"
            val type = TopicType.TOPICFOREXAM
            val noChild = collectionId == "TOPICFORPOS"
            val type2 = TopicType.TOPICFORPOS
            val zidModel: ZidModel
            val req = when {
                aligned -> {
                    zidModel = ZidModel(examBoardId, type, podId)
                    ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 2)
                }
                noChild -> {
                    zidModel = ZidModel(examBoardId, type2, null)
                    ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 3)
                }
                else -> {
                    // Without a promoId the callback is told the lookup failed, if it is set.
                    // The return then leaves run, so no query runs and nothing is posted to
                    // the main executor.
                    val str = promoId ?: run {
                        c?.serviceLocationFailed()
                        return@execute
                    }
                    // A missing idType selects the TOPICFORPOS type, and the null idType is
                    // passed on as is.
                    val str2 = if (idType == null) type2 else type
                    zidModel = ZidModel(str, str2, idType)
                    ContentFetchRequest(examBoardId, b2.bbcHttpApi, b2.backOffArray, b2.scheduler, 1)
                }
            }
            var str3: String? = null
            if (podId != null && podId.isNotBlank()) {
                str3 = TopicRefreshUrlRecipe.examSpecsUrl(podId, examId, section5Collection, examZid)
            }
            val loadAll = b2.mandatorySubjectDao.loadAll()
            val parentZid = zidModel.parentZid
            // The programme row is only looked up when the model has a parent zid. No parent,
            // or no matching row, leaves the field-of-study id below as null.
            val posprogrammeById: ProgrammeOfStudy? = if (parentZid != null) {
                val programmeDao = b2.programmeOfStudyDao
                val query = RoomSQLiteQuery.acquire("SELECT * FROM programmeofstudy WHERE id = ?", 1)
                query.bindString(1, parentZid)
                val database = programmeDao.database
                // This is a blocking query on the calling thread. Room's check rejects it
                // while a suspending transaction is in progress.
                database.assertNotSuspendingTransaction()
                val cursor = query(database, query, false, null)
                try {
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
                    // Only the first row is mapped; any further rows are ignored.
                    if (cursor.moveToFirst()) {
                        val programmeId = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                        val programmeLabel = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                        // Flags are stored as integers, and any non-zero value reads as true.
                        val hasTopics = cursor.getInt(hasTopicsIndex) != 0
                        val hasExamSpecs = cursor.getInt(hasExamSpecsIndex) != 0
                        val fieldId = if (cursor.isNull(fieldIdIndex)) null else cursor.getString(fieldIdIndex)
                        val fieldLabel = if (cursor.isNull(fieldLabelIndex)) null else cursor.getString(fieldLabelIndex)
                        val posField = PosFieldOfStudy(fieldId!!, fieldLabel!!)
                        val keyStageId = if (cursor.isNull(keyStageIdIndex)) null else cursor.getString(keyStageIdIndex)
                        val keyStageLabel = if (cursor.isNull(keyStageLabelIndex)) null else cursor.getString(keyStageLabelIndex)
                        val keyStage = PosKeyStage(keyStageId!!, keyStageLabel!!)
                        // No exam is attached only when both exam columns are null. If just
                        // one is null, a PosExam is still built with a null in that slot.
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
                    // Closing the cursor and releasing the pooled query happen even if mapping
                    // throws.
                    cursor.close()
                    query.release()
                }
            } else {
                null
            }
            val fieldOfStudy = posprogrammeById?.fieldOfStudy
            // The assembled topic service is handed to the callback through the main executor,
            // not on this thread.
            val topicService = TopicService(req, TopicListAdapter(examBoardId, examId, zidModel, loadAll, fieldOfStudy?.id), str3)
            b2.mainExecutor.execute { c?.serviceLocated(topicService) }
        }
    }
}
