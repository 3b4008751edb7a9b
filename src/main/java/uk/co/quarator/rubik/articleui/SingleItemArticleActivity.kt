/*
 * Hosts one article's page fragment under a toolbar titled with the back label. Locale, theme and
 * fragment factory are set before super.onCreate. The article fragment is added only on first
 * creation, since a restored fragment manager brings back the one it had.
 */
package uk.co.quarator.rubik.articleui

import android.os.Bundle
import androidx.fragment.app.commit
import app.receiver.BaseActivity2
import com.google.android.material.appbar.MaterialToolbar
import pagespec.NegativePageSpec
import app.ui.util.ThemeUtils
import app.compat.AppUtils
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.solmevan.R

class SingleItemArticleActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyRtlLocale(this)
        // The theme comes before super.onCreate so inflated views see it.
        intent.extras?.apply {
            val theme = getInt("theme")
            setTheme(theme)
        }
        // A restored page is made again by the app's fragment factory, as the first one was.
        supportFragmentManager.fragmentFactory = MAFApplicationEnvironment.getInstance().fragmentFactory!!
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_article)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        AppUtils.bindToolbar(this, toolbar, getString(R.string.back))
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                // The !! throws if the intent carries no article_id, so callers must always set
                // it.
                val articleId = intent.getStringExtra("article_id")!!
                add(R.id.content, NegativePageSpec.newArticleFragment(articleId, false))
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation runs the back action instead of opening a parent screen.
        onBackPressed()
        return true
    }
}
