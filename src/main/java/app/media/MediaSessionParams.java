/*
 * Passes its two strings straight to the a0_2 constructor and adds nothing.
 */
package app.media;

import uk.co.quarator.smpan.a0_2;

public final class MediaSessionParams extends a0_2 {

    public MediaSessionParams(String str, String str2) {
        super(str, str2);
    }
}
