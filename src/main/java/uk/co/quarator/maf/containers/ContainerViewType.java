/*
 * Pairs a container type name with rendering options to form a value key. Because equals and
 * hashCode use both fields, the same name with different options is a distinct key in the registry
 * map, so "tweet" with CARD does not match "tweet" with NONE.
 */
package uk.co.quarator.maf.containers;

public class ContainerViewType {

    public final String typeName;
    public final ContainerViewRenderingOptions options;

    public ContainerViewType(String typeName, ContainerViewRenderingOptions options) {
        this.typeName = typeName;
        this.options = options;
    }

    /**
     * @deprecated Please use {@link #ContainerViewType(String, ContainerViewRenderingOptions)} which allows you to explicitly set rendering options
     */
    @Deprecated
    public ContainerViewType(String typeName, boolean withCardAndShadow) {
        // true maps to CARD and false maps to NONE, so CARD_WITHOUT_SHADOW cannot be reached
        // through this constructor.
        this(typeName, withCardAndShadow ? ContainerViewRenderingOptions.CARD : ContainerViewRenderingOptions.NONE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContainerViewType that = (ContainerViewType) o;

        // Enum constants are singletons, so an identity comparison is enough for the options.
        if (options != that.options) {
            return false;
        }
        return typeName.equals(that.typeName);
    }

    @Override
    public int hashCode() {
        int result = typeName.hashCode();
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }
}
