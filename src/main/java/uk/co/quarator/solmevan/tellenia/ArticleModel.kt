/*
 * Article holding a headline and a grid of lesson blocks as nested lists.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class ArticleModel(
  val headline: String,
  val blocksGrid: List<List<LessonBlock>>
)
