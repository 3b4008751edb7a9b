/*
 * Holds the insecure and secure selector streams and their agent config.
 */
package mediaplayer

import io.reactivex.Observable

class MediaSelectorHolder(
    val insecureSelector: Observable<*>,
    val secureSelector: Observable<*>,
    val agentConfig: SmpAgentConfig
)
