/*
 * Not-loaded case of LoadState, holding the StudyGuideIdLambda stored as load.
 */
package app.caldaren

data class NotLoaded(val load: StudyGuideIdLambda) : LoadState()
