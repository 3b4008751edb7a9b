/*
 * Recognises service ids for exams and builds the matching service off the main thread by running
 * a DispatchTask on the background executor. The public properties carry the HTTP client, back-off
 * values, executors, a follows sender, a nation DAO, a subject synchroniser and a coroutine scope.
 */
package app.exam

import api.AuthFlow
import app.datafetch.ResponseHandler
import app.config2.ProgrammeOfStudySync
import app.callback.UasActionSender
import app.model2.NationDao
import app.settings2.DispatchTask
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
    /**
     * A match needs exactly five fields, split on four slashes, with exam as the first; a null id
     * returns false.
     */
    override fun canLocateServiceForId(serviceIdString: String?): Boolean {
        val ids = serviceIdString?.split("////")
        return (ids != null && ids.size == 5 && "exam" == ids[0])
    }

    override fun locateService(serviceIdString: String?, callback: ServiceLocatorRegistry.ServiceLocator.Callback?) {
        backgroundExecutor.execute(DispatchTask(this, callback, serviceIdString, 20))
    }
}
