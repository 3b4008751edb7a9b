package app.tellenia

import android.content.Context
import android.content.Intent
import navigation.ContentItem
import navigation.GalleryItem
import navigation.NavigationRequest
import navigation.SingleRendererItem
import uk.co.quarator.rubik.articleui.FullScreenGalleryActivity
import uk.co.quarator.rubik.articleui.MultiItemArticleActivity
import uk.co.quarator.rubik.articleui.SingleItemArticleActivity
import uk.co.quarator.solmevan.R

/**
 * The lesson page's navigation listener: a tapped link to the app's own content starts the article
 * screen it names, with the extras the screen reads: a gallery item the full-screen gallery at its
 * image, an article with linked articles the article pager at it, any other article the single
 * article screen. Other requests (web pages) are the link handlers'.
 */
object ArticleScreenLauncher {
    fun onNavigation(context: Context, request: NavigationRequest) {
        val intent = when (val payload = request.payload) {
            is GalleryItem -> Intent(context, FullScreenGalleryActivity::class.java)
                .putExtra("article_id", payload.id)
                .putExtra("item_id", payload.itemId)
                .putExtra("theme", R.style.AppTheme)
            is ContentItem -> payload.extras.linkedIds?.let {
                Intent(context, MultiItemArticleActivity::class.java)
                    .putStringArrayListExtra("linked_ids", ArrayList(it))
                    .putExtra("selected_id", payload.id)
                    .putExtra("title", payload.extras.title)
            } ?: single(context, payload.id)
            is SingleRendererItem -> single(context, payload.id)
            else -> return
        }
        context.startActivity(intent)
    }

    private fun single(context: Context, articleId: String) =
        Intent(context, SingleItemArticleActivity::class.java)
            .putExtra("article_id", articleId)
            .putExtra("theme", R.style.AppTheme)
}
