/*
 * Holds one index entry: id, title, subject, publication date and image URL.
 */
package obnovo

import java.util.Date

data class TelleNiaIndexItem(
    val id: String,
    val title: String,
    val subject: String,
    val datePublished: Date,
    val imageUrl: String
)
