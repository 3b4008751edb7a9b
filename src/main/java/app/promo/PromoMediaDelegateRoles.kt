// Left out of the build: the media cell's page-change reset of app.promo.PromoMediaDelegate (kind 1's
// bind) as the first commit has it: paging away resets the shared player. It sets MediaLayout's
// onPageSelectedListener, which only MediaLayout's ViewPager role tells (set aside in
// app/media2/MediaLayoutRoles.kt: the lesson page holds its media cells in no ViewPager), and calls
// the controller's reset(), which exists nowhere. To bring it in, move it back into the kind 1 branch
// of onBindViewHolder, in the `with(holder.layout)` block.
package app.promo

class PromoMediaDelegate {
    fun onBindViewHolder() {
        with(holder.layout) {
            // Paging away resets the shared player.
            setOnPageSelectedListener { (handler as SmpMediaPlayer).reset() }
        }
    }
}
