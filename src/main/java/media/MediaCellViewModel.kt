/*
 * Holds the display data for one media cell and serves it as a MediaItem with a fixed 16:9 aspect
 * ratio and an empty episode pid. Equality covers every property except imageSizeApplier, compares
 * mediaType by identity, and hashCode uses only id.
 */
package media

import app.core.util.VariantHolder
import app.intent.StatusBase
import content.MediaItem
import mediaplayer.MediaType

data class MediaCellViewModel(
  val id: String,
  val title: String?,
  val caption: String?,
  val posterImageId: String?,
  val guidanceMessage: String?,
  val isLive: Boolean,
  val duration: Long,
  val associatedContentUrl: String?,
  val allowAdvertising: Boolean?,
  val mediaType: MediaType,
  val imageSizeApplier: VariantHolder
) : StatusBase(), MediaItem {

  override val viewAspectRatio: Float
    get() = 1.7777778f

  override val episodePid: String
    get() = ""

  // imageSizeApplier is not compared
  override fun equals(other: Any?): Boolean {
    if (other !is MediaCellViewModel) {
      return false
    }
    // viewAspectRatio and episodePid are constants, so those two checks always pass between cells.
    return other.id == id &&
      other.title == title &&
      other.caption == caption &&
      other.posterImageId == posterImageId &&
      other.guidanceMessage == guidanceMessage &&
      other.isLive == isLive &&
      other.duration == duration &&
      other.associatedContentUrl == associatedContentUrl &&
      other.allowAdvertising == allowAdvertising &&
      other.mediaType === mediaType &&
      other.viewAspectRatio == viewAspectRatio &&
      other.episodePid == episodePid
  }

  /**
   * Hashing by id alone agrees with equals, because equal cells share an id; cells that share an
   * id but differ elsewhere collide.
   */
  override fun hashCode(): Int = id.hashCode()

  /**
   * Unlike equals, the string includes imageSizeApplier.
   */
  override fun toString(): String =
    "MediaCellViewModel(id=$id, title=$title, caption=$caption, posterImageId=$posterImageId" +
      ", guidanceMessage=$guidanceMessage, isLive=$isLive, duration=$duration" +
      ", associatedContentUrl=$associatedContentUrl, allowAdvertising=$allowAdvertising" +
      ", mediaType=$mediaType, viewAspectRatio=$viewAspectRatio, episodePid=$episodePid" +
      ", imageSizeApplier=$imageSizeApplier)"
}
