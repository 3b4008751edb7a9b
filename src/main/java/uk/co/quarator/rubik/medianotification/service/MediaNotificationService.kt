/*
 * Runs a service whose work is launched as coroutines on the main dispatcher, all tied to one Job.
 * Each start or bind request hands its intent to a ServiceIntentCoroutine launched in that scope.
 * onCreate builds the MandatorySubjectDao that onDestroy later frees. Removing the task cancels
 * notification id 1. Destroying the service cancels the job, which stops coroutines still running,
 * and then frees the session's resources.
 */
package uk.co.quarator.rubik.medianotification.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.q_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import l7.FilterRequest
import app.model2.MandatorySubjectDao
import q9.MediaSessionConnection
import t2.NotificationHelper
import binder.factory.ServiceBinder
import binder.factory.ServiceIntentCoroutine

class MediaNotificationService : Service(), CoroutineScope {

    private val job = Job()
    /**
     * Cancelling job in onDestroy cancels the coroutines launched from this scope.
     */
    override val coroutineContext = Dispatchers.Main + job

    private lateinit var mediaSession: MandatorySubjectDao
    private val state = FilterRequest(0)


    override fun onCreate() {
        super.onCreate()
        // lateinit, so onDestroy reads it only because onCreate has run first.
        mediaSession = MandatorySubjectDao(applicationContext, null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        launch(block = ServiceIntentCoroutine(this@MediaNotificationService, intent, null))
        // launch does not wait, so this result returns before the coroutine runs on the main
        // thread.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        launch(block = ServiceIntentCoroutine(this@MediaNotificationService, intent, null))
        return ServiceBinder()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // A null tag with id 1 matches only a notification posted with id 1 and no tag.
        NotificationHelper(this).notificationManager.cancel(null, 1)

        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        super.onDestroy()

        job.cancel()
        // Free the resources associated with the media session.
        when (mediaSession.type) {
            // Type 1 keeps its session in compatSession; other types hold a nullable connection,
            // which is released and then cleared along with controller.
            1 -> (mediaSession.compatSession as q_2).release()
            else -> {
                (mediaSession.connection as MediaSessionConnection?)?.release()
                mediaSession.connection = null
                mediaSession.controller = null
            }
        }
    }
}
