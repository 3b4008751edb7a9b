/*
 * Represents one topic, with its content containers and a flag saying whether it has subtopics. It
 * serves both as a page model and as a Parcelable. hashCode and toString are written out by hand
 * over the same four properties that the data class equals compares. writeToParcel emits topicZID,
 * label and the flag, then the containers with their count in front.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator
import uk.co.quarator.maf.view.PageViewModel

data class TopicViewModel(val contentContainers: ArrayList<ContentContainer>, val hasTopics: Boolean, val topicZID: String, val label: String) : PageViewModel, Parcelable {
    // Hashed in the order topicZID, label, hasTopics, contentContainers
    override fun hashCode(): Int {
        var result = topicZID.hashCode()
        result = result * 31 + label.hashCode()
        // true adds 1 and false adds 0 after the multiply by 31, so two models that differ only in
        // hasTopics get different hashes.
        result = result * 31 + (if (hasTopics) 1 else 0)
        return result * 31 + contentContainers.hashCode()
    }

    override fun toString(): String =
        "TopicViewModel(topicZID=$topicZID, label=$label, hasTopics=$hasTopics, contentContainers=$contentContainers)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(topicZID)
        out.writeString(label)
        out.writeInt(if (hasTopics) 1 else 0)
        // The count comes before the containers so that a reader knows how many ContentContainer
        // records follow.
        out.writeInt(contentContainers.size)
        for (container in contentContainers) {
            container.writeToParcel(out, flags)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TopicViewModel> = ModelParcelCreator(22) as Parcelable.Creator<TopicViewModel>
    }
}
