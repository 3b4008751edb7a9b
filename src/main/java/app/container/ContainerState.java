package app.container;

/**
 * Flip states of a two-sided card, as stored in StatefulContainer.selectedIndex (the values
 * flipStateName and flipStateOrdinalOf translate).
 */
public final class ContainerState {
    public static final int FRONT_FACE_VISIBLE = 1;
    public static final int BACK_FACE_VISIBLE = 2;

    private ContainerState() {
    }

    /**
     * The saved-state name of a flip state. Unknown values throw NullPointerException.
     */
    public static String name(int state) {
        switch (state) {
            case FRONT_FACE_VISIBLE:
                return "FRONT_VISIBLE";
            case BACK_FACE_VISIBLE:
                return "BACK_VISIBLE";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * The flip state saved under a name. A null name throws NullPointerException, and an unknown
     * name IllegalArgumentException.
     */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        switch (name) {
            case "FRONT_VISIBLE":
                return FRONT_FACE_VISIBLE;
            case "BACK_VISIBLE":
                return BACK_FACE_VISIBLE;
            default:
                throw new IllegalArgumentException("No flip state " + name);
        }
    }

    /**
     * Position of a flip state in declaration order: 0 for the front, 1 for the back.
     */
    public static int ordinal(int state) {
        return state - 1;
    }
}
