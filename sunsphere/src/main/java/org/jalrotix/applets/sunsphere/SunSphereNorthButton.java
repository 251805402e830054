package org.jalrotix.applets.sunsphere;

/**
 * The SunSphere North button.
 */

public class SunSphereNorthButton extends SunSphereButton {
   
    public static final String buttonLabel = "North";
    /**
     * These sizes are passed to SunSphereButton together with the 16-entry icon, which is smaller
     * in both directions.
     */
    private static final int buttonWidth = 27;
    private static final int buttonHeight = 21;

    /*
     * The icon: one row per entry, one bit per pixel.
     */
    private static final int[] buttonIcon = {
    		0x0100,
    		0x0380,
    		0x07C0,
    		0x0FE0,
    		0x1FF0,
    		0x3FF8,
    		0x7FFC,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x0000,
    };


	/**
	 * Make a button.
	 */
    public SunSphereNorthButton() {
        super(
            buttonLabel, 
            buttonIcon, 
            buttonWidth, 
            buttonHeight,
            defaultButtonColor);
    }
}
