/*
 * Runs startup initializer classes named in a metadata bundle, making sure each one's dependencies
 * run first. discoverComponents keeps every bundle key whose value equals the androidx_startup
 * string and whose class is assignable to b_2, then passes each to initializeComponent.
 * initializeComponent creates the class, recursively initializes the classes listed by a(), calls
 * b(context) and caches the result in componentMap, so each class runs once per instance. A shared
 * set of in-progress classes detects dependency cycles. One instance per process comes from
 * getInstance, which uses double-checked locking.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.fragment.app.b0_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.startup.b_2;
import uk.co.quarator.maf.R;
import util.FontProviderLookup;

public final class AppInitializer {

	public static final Object lock = new Object();
	/**
	 * Volatile so a thread that reads a non-null instance outside the lock also sees its fully
	 * built fields.
	 */
	public static volatile AppInitializer instance;

	public final Context context;
	public final HashSet<Class<?>> initializedComponents;
	public final HashMap<Class<?>, Object> componentMap;

	public AppInitializer(Context context) {

		// Only the application context is stored, because the singleton can outlive any activity
		// passed in.
		this.context = context.getApplicationContext();
		this.initializedComponents = new HashSet();
		this.componentMap = new HashMap();
	}

	public static AppInitializer getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				// Checked again under the lock because another thread may have created the
				// instance between the first check and taking the lock.
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}
		return instance;

	}

	public final void discoverComponents(Bundle metadata) {
		String contentProviders = context.getString(R.string.androidx_startup);

		if (metadata != null) {
			try {
				HashSet<Class<?>> discovered = new HashSet();
				for (String key : metadata.keySet()) {
					String value = metadata.getString(key, null);
					if (contentProviders.equals(value)) {
						Class<?> valueClass = Class.forName(key);
						// only classes of the initializer type are kept
						if (b_2.class.isAssignableFrom(valueClass)) {
							initializedComponents.add(valueClass);
						}
					}
				}
				// serially initialize the components
				for (Class<?> component
						: initializedComponents) {
					// The same in-progress set is shared across the loop; each finished component
					// removes itself, so the set is empty again before the next top-level call.
					initializeComponent(component, discovered);
				}
			} catch (ClassNotFoundException e) {
				throw new b0_2(e);
			}
		}
	}

	public final Object initializeComponent(Class<?> component, HashSet<Class<?>> discovered) {
		boolean tracing = FontProviderLookup.isTracingEnabled();
		try {
			if (tracing) {
				Trace.beginSection(component.getSimpleName());
			}
			// Example: A lists B and B lists A; A is added, B is added, B's dependency A is
			// already present, so this throws.
			if (discovered.contains(component)) {
				String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
				throw new IllegalStateException(message);
			}

			Object result;
			if (!componentMap.containsKey(component)) {
				discovered.add(component);
				try {
					Object resultInstance = component.getDeclaredConstructor().newInstance();
					b_2 initializer = (b_2) resultInstance;
					List dependencies = initializer.a();
					if (!dependencies.isEmpty()) {
						for (Class<?> clazz : (List<Class<?>>) dependencies) {
							if (!componentMap.containsKey(clazz)) {
								// A failure in a nested call, including the cycle exception, lands
								// in the surrounding catch and is wrapped in b0_2.
								initializeComponent(clazz, discovered);
							}
						}
					}
					result = initializer.b(context);
					// Removed only after b returns, so a dependency that loops back to this class
					// during b is still caught as a cycle.
					discovered.remove(component);
					componentMap.put(component, result);

				} catch (Throwable throwable) {
					throw new b0_2(throwable);
				}
			} else {
				result = componentMap.get(component);
			}
			return result;
		} finally {
			Trace.endSection();
		}
	}
}
