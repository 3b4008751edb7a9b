/*
 * Registration point for visible and not-visible callbacks; NULL ignores every listener, so
 * callers can use it instead of null.
 */
package uk.co.quarator.maf;

public interface VisibilityListenable {

    void addIsVisibilityListener(VisibilityListener visibilityListener);

    interface VisibilityListener {
        void isVisible();

        void isNotVisible();
    }

    VisibilityListenable NULL = new VisibilityListenable() {
        @Override
        public void addIsVisibilityListener(VisibilityListener visibilityListener) {

        }
    };
}
