/*
 * Map with nullable keys and values that also hands out a MapBuilder.
 */
package persistent

interface PersistentMap : Map<Any?, Any?>  {

    fun getBuilder() : MapBuilder
}
