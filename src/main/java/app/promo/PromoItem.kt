/*
 * Wraps a Promo so the promo delegate recognises it as a list item.
 */
package app.promo

import app.intent.StatusBase
import uk.co.quarator.solmevan.tellenia.custom.promo.Promo

class PromoItem(val promo: Promo): StatusBase()
