package app.dashboard2

import app.model2.Nation
import app.model2.NationDao
import auth.callback.LoadFailure
import tags.TagHelper

/**
 * Keeps the stored nation in step with the user's settings: the nation from /my/settings replaces
 * the stored one and becomes the user's country tag.
 */
class NationRepository(
    val mySettingsDataSource: MySettingsDataSource,
    val tagHelper: TagHelper,
    val nationDao: NationDao
) {
    /**
     * A failed request or settings without a nation leave the stored nation as it was.
     */
    suspend fun fetchAndSaveNation() {
        val result = mySettingsDataSource.fetchMySettings() as LoadFailure
        if (result.code != 1) return
        val nation = result.response.tag as Nation? ?: return
        nationDao.insertNation(nation)
        tagHelper.updateCountryTags(nation)
    }
}
