/*
 * Messaging banner row item; two banners are equal only when title, content and cta all match.
 */
package app.config2

class MessagingBannerItem(
    val title : String,
    val content: String,
    val cta: String
) :
    DashboardItem() {
    override fun toString(): String = "MessagingBanner(title=$title, content=$content, cta=$cta)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagingBannerItem) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (cta != other.cta) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in order with factor 31: if each field hashed to 1, this gives 1*31+1
        // = 32, then 32*31+1 = 993.
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + cta.hashCode()
        return result
    }
}
