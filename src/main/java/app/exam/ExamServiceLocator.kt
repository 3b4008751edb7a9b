package app.exam

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import api.AuthFlow
import api.content.QuizAnswersRequest
import app.datafetch.ResponseHandler
import app.config2.ProgrammeOfStudySync
import app.callback.UasActionSender
import app.model2.Nation
import app.model2.NationDao
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class ExamServiceLocator(
        val einsteinHttp: AuthFlow,
        val backOffArray: IntArray,
        val scheduler: ResponseHandler,
        val uasActionSender: UasActionSender,
        val nationDao: NationDao,
        val mainExecutor: Executor,
        val backgroundExecutor: Executor,
        val mySubjectsDataSynchroniser: ProgrammeOfStudySync,
        val coroutineScope: CoroutineScope
) : ServiceLocatorRegistry.DynamicServiceLocator {
    override fun canLocateServiceForId(serviceIdString: String?): Boolean {
        // A null id gives null here and is rejected.
        val ids = serviceIdString?.split("////")
        // The id must split on "////" into exactly five parts with "exam" first. The remaining
        // parts are not checked here.
        return (ids != null && ids.size == 5 && "exam" == ids[0])
    }

    override fun locateService(serviceIdString: String?, callback: ServiceLocatorRegistry.ServiceLocator.Callback?) {
        // This returns at once, and locating happens later on the background executor.
        backgroundExecutor.execute {
            val examLocator = this
            val str4 = serviceIdString
            val dao = examLocator.nationDao
            // The query takes no arguments, hence a bind count of 0. LIMIT 1 reads at most one
            // nation.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM nation LIMIT 1", 0)
            (dao.database as RoomDatabase).assertNotSuspendingTransaction()
            val cursor = query(dao.database as RoomDatabase, query, false, null)
            val nation: Nation? = try {
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val labelIndex = getColumnIndexOrThrow(cursor, "label")
                // The result is unused. The lookup only makes the query fail when the
                // primaryKey column is absent.
                getColumnIndexOrThrow(cursor, "primaryKey")
                if (cursor.moveToFirst()) {
                    val nationId = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                    val nationLabel = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                    val loaded = Nation(nationId!!, nationLabel!!)
                    loaded.category = "nation"
                    loaded
                } else {
                    null
                }
            } finally {
                cursor.close()
                query.release()
            }
            // Without a stored nation the callback is told of the failure, and the ID string
            // is never parsed.
            if (nation == null) {
                callback?.serviceLocationFailed()
                return@execute
            }
            // Needs at least five parts, and part 0 is never read. For example,
            // "x////s1////p////v////sv" gives subjectId "s1" and an Exam("v", "sv").
            val split2 = str4!!.split("////")
            val subjectId: String = split2.get(1)
            val parameterName = split2.get(2)
            val parameterValue = split2.get(3)
            val subjectValue = split2.get(4)
            val req_1 = QuizAnswersRequest(subjectId, nation.id, examLocator.einsteinHttp, examLocator.backOffArray, examLocator.scheduler, 1)
            // A custom exam is built only when both the parameter value and the subject value
            // are non-blank.
            val custom = if (subjectValue.isNotBlank() && parameterValue.isNotBlank()) Exam(parameterValue, subjectValue) else null
            val vm = ExamViewModelAdapter(
                subjectId,
                parameterName,
                custom
            )
            // The quiz request and view model go to the callback through the main executor, as the exam
            // service.
            examLocator.mainExecutor.execute {
                callback?.serviceLocated(ExamPushService(req_1, vm, uasActionSender, mySubjectsDataSynchroniser, coroutineScope))
            }
        }
    }
}
