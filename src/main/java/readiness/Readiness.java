/*
 * Declares one boolean query, isAvailable, with no arguments.
 */
package readiness;

public interface Readiness {
    boolean isAvailable();
}
