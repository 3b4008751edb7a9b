package viewtypes;

import uk.co.quarator.maf.containers.ContainerViewType;

/**
 * Container view type whose identifier is picked from an integer tag.
 */
public final class SolmevanContainerViewType extends ContainerViewType {
    public SolmevanContainerViewType(int tag) {
        super(nameFor(tag), false);
    }

    // Maps the numeric tag to the container view type identifier; unknown tags fall back to audio.
    private static String nameFor(int tag) {
        // Tags 5 to 8 give quiz names without the bbc-solmevan prefix; 0, negative tags and tags
        // above 12 all give the audio type.
        switch (tag) {
            case 1:
                return "bbc-solmevan-end";
            case 2:
                return "bbc-solmevan-glossary";
            case 3:
                return "bbc-solmevan-infographic";
            case 4:
                return "bbc-solmevan-quiz";
            case 5:
                return "QuizEndDetails";
            case 6:
                return "QuizEndResult";
            case 7:
                return "QuizQuestion";
            case 8:
                return "QuizStart";
            case 9:
                return "bbc-solmevan-quote";
            case 10:
                return "bbc-solmevan-start";
            case 11:
                return "bbc-solmevan-summary";
            case 12:
                return "bbc-solmevan-video";
            default:
                return "bbc-solmevan-audio";
        }
    }
}
