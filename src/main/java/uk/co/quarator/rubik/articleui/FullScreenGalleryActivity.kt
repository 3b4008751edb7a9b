/*
 * Shows an article's gallery full screen, opened at one item, with the ids taken from the
 * launching intent. onCreate sets the locale, the theme and the fragment factory before
 * super.onCreate, then inflates the layout and tints the back icon. On first creation only, it
 * makes the gallery fragment through that factory and adds it to the content container. setTitle
 * sends titles to the layout's own text view.
 */
package uk.co.quarator.rubik.articleui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import article.GalleryFragment
import app.receiver.BaseActivity2
import androidx.core.content.ContextCompat
import uk.co.quarator.maf.MAFApplicationEnvironment
import app.ui.util.ThemeUtils
import app.compat.AppUtils
import uk.co.quarator.solmevan.R

class FullScreenGalleryActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyRtlLocale(this)
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        intent.extras?.apply {
            val theme = getInt("theme")
            setTheme(theme)
        }
        // A restored page is made again by the app's fragment factory, as the first one was.
        supportFragmentManager.fragmentFactory = MAFApplicationEnvironment.getInstance().fragmentFactory!!
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_gallery)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        AppUtils.bindToolbar(this, toolbar, null)
        toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(this,
                        R.color.toolbar_color),
                PorterDuff.Mode.SRC_ATOP)
        // On restore the fragment manager brings back the existing gallery, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val assetUri = intent.getStringExtra("article_id")!!
                val itemId = intent.getStringExtra("item_id")!!
                // The app's fragment factory hands the gallery the pages' view-model factory.
                val fragment = MAFApplicationEnvironment.getInstance().fragmentFactory!!
                    .instantiate(GalleryFragment::class.java.classLoader!!, GalleryFragment::class.java.name)
                fragment.arguments = Bundle().apply {
                    // The intent extras article_id and item_id are passed on under the keys
                    // articleId and indexId.
                    putString("articleId", assetUri)
                    putString("indexId", itemId)
                }
                add(R.id.content, fragment)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(null)
        findViewById<TextView>(R.id.titleTxt).text = title
    }
}
