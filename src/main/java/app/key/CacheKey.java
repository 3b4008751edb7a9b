/*
 * Value key over name, tag, scope and a params map, any of which may be null. equals requires the
 * exact same class and null-safe equality of all four fields.
 */
package app.key;

import java.util.HashMap;

public final class CacheKey {
	public final String name;

	public final String tag;

	public final String scope;

	/**
	 * Held by reference, so changing the map after the key is stored in a hash table changes the
	 * key's hash.
	 */
	public final HashMap params;

	public CacheKey(String name, String tag, String scope, HashMap params) {
		this.name = name;
		this.tag = tag;
		this.scope = scope;
		this.params = params;
	}

	@Override
	public boolean equals(Object other) {
		boolean equal = true;
		if (this == other) {
			equal = true;
		} else if (other == null || getClass() != other.getClass()) {
			equal = false;
		} else {
			CacheKey key = (CacheKey) other;
			if (name != null ? !name.equals(key.name) : key.name != null) {
				equal = false;
			} else if (tag != null ? !tag.equals(key.tag) : key.tag != null) {
				equal = false;
			} else if (scope != null ? !scope.equals(key.scope) : key.scope != null) {
				equal = false;
			} else if (params != null ? !params.equals(key.params) : key.params != null) {
				equal = false;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (tag != null ? tag.hashCode() : 0);
		result = 31 * result + (scope != null ? scope.hashCode() : 0);
		// The params term follows an extra factor of 31; equal keys still hash equally, and a key
		// with all four fields null hashes to 0.
		result = 31 * 31 * result + (params != null ? params.hashCode() : 0);
		return result;
	}
}
