package viewutils

/** The account-management header's gesture matcher; it keeps no state. */
class GestureMatcher
