/*
 * Implements one Parcelable.Creator that serves many unrelated types, picked by the integer a
 * given at construction. newArray and createFromParcel switch on the same values, so a given a
 * yields arrays and instances of one type, and any value outside 0 to 28 maps to FrameData. Most
 * branches hand the parcel to the type's own parcel constructor. The rest read fields directly, in
 * an order that must match how the value was written. The MediaDescriptionCompat branch rebuilds
 * the value from a platform MediaDescription and moves a media uri kept in its extras back to its
 * own field.
 */
package android.support.v4.media

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.recyclerview.widget.o2_2
import androidx.recyclerview.widget.p2_2
import androidx.recyclerview.widget.s0_2
import androidx.versionedparcelable.ParcelImpl
import animation.AnimationSavedState
import bundles.BundleUtils
import core.SpinnerSavedState
import entries.IndexedEntry
import frames.FrameData
import navigation.BackStackEntryState
import parcels.ParcelEntry
import parcels.ParcelRecord
import records.StoredRecord
import resources.IndexSavedState
import restore.RestoredState
import scrolling.ScrollSavedState

/** Parcelable creator whose produced type is selected by [a]. */
class a_2(@JvmField val a: Int) : Parcelable.Creator<Any?> {

    /**
     * Each index names the same type as the matching branch of createFromParcel, so arrays and
     * instances agree; the else branch takes 29 and every other value, negative ones included, as
     * FrameData.
     */
    override fun newArray(size: Int): Array<out Any?> = when (a) {
        0 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        1 -> arrayOfNulls<MediaDescriptionCompat>(size)
        2 -> arrayOfNulls<MediaMetadataCompat>(size)
        3 -> arrayOfNulls<RatingCompat>(size)
        4 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
        5 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
        6 -> arrayOfNulls<MediaSessionCompat.Token>(size)
        7 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        8 -> arrayOfNulls<PlaybackStateCompat>(size)
        9 -> arrayOfNulls<RestoredState>(size)
        10 -> arrayOfNulls<ActivityResult>(size)
        11 -> arrayOfNulls<IntentSenderRequest>(size)
        12 -> arrayOfNulls<SpinnerSavedState>(size)
        13 -> arrayOfNulls<ParcelableSnapshotMutableFloatState>(size)
        14 -> arrayOfNulls<ParcelableSnapshotMutableIntState>(size)
        15 -> arrayOfNulls<ParcelableSnapshotMutableLongState>(size)
        16 -> arrayOfNulls<ScrollSavedState>(size)
        17 -> arrayOfNulls<BackStackEntryState>(size)
        18 -> arrayOfNulls<s0_2>(size)
        19 -> arrayOfNulls<o2_2>(size)
        20 -> arrayOfNulls<p2_2>(size)
        21 -> arrayOfNulls<androidx.swiperefreshlayout.widget.k_2>(size)
        22 -> arrayOfNulls<ParcelImpl>(size)
        23 -> arrayOfNulls<AnimationSavedState>(size)
        24 -> arrayOfNulls<IndexSavedState>(size)
        25 -> arrayOfNulls<ParcelRecord>(size)
        26 -> arrayOfNulls<ParcelEntry>(size)
        27 -> arrayOfNulls<StoredRecord>(size)
        28 -> arrayOfNulls<IndexedEntry>(size)
        else -> arrayOfNulls<FrameData>(size)
    }

