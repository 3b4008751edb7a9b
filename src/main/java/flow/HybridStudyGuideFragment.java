package flow;

/**
 * A wrapped view that can be hidden and enabled as a whole.
 */
public interface HybridStudyGuideFragment {
    void setHidden(boolean hidden);

    void setEnabled(boolean enabled);
}
