package com.welbevex.free.converter.android.pstr;

/**
 * State shared by the screens. counter is 0 until the first conversion pick has requested its
 * interstitial, and MoreApps sets it back to 0 when the user exits.
 */
public class AdCounter {
    public static int counter = 0;
}
