/*
 * Draws list cells either as promo cards or as media-player cells, chosen by the handler passed to
 * the constructor. On the promo path, creating a holder inflates the card and checks each required
 * child view, and binding fills in the image and text and sends the promo to the click subject
 * when tapped. On the media path, binding finds the hosting activity, fetches the shared
 * SmpViewModel and attaches the player listeners. It also caches notification metadata for
 * non-video items and starts a play request built from two zipped configuration sources. Recycling
 * undoes the bind: it removes the listeners, pauses playback and empties the media container, so
 * every bind must be matched by a recycle.
 */
package app.promo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.appsflyer.R
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import databinding.PromoBinding
import diff.DiffItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.min
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.dispatch.ActionDispatcher
import app.media.notification.NotificationMetadata
import app.media2.MediaLayout
import app.smp.SmpPlayerBinding
import content.MediaItem
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import media.MediaCellViewModel
import mediaholder.MediaViewHolder
import mediaplayer.ActionConsumer
import mediaplayer.MediaPlayerController
import mediaplayer.MediaType
import mediaplayer.OptionHolder
import mediaplayer.PlayRequestMapper
import mediaplayer.SmpViewModel

/**
 * The handler's runtime type picks between promo-card and media-player behaviour in every
 * override. The media-player role (kind 1) shows the media cell and its player.
 */
