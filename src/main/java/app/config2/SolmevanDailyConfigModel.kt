package app.config2

/**
 * takes all parameters required for Solmevan Daily Model
 */
data class SolmevanDailyConfigModel (
	val title: String,
	val tagID: String,
	val articleURLRecipe: String
    )
