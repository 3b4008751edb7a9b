/*
 * Pairs each nation with whether it equals the selected one, then emits that list once.
 */
package app.store

import androidx.lifecycle.LiveDataScope
import app.model2.Nation

suspend fun LiveDataScope<List<Pair<Nation, Boolean>>>.selectNation(
    list: List<Nation>,
    selectedNation: Nation,
) {
    emit(list.map { it to (it == selectedNation) })
}
