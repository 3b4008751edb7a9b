package app.exam

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * Parcel creator of the exam and topic models, chosen by kind (18 ContentContainer, 19
 * TopicListViewModel, 20 Deck, 21 StudyGuide, 22 TopicViewModel, 23 ZidModel, 24 ExamViewModel,
 * 25 Exam, 26 UpdateExamViewModel). Every branch reads the fields in the order the model's
 * writeToParcel wrote them.
 */
class ExamParcelCreator(val kind: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(parcel: Parcel?): Any? {
        return when (kind) {
            26 -> {
                val currentExam = Exam.CREATOR.createFromParcel(parcel!!) as Exam
                val exam = if (parcel.readInt() != 0) { Exam.CREATOR.createFromParcel(parcel) as Exam } else null
                UpdateExamViewModel(currentExam, exam)
            }
            25 -> {
                val zid = parcel!!.readString()
                val zidTitle = parcel.readString()
                // A null id or title throws NullPointerException here.
                Exam(zid!!,zidTitle!!)
            }
            24 -> {
                val paperZid = parcel!!.readString()
                val paperTitle = parcel.readString()
                val hasCurrentPaper = parcel.readInt()
                val fromParcel = if (hasCurrentPaper != 0) { Exam.CREATOR.createFromParcel(parcel) as Exam } else null
                val papersCount = parcel.readInt()
                // A count comes first; a negative count makes the ArrayList constructor throw
                // IllegalArgumentException.
                val examList = ArrayList<Exam>(papersCount)
                for (i in 0 until papersCount) {
                    val exam = Exam.CREATOR.createFromParcel(parcel) as Exam
                    examList.add(exam)
                }
                ExamViewModel(paperZid!!, paperTitle!!, fromParcel, examList)
            }
            23 -> {
                val zid = parcel!!.readString()
                // valueOf throws IllegalArgumentException for a name that matches no TopicType
                // constant.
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
                val examViewModel =
                    if (parcel.readInt() != 0) { ExamViewModel.CREATOR.createFromParcel(parcel) as ExamViewModel } else null

                TopicListViewModel(zid!!, zidTitle!!, topicViewModels, examViewModel)
            }
            else -> {
                val zid = parcel!!.readString()

                val hasStudyGuide: Boolean = parcel.readInt() != 0
                val studyGuide =
                    if (hasStudyGuide) { StudyGuide.CREATOR.createFromParcel(parcel) } else null
                val decksCount = parcel.readInt()
                val decks = ArrayList<Deck>(decksCount)
                for (i in 0 until decksCount) {
                    val deck = Deck.CREATOR.createFromParcel(parcel)
                    decks.add(deck)
                }
                // ZidModel has no presence flag, so it must always be written.
                val zidModel = ZidModel.CREATOR.createFromParcel(parcel)
                val uriField = parcel.readString()
                ContentContainer(zid!!, studyGuide, decks, zidModel, uriField!!)
            }
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            26 -> arrayOfNulls<UpdateExamViewModel>(size)
            25 -> arrayOfNulls<Exam>(size)
            24 -> arrayOfNulls<ExamViewModel>(size)
            23 -> arrayOfNulls<ZidModel>(size)
            22 -> arrayOfNulls<TopicViewModel>(size)
            21 -> arrayOfNulls<StudyGuide>(size)
            20 -> arrayOfNulls<Deck>(size)
            19 -> arrayOfNulls<TopicListViewModel>(size)
            else -> arrayOfNulls<ContentContainer>(size)
        } as Array<Any?>
    }
}
