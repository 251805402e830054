package org.jalrotix.applets.sunsphere;

/**
 * The SunSphere West button.
 */

public class SunSphereWestButton extends SunSphereButton {
   
    public static final String buttonLabel = "West";
    private static final int buttonWidth = 27;
    private static final int buttonHeight = 21;

    /*
     * The icon: one row per entry, one bit per pixel; the East icon mirrored.
     */
    private static final int[] buttonIcon = {
        0x0000,
        0x0200,
        0x0600,
        0x0E00,
        0x1E00,
        0x3FFE,
        0x7FFE,
        0xFFFE,
        0x7FFE,
        0x3FFE,
        0x1E00,
        0x0E00,
        0x0600,
        0x0200,
        0x0000,
        0x0000,
    };

	/**
	 * Make a button.
	 */
    public SunSphereWestButton() {
        super(
            buttonLabel, 
            buttonIcon, 
            buttonWidth, 
            buttonHeight,
            defaultButtonColor);
    }
}
