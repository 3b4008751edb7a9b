/*
 * Builds the Bundle returned when a state registry asks this provider to save, with kind choosing
 * how payload is cast and encoded. The secondary constructor uses kind 2 with an empty set and
 * registers itself under a fixed key, so the registry calls saveState later.
 */
package app.receiver

import android.os.Bundle
import android.os.Parcelable
import saveable.ValueRegistry
import state.StateProvider
import state.StateRegistry

class RestoreStateProvider (val payload: Any? , val kind: Int): StateProvider{
    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle {
        when(kind){
            0->{
                val update = Bundle()
                // Only the delegate is looked up; nothing is written to the bundle.
                (payload as BaseActivity2).delegate
                return update
            }
            1->{
                val list = (payload as ValueRegistry).performSave()
                val user = Bundle()
                val factory = list.entries.iterator()
                while (factory.hasNext()){
                    val entry = factory.next()
                    val key = entry.key as String
                    val value = entry.value as List<Parcelable?>
                    // Each entry becomes one parcelable list under its key; an ArrayList is stored
                    // as is, and any other List is copied, since this Bundle call accepts only
                    // ArrayList.
                    user.putParcelableArrayList(key ,
                        if (value is ArrayList<*>) value as ArrayList<Parcelable?> else ArrayList<Parcelable?>(value))
                }
                return user
            }
            else->{
                val update = Bundle()
                update.putStringArrayList("classes_to_restore", ArrayList((payload as Set<String>)))
                return update
            }

        }
    }

    constructor(registry: StateRegistry) : this(LinkedHashSet<String>() , 2){
        registry.registerProvider("androidx.savedstate.Restarter", this)

    }

}
