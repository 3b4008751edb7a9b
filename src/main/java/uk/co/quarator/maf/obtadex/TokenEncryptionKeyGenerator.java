/*
 * Derives a string from a seed by picking characters of a fixed text at positions drawn from
 * java.util.Random. Random's sequence is fixed for a given seed, so the same seed always gives the
 * same string. The Context overload takes its seed from SeedGenerator.
 */
package uk.co.quarator.maf.obtadex;

import android.content.Context;

import java.util.Random;

public class TokenEncryptionKeyGenerator {
    private static final String COPYRIGHT_MESSAGE = "All rights, including copyright, in the content of these BBC web pages are owned or " +
            "controlled for these purposes by the BBC. In accessing the BBC's web pages, you agree that " +
            "you may only download the content for your own personal non-commercial use. " +
            "Except where expressly stated otherwise, you are not permitted to copy, broadcast, download, store " +
            "(in any medium), transmit, show or play in public, adapt or change in any way the content of these " +
            "BBC web pages for any other purpose whatsoever without the prior written permission of the BBC.";

    /**
     * Number of offsets drawn, and therefore the length of the returned string.
     */
    private static final int mDefaultPastieCharCount = 32;

    public static String getTokenEncryptionKey(Context context) {
        SeedGenerator seedService = new SeedGenerator();

        return getTokenEncryptionKey(seedService.getSeed(context));
    }

    public static String getTokenEncryptionKey(long seed) {
        int[] offsets = new int[mDefaultPastieCharCount];
        Random rand = new Random(seed);

        for (int i = 0; i < mDefaultPastieCharCount; i++) {
            // nextInt(544) yields 0 to 543, and substring below needs offset + 1 within the text's
            // length.
            offsets[i] = rand.nextInt(544);
        }

        String pastie = "";

        for (int offset : offsets) {
            // Each pass appends one character at the drawn offset, so 32 offsets give 32
            // characters in draw order.
            pastie = new StringBuilder()
                    .append(pastie)
                    .append(COPYRIGHT_MESSAGE.substring(offset, offset + 1))
                    .toString();
        }

        return pastie;
    }
}
