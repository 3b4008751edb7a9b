// Left out of the build: the media-player role (kind 1) of app.promo.PromoMediaDelegate, in the class
// as the first commit has it (imports and header included). It needs smp.SmpMediaPlayer, SMPViewModel,
// SmpMediaItem, mediaholder.MediaViewHolder, metadata and repository classes, which exist nowhere.
// PromoMediaDelegate.kt keeps kind 0, the promo card. To bring the role in, move its constructor and
// branches back into PromoMediaDelegate.kt and mend them there.

package app.promo

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.R
import databinding.PromoBinding
import kotlin.math.min
import media.MediaItem
import mediaholder.MediaViewHolder
import app.media2.MediaLayout
import metadata.MediaMetadata
import repository.MetadataRepositoryImpl
import smp.ConfigurationZipper
import mediaplayer.MediaType
import mediaplayer.PlayRequestMapper
import smp.PlaybackConsumer
import smp.SMPViewModel
import smp.SmpMediaItem
import smp.SmpMediaPlayer

/**
 * The handler's runtime type picks between promo-card and media-player behaviour in every
 * override.
 */
class PromoMediaDelegate private constructor(
        val viewType: Int,
        val handler: Any
) : yd.a_2() {
    constructor(clickIntents: jh.b_2<Any>) : this(0, clickIntents)

    constructor(smpMediaPlayer: SmpMediaPlayer) : this(1, smpMediaPlayer)

    /**
     * Matching is keyed on the handler type, so each instance accepts only its own item kind.
     */
    override fun a(items: Any, itemList: MutableList<*>, position: Int): Boolean = when {
        handler is jh.b_2<*> -> items is PromoItem
        else -> items is SmpMediaItem
    }

    override fun b(items: Any, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {

        when (handler) {
            is jh.b_2<*> -> {
                val item = items as PromoItem
                holder as PromoViewHolder

                with(holder) {

                    val promo = item.promo
                    // width is the parent width captured when the holder was created. For example,
                    // 1000 requests 1008, and an exact 1024 requests 1040. With no URL, the
                    // drawable resource is loaded instead.
                    val imageView = itemView.findViewById<ImageView>(R.id.image)
                    // Request the image width rounded up to the next multiple of 16, at most 1920
                    val imageRequest: Any? =
                        promo.image?.source?.url?.replace("\$width", min((width / 16 + 1) * 16, 1920).toString())
                            ?: promo.drawableResourceId
                    j6.c_2.e(imageView)
                            .m(imageRequest)
                            .F(imageView)

                    itemView.findViewById<TextView>(R.id.title).apply {
                        text = promo.title
                        visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                    }
                    itemView.findViewById<TextView>(uk.co.quarator.solmevan.R.id.description).apply {
                        text = promo.description
                        visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                    }
                    // The spacer shows only when both title and description are present.
                    itemView.findViewById<View>(uk.co.quarator.solmevan.R.id.text_space).visibility = if (promo.title.isEmpty() || promo.description.isEmpty()) View.GONE else View.VISIBLE
                    // The whole text block hides only when both are empty.
                    itemView.findViewById<View>(R.id.text).visibility = if (promo.title.isEmpty() && promo.description.isEmpty()) View.GONE else View.VISIBLE

                    itemView.findViewById<View>(uk.co.quarator.solmevan.R.id.selection_area).setOnClickListener {
                        (clickIntents as jh.b_2<Any>).onNext(promo)
                    }
                    itemView.findViewById<ImageView>(R.id.icon).apply {
                        val iconResource: Int? = uk.co.quarator.solmevan.R.drawable.article_promo_external
                        iconResource?.let {
                            setImageResource(it)
                            visibility = View.VISIBLE
                        }?: run { visibility = View.GONE }
                    }
                }

            }
            else -> {

                val item = items as MediaItem
                holder as MediaViewHolder

                with(holder.layout) {

                    setCaptionText(item.caption)
                    // Float division gives about 1.778. Integer 16 / 9 would give 1.
                    setVideoViewAspectRatio(16 / 9f)
                    // Paging away resets the shared player.
                    setOnPageSelectedListener { (handler as SmpMediaPlayer).reset() }

                }

                val smpMediaPlayer = handler as SmpMediaPlayer
                val mediaContainer: View = holder.layout.mediaContainer

                // Walk up the context wrappers to the hosting activity
                var context: Context = mediaContainer.context
                var activity: Activity? = null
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
                // The SMPViewModel is obtained against the hosting activity, so all media holders
                // in it share one player.
                smpMediaPlayer.smpViewModel = i5.v_2(activity as ViewModelStoreOwner, smpMediaPlayer.viewModelFactory)
                        .i(SMPViewModel::class.java)
                // These listeners are added on every bind and removed again in e(), so the two
                // must stay paired.
                smpMediaPlayer.smpViewModel.smp.addPlayingListener(smpMediaPlayer.playingListener)
                smpMediaPlayer.smpViewModel.smp.addMetadataListener(smpMediaPlayer.metadataListener)

                val uri = item.uri
                // Non-video items have metadata cached under externalId. A null title, caption or
                // uri becomes an empty string, and artwork is requested at 500.
                if (item.type != MediaType.TYPE_VIDEO) {
                    val title = item.title ?: ""
                    val subtitle = item.caption ?: ""
                    val artworkUri = uri ?: ""
                    val metadataRepository = smpMediaPlayer.smpViewModel.metadataRepository
                    val viewContext = mediaContainer.context
                    val artworkUrl = item.artwork.urlFor(500, artworkUri)
                    val metadata = MediaMetadata(title, subtitle, artworkUrl, q8.b_2.B(viewContext))
                    (metadataRepository as MetadataRepositoryImpl).cache.metadataByExternalId.put(item.externalId, metadata)
                }

                val playRequestProvider = smpMediaPlayer.playRequestProvider
                val mediaUri = uri ?: ""
                val configurationProvider = playRequestProvider.configurationProvider
                val zipper = ConfigurationZipper(configurationProvider)
                val insecureSource = configurationProvider.insecureMediaSource
                // Both configuration sources must be non-null before zipping. The messages follow
                // zip order.
                if (insecureSource == null) {
                    throw NullPointerException("source1 is null")
                }
                val secureSource = configurationProvider.secureMediaSource
                if (secureSource == null) {
                    throw NullPointerException("source2 is null")
                }

                // Zip both configuration sources, switch schedulers, map to a play request and subscribe
                val combiner = bh.a_2(zipper, 0)
                val bufferSize = ug.a_2.a
                val sources = arrayOf(insecureSource, secureSource)
                // bufferSize must be positive. It is checked again before the observe step.
                if (bufferSize <= 0) {
                    throw IllegalArgumentException("bufferSize > 0 required but it was $bufferSize")
                }
                val zipped = eh.n_2(sources, combiner, bufferSize)
                val ioScheduler = ih.e_2.a
                if (ioScheduler == null) {
                    throw NullPointerException("scheduler is null")
                }
                // The zip runs on ioScheduler, and results are delivered on mainScheduler before
                // being mapped.
                val subscribed = eh.c_2(zipped, ioScheduler, 2)
                val mainScheduler = wg.c_2.a
                if (mainScheduler == null) {
                    throw NullPointerException("scheduler == null")
                }
                if (bufferSize <= 0) {
                    throw IllegalArgumentException("bufferSize > 0 required but it was $bufferSize")
                }
                val observed = eh.f_2(subscribed, mainScheduler, bufferSize)
                val playRequests = eh.c_2(observed, PlayRequestMapper(playRequestProvider, item, mediaUri), 1)
                // Subscribing starts the whole pipeline. PlaybackConsumer receives each mapped
                // play request.
                playRequests.b(dh.b_2(PlaybackConsumer(smpMediaPlayer, item, mediaContainer, 0)))

            }
        }
    }

    /**
     * For promos, each required view is looked up in turn. missingId is set before each lookup, so
     * the exception names the first view that is absent.
     */
    override fun c(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (handler) {
            is jh.b_2<*> -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(uk.co.quarator.solmevan.R.layout.article_cell_promo, parent, false)
                var missingId = uk.co.quarator.solmevan.R.id.description
                val description: TextView? = zc.d_2.v(view, uk.co.quarator.solmevan.R.id.description)
                if (description != null) {
                    missingId = R.id.icon
                    val icon: ImageView? = zc.d_2.v(view, R.id.icon)
                    if (icon != null) {
                        missingId = R.id.image
                        val image: ImageView? = zc.d_2.v(view, R.id.image)
                        if (image != null) {
                            missingId = uk.co.quarator.solmevan.R.id.selection_area
                            val selectionArea: FrameLayout? = zc.d_2.v(view, uk.co.quarator.solmevan.R.id.selection_area)
                            if (selectionArea != null) {
                                missingId = R.id.text
                                val text: LinearLayout? = zc.d_2.v(view, R.id.text)
                                if (text != null) {
                                    missingId = uk.co.quarator.solmevan.R.id.text_space
                                    val textSpace: Space? = zc.d_2.v(view, uk.co.quarator.solmevan.R.id.text_space)
                                    if (textSpace != null) {
                                        missingId = R.id.title
                                        val title: TextView? = zc.d_2.v(view, R.id.title)
                                        if (title != null) {
                                            val binding = PromoBinding(view as ConstraintLayout, description, image,
                                                    selectionArea, text, textSpace, title)
                                            // parent.width is captured here and later drives the
                                            // image request size.
                                            return PromoViewHolder(binding, handler as ug.c_2<*>, parent.width)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // The media holder is built in code, with no layout inflation.
                MediaViewHolder(MediaLayout(parent.context))
            }
        }
    }

    /**
     * On recycle, promo images are laid out to zero size. Media holders drop listeners, pause if
     * playing (setting state 3) and clear the container. Other holder types are ignored.
     */
    override fun e(holder: RecyclerView.ViewHolder) {
        when(handler) {
            is jh.b_2<*> -> {(holder as PromoViewHolder).binding.run{ image.layout(0, 0, 0, 0)} }
            else -> {
                (holder as? MediaViewHolder)?.let {
                    val smpMediaPlayer = handler as SmpMediaPlayer
                    val mediaContainer = it.layout.mediaContainer
                    smpMediaPlayer.smpViewModel.smp.removePlayingListener(smpMediaPlayer.playingListener)
                    smpMediaPlayer.smpViewModel.smp.removeMetadataListener(smpMediaPlayer.metadataListener)
                    val viewModel = smpMediaPlayer.smpViewModel
                    if (viewModel.isPlaying) {
                        viewModel.smp.pause()
                        viewModel.state = 3
                    }
                    mediaContainer.removeAllViews()
                }
            }
        }
    }
}
