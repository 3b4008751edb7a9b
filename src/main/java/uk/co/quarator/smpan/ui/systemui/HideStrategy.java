/*
 * Marker type with no methods; HideChromeRunnable casts it to ChromeHideStrategy to read the mode.
 */
package uk.co.quarator.smpan.ui.systemui;

public interface HideStrategy {}
