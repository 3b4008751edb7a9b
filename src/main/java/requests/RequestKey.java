/*
 * Value key over id, type, label and params whose equals and hashCode compare field by field, so
 * it can key hash maps. params is held by reference and HashMap equality is content-based, so
 * changing that map after insertion changes the key's equality and hash.
 */
package requests;

import java.util.HashMap;

public final class RequestKey {

	public final String id;
	public final String type;
	public final String label;
	public final HashMap params;

	public RequestKey(String id, String type, String label, HashMap params) {
		this.id = id;
		this.type = type;
		this.label = label;
		this.params = params;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares exact classes and is null-safe, so null or any other type is never equal.
		return this == obj || obj != null && RequestKey.class == obj.getClass()
				&& equals0((RequestKey) obj);
	}

	private boolean equals0(RequestKey requestkey) {
        // Each field matches when both sides are null or equals holds, so a null id never equals a
        // non-null one.
        return (id != null ? id.equals(requestkey.id)
                                 : requestkey.id == null) &&
               (type != null ? type.equals(requestkey.type)
                                  : requestkey.type == null) &&
               (label != null ? label.equals(requestkey.label)
                                   : requestkey.label == null) && (params != null ? params.equals(requestkey.params)
                                                                                       : requestkey.params == null);
    }

	@Override
	public int hashCode() {
		String s = id;
		int c = 0;
		int i;
		if (s != null)
			i = s.hashCode();
		else
			i = 0;
		s = type;
		if (s != null)
			c = s.hashCode();
		// Folds the hashes of id, type and label with 31, then scales by 961 (31 squared) and adds
		// the params hash, with null fields counting as 0. For example, id "a" (hash 97) with the
		// rest null gives 97 × 961 × 961 = 89,581,537, and larger values wrap in int arithmetic.
		return ((i * 31 + c) * 31 + (label != null ? label.hashCode() : 0)) * 961
				+ (params != null ? params.hashCode() : 0);
	}

}
