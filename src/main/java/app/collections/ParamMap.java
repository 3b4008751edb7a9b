/*
 * A raw HashMap subtype that adds no members of its own.
 */
package app.collections;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
