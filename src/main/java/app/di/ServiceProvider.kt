/*
 * Supplies one plugin object: each constructor fills one of the two fields, and get wraps a given
 * component in a ComponentHolder or else returns the mapper.
 */
package app.di

import app.torteza.ContentModelMapper
import plugin.PluginProvider

class ServiceProvider: PluginProvider {

    private var factory: AppComponent? = null
    private var cellSelector: ContentModelMapper? = null

    constructor(component: AppComponent) {
        factory = component
    }

    constructor(cellPlugin: ContentModelMapper) {
        this.cellSelector = cellPlugin
    }

    override fun get(): Any {
        return factory?.let { ComponentHolder(it) }
                ?: cellSelector!!
    }

}
