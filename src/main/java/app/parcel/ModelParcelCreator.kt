/*
 * Rebuilds one of a fixed set of app models from a Parcel, with the constructor's kind choosing
 * the target type for both createFromParcel and newArray. Each branch reads fields in one fixed
 * order, so the matching writer must have written them in exactly that order. An optional nested
 * value is preceded by an int where nonzero means present, and a list is preceded by its element
 * count. Nested models are read through their own CREATOR in place. Kinds 16 through 27 each map
 * to one type, and every other kind falls through to NotificationStyle.
 */
package app.parcel

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import app.exam.ContentContainer
import app.exam.Deck
import app.exam.Exam
import app.exam.ExamViewModel
import app.exam.StudyGuide
import app.exam.TopicListViewModel
import app.exam.TopicType
import app.exam.TopicViewModel
import app.exam.UpdateExamViewModel
import app.exam.ZidModel
import app.onboarding.DismissAction
import app.onboarding.MenuOnwardJourney
import app.control.NotificationAction
import app.media.notification.MediaNotificationInfo
import app.media.notification.NotificationStyle
import java.util.ArrayList

/**
 * The kind is fixed per instance, so one creator serves exactly one type; the branches here and in
 * newArray must stay in step or arrays and objects will disagree in type.
 */
class ModelParcelCreator(val kind: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(parcel: Parcel?): Any? {
        return when (kind) {
            27 -> {
                // Order: title, subtitle, artwork URL, a nested NotificationStyle, a sticky int,
                // the action and pending intent each behind a presence int, then the channel id.
                val title = parcel!!.readString()
                val subtitle = parcel.readString()
                val artworkUrl = parcel.readString()
                val channelDetails = NotificationStyle.CREATOR.createFromParcel(parcel)
                val sticky = parcel.readInt() != 0
                // The action travels as its enum name; valueOf throws IllegalArgumentException if
                // the name matches no NotificationAction constant.
                val action = if (parcel.readInt() != 0) { NotificationAction.valueOf(parcel.readString()!!) } else null
                val pendingIntent = if (parcel.readInt() != 0) { PendingIntent.CREATOR.createFromParcel(parcel) } else null
                val channelId = parcel.readString()
                MediaNotificationInfo(title, subtitle, artworkUrl, channelDetails, sticky, action, pendingIntent, channelId)
            }
            26 -> {
                // The current exam has no presence flag and is always read; only the second exam
                // is guarded.
                val currentExam = Exam.CREATOR.createFromParcel(parcel!!) as Exam
                val exam = if (parcel.readInt() != 0) { Exam.CREATOR.createFromParcel(parcel) as Exam } else null
                UpdateExamViewModel(currentExam, exam)
            }
            25 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()
                // Both strings must be non-null, or !! throws NullPointerException.
                Exam(zid!!,zidTitle!!)
            }
            24 -> {
                val paperZid = parcel!!.readString()
                val paperTitle = parcel.readString()
                // Example: a flag of 0 followed by a count of 2 yields a null current paper and
                // two Exam records read back to back.
                val hasCurrentPaper = parcel.readInt()
                val fromParcel = if (hasCurrentPaper != 0) { Exam.CREATOR.createFromParcel(parcel) as Exam } else null
                val papersCount = parcel.readInt()
                // The count sets both the capacity and the loop bound; 0 gives an empty list, and
                // a negative count makes the ArrayList constructor throw.
                val examList = ArrayList<Exam>(papersCount)
                for (i in 0 until papersCount) {
                    val exam = Exam.CREATOR.createFromParcel(parcel) as Exam
                    examList.add(exam)
                }
                ExamViewModel(paperZid!!, paperTitle!!, fromParcel, examList)
            }
            23 -> {
                val zid = parcel!!.readString()
                // The topic type is stored by name and resolved with valueOf.
                val topicType = TopicType.valueOf(parcel.readString()!!)
                val parentZid = parcel.readString()
                ZidModel(zid!!, topicType, parentZid!!)
            }
            22 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()
                val isCompleteTopic = parcel.readInt() != 0
                val containersCount = parcel.readInt()
                val containerList = ArrayList<ContentContainer>(containersCount)
                for (i in 0 until containersCount) {
                    val container = ContentContainer.CREATOR.createFromParcel(parcel)
                    containerList.add(container)
                }
                // The container list comes first in the constructor although it is read last from
                // the parcel.
                TopicViewModel(containerList, isCompleteTopic, zid!!, zidTitle!!)
            }
            21 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()
                val serializedPdfUrl = parcel.readString()

                StudyGuide(zid!!, zidTitle!!, serializedPdfUrl!!)
            }
            20 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()
                val isSaved = parcel.readInt() != 0
                Deck(zid!!, zidTitle!!, isSaved)
            }
            19 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()

                val topicsCount = parcel.readInt()
                val topicViewModels = ArrayList<TopicViewModel>(topicsCount)
                for (i in 0 until topicsCount) {
                    val viewModel = TopicViewModel.CREATOR.createFromParcel(parcel)
                    topicViewModels.add(viewModel)
                }
                // The optional exam view model trails the topic list and is read only when its
                // flag is nonzero.
                val examViewModel =
                    if (parcel.readInt() != 0) { ExamViewModel.CREATOR.createFromParcel(parcel) as ExamViewModel } else null

                TopicListViewModel(zid!!, zidTitle!!, topicViewModels, examViewModel)
            }
            18 -> {
                val zid = parcel!!.readString()

                // The study guide, when flagged present, sits between the id and the deck count.
                val hasStudyGuide: Boolean = parcel.readInt() != 0
                val studyGuide =
                    if (hasStudyGuide) { StudyGuide.CREATOR.createFromParcel(parcel) } else null
                val decksCount = parcel.readInt()
                val decks = ArrayList<Deck>(decksCount)
                for (i in 0 until decksCount) {
                    val deck = Deck.CREATOR.createFromParcel(parcel)
                    decks.add(deck)
                }
                // The ZidModel has no presence flag and is always read after the decks.
                val zidModel = ZidModel.CREATOR.createFromParcel(parcel)
                val uriField = parcel.readString()
                ContentContainer(zid!!, studyGuide, decks, zidModel, uriField!!)
            }
            17 -> {
                // The int is consumed to keep the parcel position aligned; the object is built
                // with no arguments whatever its value.
                val classVersion = parcel!!.readInt()
                MenuOnwardJourney()
            }
            16 -> {
                val classVersion = parcel!!.readInt()
                DismissAction()
            }
            else -> {
                // Any kind not listed above, including 0, lands here and reads two ints.
                val barCornerColor = parcel!!.readInt()
                val accentColor = parcel.readInt()
                NotificationStyle(barCornerColor, accentColor)
            }
        }
    }

    /**
     * Parcel's typed-array reads use this to allocate an array of the same type that
     * createFromParcel produces for this kind.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            27 -> arrayOfNulls<MediaNotificationInfo>(size)
            26 -> arrayOfNulls<UpdateExamViewModel>(size)
            25 -> arrayOfNulls<Exam>(size)
            24 -> arrayOfNulls<ExamViewModel>(size)
            23 -> arrayOfNulls<ZidModel>(size)
            22 -> arrayOfNulls<TopicViewModel>(size)
            21 -> arrayOfNulls<StudyGuide>(size)
            20 -> arrayOfNulls<Deck>(size)
            19 -> arrayOfNulls<TopicListViewModel>(size)
            18 -> arrayOfNulls<ContentContainer>(size)
            17 -> arrayOfNulls<MenuOnwardJourney>(size)
            16 -> arrayOfNulls<DismissAction>(size)
            else -> arrayOfNulls<NotificationStyle>(size)
        }
    }
}
