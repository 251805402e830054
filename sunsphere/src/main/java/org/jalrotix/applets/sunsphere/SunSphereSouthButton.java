package org.jalrotix.applets.sunsphere;

/**
 * The SunSphere South button.
 */

public class SunSphereSouthButton extends SunSphereButton {
   
    public static final String buttonLabel = "South";
    private static final int buttonWidth = 27;
    private static final int buttonHeight = 21;

    /*
     * The icon: one row per entry, one bit per pixel; the North icon upside down.
     */
    private static final int[] buttonIcon = {
    		0x0000,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x07C0,
    		0x7FFC,
    		0x3FF8,
    		0x1FF0,
    		0x0FE0,
    		0x07C0,
    		0x0380,
    		0x0100,
    };


	/**
	 * Make a button.
	 */
    public SunSphereSouthButton() {
        super(
            buttonLabel, 
            buttonIcon, 
            buttonWidth, 
            buttonHeight,
            defaultButtonColor);
    }
}
