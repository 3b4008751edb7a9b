package pagespec

import android.os.Bundle
import androidx.fragment.app.Fragment
import article.ArticleFragment
import uk.co.quarator.maf.MAFApplicationEnvironment

/**
 * Makes the article screens' page for one article: an article.ArticleFragment built by the app's
 * fragment factory (which hands it the pages' view-model factory), the article id in its arguments.
 */
object NegativePageSpec {

    @JvmStatic
    fun newArticleFragment(articleId: String, liveMode: Boolean): Fragment {
        val fragment = MAFApplicationEnvironment.getInstance().fragmentFactory!!
            .instantiate(ArticleFragment::class.java.classLoader!!, ArticleFragment::class.java.name)
        // The live mode (the pager always asks for false) changes nothing on an article page.
        fragment.arguments = Bundle().apply { putString(ArticleFragment.ARG_CONTENT_ID, articleId) }
        return fragment
    }
}
