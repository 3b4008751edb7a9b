/*
 * Toolbar surface the presenter drives: it can add a share button with a tap callback, and an
 * up-navigation button.
 */
package uk.co.quarator.maf.toolbar;

public interface ToolbarView {

    void addShareButton(ShareButtonTapListener shareButtonTapListener);

    void addUpNavigationButton(UpNavigationButton upNavigationButton);

    /**
     * No-op view for places that need a ToolbarView but show no toolbar; buttons passed to it are
     * ignored.
     */
    ToolbarView NULL = new ToolbarView() {

        @Override
        public void addShareButton(ShareButtonTapListener shareButtonTapListener) {
            // do nothing
        }

        @Override
        public void addUpNavigationButton(UpNavigationButton upNavigationButton) {
            // do nothing
        }
    };

    interface ShareButtonTapListener {

        void invoke();

        /**
         * No-op tap listener, usable wherever a listener is required but a tap should have no
         * effect.
         */
        ShareButtonTapListener NULL = new ShareButtonTapListener() {

            @Override
            public void invoke() {
                // do nothing
            }
        };
    }
}
