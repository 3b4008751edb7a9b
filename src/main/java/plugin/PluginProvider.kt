package plugin

import javax.inject.Provider

/**
 * Gives rubik's ContentView one cell plugin (an app.torteza.ContentModelMapper) each time it is
 * asked.
 */
interface PluginProvider : Provider<Any>
