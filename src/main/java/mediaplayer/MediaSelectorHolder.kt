package mediaplayer

import app.reactive.EventStream

/**
 * Holds the insecure and secure selector streams together with the agent config. It has no
 * behaviour.
 */
class MediaSelectorHolder(
    val insecureSelector: EventStream,
    val secureSelector: EventStream,
    val agentConfig: SmpAgentConfig
)
