package org.jalrotix.applets.sunsphere;

/**
 * The SunSphere East button.
 */

public class SunSphereEastButton extends SunSphereButton {
   
    public static final String buttonLabel = "East";
    /**
     * These sizes are passed to SunSphereButton together with the 16-entry icon. The button is
     * larger than the 16-row, 16-bit icon in both directions.
     */
    private static final int buttonWidth = 27;
    private static final int buttonHeight = 21;

    /*
     * The icon: one row per entry, one bit per pixel.
     */
    private static final int[] buttonIcon = {
        0x0000,
        0x0040,
        0x0060,
        0x0070,
        0x0078,
        0x7FFC,
        0x7FFE,
        0x7FFF,
        0x7FFE,
        0x7FFC,
        0x0078,
        0x0070,
        0x0060,
        0x0040,
        0x0000,
        0x0000,
    };

	/**
	 * Make a button.
	 */
    public SunSphereEastButton() {
        // defaultButtonColor is inherited from SunSphereButton.
        super(
            buttonLabel, 
            buttonIcon, 
            buttonWidth, 
            buttonHeight,
            defaultButtonColor);
    }
}