    /**
     * The branch depends on a alone, so one instance reads only one type; hand-written branches
     * read fields in exactly the order they were written, and one wrong read shifts every later
     * one.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (a) {
        0 -> MediaBrowserCompat.MediaItem(parcel)
        1 -> {
            // A null platform description makes this whole branch yield null instead of a
            // MediaDescriptionCompat.
            val description = MediaDescription.CREATOR.createFromParcel(parcel)
            var result: Any? = null
            if (description != null) {
                // b_2 serves only as a set of slots here: c id, e title, h subtitle, m
                // description, v icon bitmap, w icon uri, y extras, x media uri, which the
                // constructor call below reads back.
                val builder = b_2()
                builder.c = description.mediaId
                builder.e = description.title
                builder.h = description.subtitle
                builder.m = description.description
                builder.v = description.iconBitmap
                builder.w = description.iconUri
                val extras = description.extras
                val mediaUri: Uri?
                if (extras != null) {
                    BundleUtils.ensureClassLoader(extras)
                    mediaUri = extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                } else {
                    mediaUri = null
                }
                // extras is non-null whenever mediaUri is, since the uri is read only from it.
                // Example: extras holding just MEDIA_URI and NULL_BUNDLE_FLAG (size 2) leave
                // result null; with one more key (size 3) both keys are removed and the one-key
                // bundle is kept.
                if (mediaUri != null) {
                    // A bundle that only carried the media uri and the null flag stands for no extras
                    if (!extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        || extras.size() != 2
                    ) {
                        extras.remove("android.support.v4.media.description.MEDIA_URI")
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        result = extras
                    }
                } else {
                    // With no media uri in extras the bundle passes through untouched, null
                    // included.
                    result = extras
                }
                builder.y = result
                // A uri found in extras replaces the description's own media uri; otherwise the
                // platform field is used.
                if (mediaUri != null) {
                    builder.x = mediaUri
                } else {
                    builder.x = description.mediaUri
                }
                val compat = MediaDescriptionCompat(
                    builder.c as String?,
                    builder.e as CharSequence?,
                    builder.h as CharSequence?,
                    builder.m as CharSequence?,
                    builder.v as Bitmap?,
                    builder.w as Uri?,
                    builder.y as Bundle?,
                    builder.x as Uri?
                )
                result = compat
                // The source platform description is kept on the result next to the copied fields.
                compat.z = description
            }
            result
        }
        2 -> MediaMetadataCompat(parcel)
        3 -> {
            // The int is read before the float, while the constructor takes them in the other
            // order.
            val readInt = parcel.readInt()
            val readFloat = parcel.readFloat()
            RatingCompat(readFloat, readInt)
        }
        4 -> MediaSessionCompat.QueueItem(parcel)
        5 -> {
            val wrapper = MediaSessionCompat.ResultReceiverWrapper()
            wrapper.c = ResultReceiver.CREATOR.createFromParcel(parcel)
            wrapper
        }
        6 -> {
            val parcelable = parcel.readParcelable<Parcelable>(null)
            MediaSessionCompat.Token(parcelable, null)
        }
        7 -> {
            val info = ParcelableVolumeInfo()
            // Five ints fill c, h, m, v and e in that order, not in field-name order.
            info.c = parcel.readInt()
            info.h = parcel.readInt()
            info.m = parcel.readInt()
            info.v = parcel.readInt()
            info.e = parcel.readInt()
            info
        }
        8 -> PlaybackStateCompat(parcel)
        9 -> RestoredState(parcel)
        10 -> ActivityResult(parcel)
        11 -> {
            // A null IntentSender in the parcel throws at the !! check; the intent may stay null.
            val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
            val intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
            val readInt = parcel.readInt()
            val readInt1 = parcel.readInt()
            IntentSenderRequest(sender, intent, readInt, readInt1)
        }
        12 -> {
            // The constructor reads the superclass state first, then the subclass flag follows as
            // one byte where any non-zero value means true; branches 16, 23 and 24 follow the same
            // superclass-first layout.
            val state = SpinnerSavedState(parcel)
            state.showDropdown = parcel.readByte().toInt() != 0
            state
        }
        13 -> {
            val readFloat = parcel.readFloat()
            ParcelableSnapshotMutableFloatState(readFloat)
        }
        14 -> {
            val readInt = parcel.readInt()
            ParcelableSnapshotMutableIntState(readInt)
        }
        15 -> {
            val readLong = parcel.readLong()
            ParcelableSnapshotMutableLongState(readLong)
        }
        16 -> {
            val state = ScrollSavedState(parcel)
            state.scrollPosition = parcel.readInt()
            state
        }
        17 -> BackStackEntryState(parcel)
        18 -> {
            val s0_ = s0_2()
            s0_.c = parcel.readInt()
            s0_.e = parcel.readInt()
            // Booleans here and in the next two branches are stored as ints, and only exactly 1
            // reads as true, so 2 reads as false.
            s0_.h = parcel.readInt() == 1
            s0_
        }
        19 -> {
            val o2_ = o2_2()
            o2_.c = parcel.readInt()
            o2_.e = parcel.readInt()
            o2_.m = parcel.readInt() == 1
            // Length-prefixed array: a count of 3 allocates IntArray(3) and fills it; a count of 0
            // or less leaves h as the constructor set it. Parcel.readIntArray also checks its own
            // stored length against the array size and throws on a mismatch.
            val readInt = parcel.readInt()
            if (readInt > 0) {
                val values = IntArray(readInt)
                o2_.h = values
                parcel.readIntArray(values)
            }
            o2_
        }
        20 -> {
            val p2_ = p2_2()
            p2_.c = parcel.readInt()
            p2_.e = parcel.readInt()
            // Both arrays use the same count-then-values layout, and the counts are kept in h and
            // v even when zero or negative.
            val readInt = parcel.readInt()
            p2_.h = readInt
            if (readInt > 0) {
                val values = IntArray(readInt)
                p2_.m = values
                parcel.readIntArray(values)
            }
            val readInt1 = parcel.readInt()
            p2_.v = readInt1
            if (readInt1 > 0) {
                val values = IntArray(readInt1)
                p2_.w = values
                parcel.readIntArray(values)
            }
            p2_.y = parcel.readInt() == 1
            p2_.z = parcel.readInt() == 1
            p2_.C = parcel.readInt() == 1
            // The list is read with o2_2's class loader so its elements can be rebuilt.
            p2_.x = parcel.readArrayList(o2_2::class.java.classLoader)
            p2_
        }
        21 -> androidx.swiperefreshlayout.widget.k_2(parcel)
        22 -> ParcelImpl(parcel)
        23 -> {
            val state = AnimationSavedState(parcel)
            state.name = parcel.readString()
            state.progress = parcel.readFloat()
            state.playing = parcel.readInt() == 1
            state.folder = parcel.readString()
            state.mode = parcel.readInt()
            state.count = parcel.readInt()
            state
        }
        24 -> {
            val state = IndexSavedState(parcel)
            state.index = parcel.readInt()
            parcel.readFloat()
            state
        }
        25 -> ParcelRecord(parcel)
        26 -> ParcelEntry(parcel)
        27 -> StoredRecord(parcel)
        28 -> {
            // The string comes first in the parcel but second in the constructor; a null string
            // throws.
            val s = parcel.readString()!!
            val readInt = parcel.readInt()
            IndexedEntry(readInt, s)
        }
        else -> FrameData(parcel)
    }
}
