/*
 * Value key for an ordered pair of classes, lower then upper, used to look up margins between
 * stacked components. Equality and hashing use both classes, null matches only null, and order
 * counts, so (A, B) differs from (B, A).
 */
package uk.co.quarator.maf;

public class ComponentViewRelationship {
        private final Class lowerComponent;
        private final Class upperComponent;

        public ComponentViewRelationship(Class lowerComponent, Class upperComponent) {
            this.lowerComponent = lowerComponent;
            this.upperComponent = upperComponent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means an instance of a subclass is never equal to this one.
            if (o == null || getClass() != o.getClass()) return false;

            ComponentViewRelationship that = (ComponentViewRelationship) o;

            if (lowerComponent != null ? !lowerComponent.equals(that.lowerComponent) : that.lowerComponent != null) return false;
            return upperComponent != null ? upperComponent.equals(that.upperComponent) : that.upperComponent == null;

        }

        @Override
        public int hashCode() {
            int result = lowerComponent != null ? lowerComponent.hashCode() : 0;
            result = 31 * result + (upperComponent != null ? upperComponent.hashCode() : 0);
            return result;
        }
}
