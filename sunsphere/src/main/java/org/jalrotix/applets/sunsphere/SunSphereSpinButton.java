package org.jalrotix.applets.sunsphere;

/**
 * The SunSphere Spin button. Its icon shows whether the globe spins.
 */

public class SunSphereSpinButton extends SunSphereButton {
   
    public static final String buttonLabel = "Spin";
    private static final int buttonWidth = 27;
    private static final int buttonHeight = 21;

    /*
     * The icons: one row per entry, one bit per pixel. A globe at rest.
     */
    private static final int[] stoppedIcon = {
        0x0000,
        0x07C0,
        0x1930,
        0x2108,
        0x4104,
        0x4104,
        0x8102,
        0xFFFE,
        0x8102,
        0x4104,
        0x4104,
        0x2108,
        0x1930,
        0x07C0,
        0x0000,
        0x0000,
    };

    /*
     * A turning arrow, while the globe spins.
     */
    private static final int[] spinningIcon = {
        0x0000,
        0x07C0,
        0x1800,
        0x2004,
        0x400E,
        0x401F,
        0x8002,
        0x8002,
        0x8002,
        0x4004,
        0x4004,
        0x2008,
        0x1830,
        0x07C0,
        0x0000,
        0x0000,
    };

	/**
	 * Make a button.
	 */
    public SunSphereSpinButton() {
        super(
            buttonLabel, 
            stoppedIcon, 
            buttonWidth, 
            buttonHeight,
            defaultButtonColor);
    }

    /**
     * Show whether the globe spins.
     */
    public void setSpinning(boolean spinning) {
        setButtonIcon(spinning ? spinningIcon : stoppedIcon);
    }
}
