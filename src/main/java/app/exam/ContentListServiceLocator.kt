/*
 * Checks whether a service id names a content list and, if so, builds the service off the main
 * thread by running a DispatchTask on the background executor. The HTTP client, back-off values,
 * executors and DAOs are public properties, so they are available alongside the locator instance
 * passed to the task.
 */
package app.exam

import api.AuthFlow
import app.datafetch.ResponseHandler
import app.model2.ContentDao
import app.model2.MandatorySubjectDao
import app.settings2.DispatchTask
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
    // Ids are fields joined by four slashes, and a match needs exactly nine fields with
    // contentlist as the first. A string with eight separators gives nine parts and passes this
    // size check; a null id or any other field count returns false.
    override fun canLocateServiceForId(serviceIdString: String?): Boolean {
        val ids = serviceIdString?.split("////")
        if( ids != null && ids.size == 9 && ids[0].equals("contentlist")) {
            // The second part must equal a TopicType constant name exactly, including case.
            if (TopicType.values().map { it.name }.contains(ids[1])) {
                return true
            }
        }
        return false
    }

    override fun locateService(serviceIdString:String?, callback: ServiceLocatorRegistry.ServiceLocator.Callback?) {
        backgroundExecutor.execute(DispatchTask(serviceIdString, this, callback, 19))
    }
}