class PromoMediaDelegate private constructor(
        val viewType: Int,
        val handler: Any
) : AbsListItemAdapterDelegate<DiffItem, DiffItem, RecyclerView.ViewHolder>() {
    /**
     * Kind 0 builds promo cards, and the subject receives each clicked Promo.
     */
    constructor(clickIntents: PublishSubject<Any>) : this(0, clickIntents)

    /**
     * Kind 1 builds media cells driven by this controller's view model, listeners and request
     * creator.
     */
    constructor(smpMediaPlayer: MediaPlayerController) : this(1, smpMediaPlayer)

    /**
     * Only the item's runtime type is checked; the list and the position play no part.
     */
    override fun isForViewType(items: DiffItem, itemList: MutableList<DiffItem>, position: Int): Boolean = when {
        handler is PublishSubject<*> -> items is PromoItem
        else -> items is MediaItem
    }

    override fun onBindViewHolder(items: DiffItem, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {

        when (handler) {
            is PublishSubject<*> -> {
                // These casts depend on isForViewType and onCreateViewHolder having matched this
                // item and holder, and a mismatch throws ClassCastException.
                val item = items as PromoItem
                holder as PromoViewHolder

                with(holder) {

                    // For example, a width of 1000 gives (62 + 1) * 16 = 1008, an exact 320 still
                    // steps up to 336, and 2000 would give 2016, which is capped to 1920.
                    val promo = item.promo
                    val imageView = itemView.findViewById<ImageView>(R.id.image)
                    // Request the image width rounded up to the next multiple of 16, at most 1920
                    val imageRequest: Any? =
                        promo.image?.source?.url?.replace("\$width", min((width / 16 + 1) * 16, 1920).toString())
                            ?: promo.drawableResourceId
                    // Glide gets the sized URL string when the promo has one, and otherwise the
                    // promo's drawable resource id.
                    Glide.with(imageView)
                            .load(imageRequest)
                            .into(imageView)

                    itemView.findViewById<TextView>(R.id.title).apply {
                        text = promo.title
                        visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                    }
                    itemView.findViewById<TextView>(uk.co.quarator.solmevan.R.id.description).apply {
                        text = promo.description
                        visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                    }
                    // The spacer between title and description shows only when both are non-empty,
                    // while the text block below hides only when both are empty; a title "Sale"
                    // with an empty description keeps the block but drops the spacer.
                    itemView.findViewById<View>(uk.co.quarator.solmevan.R.id.text_space).visibility = if (promo.title.isEmpty() || promo.description.isEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<View>(R.id.text).visibility = if (promo.title.isEmpty() && promo.description.isEmpty()) View.GONE else View.VISIBLE

                    // Each tap pushes the Promo into the subject held by the holder, which is the
                    // same subject this delegate was built with.
                    itemView.findViewById<View>(uk.co.quarator.solmevan.R.id.selection_area).setOnClickListener {
                        (clickIntents as PublishSubject<Any>).onNext(promo)
                    }
                    itemView.findViewById<ImageView>(R.id.icon).apply {
                        val iconResource: Int? = uk.co.quarator.solmevan.R.drawable.article_promo_external
                        // The resource id is a non-null constant, so this branch sets the icon and
                        // makes it visible.
                        iconResource?.let {
                            setImageResource(it)
                            visibility = View.VISIBLE
                        }?: run { visibility = View.GONE }
                    }
                }

            }
            else -> {

                val item = items as MediaCellViewModel
                holder as MediaViewHolder

                with(holder.layout) {

                    captionText = item.caption
                    // 16 / 9f is float division, about 1.78, whereas the integer form 16 / 9 would
                    // give 1.
                    setVideoViewAspectRatio(16 / 9f)

                }

                val smpMediaPlayer = handler as MediaPlayerController
                val mediaContainer: View = holder.layout.mediaContainer

                // Walk up the context wrappers to the hosting activity
                var context: Context = mediaContainer.context
                var activity: Activity? = null
                // The loop stops at the first Activity it meets, or at a context that is not a
                // wrapper, in which case activity stays null.
                while (true) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    if (context !is ContextWrapper) {
                        break
                    }
                    context = context.baseContext
                }
                // The SmpViewModel is obtained against the hosting activity, so all media holders
                // in it share one player.
                smpMediaPlayer.viewModel = ViewModelProvider(activity as ViewModelStoreOwner, smpMediaPlayer.viewModelFactory)
                        .get(SmpViewModel::class.java)
                // These listeners are added on every bind and removed again in onViewRecycled, so
                // the two must stay paired.
                smpMediaPlayer.viewModel.smp.addPlayingListener(smpMediaPlayer.playbackListener)
                smpMediaPlayer.viewModel.smp.addMetadataListener(smpMediaPlayer.eventListener)

                // The poster image id serves both as the artwork source for the notification and
                // as the media uri for the play request.
                val uri = item.posterImageId
                // Non-video items have metadata cached under their id. A null title, caption or
                // uri becomes an empty string, and artwork is requested at 500.
                if (item.mediaType != MediaType.TYPE_VIDEO) {
                    val title = item.title ?: ""
                    val subtitle = item.caption ?: ""
                    val artworkUri = uri ?: ""
                    val metadataRepository = smpMediaPlayer.viewModel.notificationMetadataController
                    val viewContext = mediaContainer.context
                    val artworkUrl = item.imageSizeApplier.sizeUrlForWidth(500, artworkUri)
                    // The notification opens the app.
                    val launchIntent = PendingIntent.getActivity(viewContext, 0,
                            viewContext.packageManager.getLaunchIntentForPackage(viewContext.packageName),
                            PendingIntent.FLAG_IMMUTABLE)
                    // Keyed by the item id, this lets the player's observer find the title,
                    // subtitle, artwork and tap target for the item being played.
                    val metadata = NotificationMetadata(title, subtitle, artworkUrl, launchIntent)
                    (metadataRepository as SmpPlayerBinding).smpObserver.mediaItemsById.put(item.id, metadata)
                }

                val playRequestProvider = smpMediaPlayer.requestCreator
                val mediaUri = uri ?: ""
                val configurationProvider = playRequestProvider.configProvider
                val zipper = OptionHolder(configurationProvider)
                // The insecure and secure selectors are the two streams zipped below; zip pairs
                // their nth emissions and waits until both have emitted.
                val insecureSource = configurationProvider.insecureSelector
                val secureSource = configurationProvider.secureSelector

                // Zip both configuration sources, switch schedulers, map to a play request and subscribe
                val combiner = ActionDispatcher(zipper, 0)
                // In RxJava this is 128 unless overridden by a system property, and it sets both
                // the zip prefetch and the observeOn buffer.
                val bufferSize = Flowable.bufferSize()
                // The zip runs on the io scheduler, and results are delivered on the main thread
                // before being mapped. Subscribing starts the whole pipeline; the consumer (kind 0)
                // receives each mapped play request.
                Observable.zipArray<Any, Any>(combiner, false, bufferSize, insecureSource, secureSource)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), false, bufferSize)
                        .map(PlayRequestMapper(playRequestProvider, item, mediaUri))
                        .subscribe(ActionConsumer(smpMediaPlayer, item, mediaContainer, 0))

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (handler) {
            is PublishSubject<*> -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(uk.co.quarator.solmevan.R.layout.article_cell_promo, parent, false)
                // missingId always holds the id being looked up at the moment, so the exception
                // names the first required view that is absent.
                var missingId = uk.co.quarator.solmevan.R.id.description
                val description: TextView? = ViewBindings.findChildViewById(view, uk.co.quarator.solmevan.R.id.description)
                if (description != null) {
                    missingId = R.id.icon
                    // The icon must exist even though it is not part of the binding, because the
                    // bind step looks it up by id.
                    val icon: ImageView? = ViewBindings.findChildViewById(view, R.id.icon)
                    if (icon != null) {
                        missingId = R.id.image
                        val image: ImageView? = ViewBindings.findChildViewById(view, R.id.image)
                        if (image != null) {
                            missingId = uk.co.quarator.solmevan.R.id.selection_area
                            val selectionArea: FrameLayout? = ViewBindings.findChildViewById(view, uk.co.quarator.solmevan.R.id.selection_area)
                            if (selectionArea != null) {
                                missingId = R.id.text
                                val text: LinearLayout? = ViewBindings.findChildViewById(view, R.id.text)
                                if (text != null) {
                                    missingId = uk.co.quarator.solmevan.R.id.text_space
                                    val textSpace: Space? = ViewBindings.findChildViewById(view, uk.co.quarator.solmevan.R.id.text_space)
                                    if (textSpace != null) {
                                        missingId = R.id.title
                                        val title: TextView? = ViewBindings.findChildViewById(view, R.id.title)
                                        if (title != null) {
                                            val binding = PromoBinding(view as ConstraintLayout, description, image,
                                                    selectionArea, text, textSpace, title)
                                            // parent.width is read once, here; if the parent has
                                            // not been laid out it is 0, and the bind step then
                                            // requests an image width of 16.
                                            return PromoViewHolder(binding, handler as Observable<*>, parent.width)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The views are checked in this order: description, icon, image, selection area,
                // text, text space, title.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Each media holder wraps a freshly built MediaLayout and gets its player view
                // only when it is bound.
                MediaViewHolder(MediaLayout(parent.context))
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(handler) {
            is PublishSubject<*> -> {(holder as PromoViewHolder).binding.run{ image.layout(0, 0, 0, 0)} }
            else -> {
                (holder as? MediaViewHolder)?.let {
                    val smpMediaPlayer = handler as MediaPlayerController
                    val mediaContainer = it.layout.mediaContainer
                    // This removes the same listener objects that the bind step added, which keeps
                    // the two steps paired.
                    smpMediaPlayer.viewModel.smp.removePlayingListener(smpMediaPlayer.playbackListener)
                    smpMediaPlayer.viewModel.smp.removeMetadataListener(smpMediaPlayer.eventListener)
                    val viewModel = smpMediaPlayer.viewModel
                    // The state becomes 3 only when playback was running and has just been paused
                    // here.
                    if (viewModel.playing) {
                        viewModel.smp.pause()
                        viewModel.state = 3
                    }
                    // Clearing the container means the next bind starts with no leftover player
                    // views.
                    mediaContainer.removeAllViews()
                }
            }
        }
    }
}
