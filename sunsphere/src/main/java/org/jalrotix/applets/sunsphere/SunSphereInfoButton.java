package org.jalrotix.applets.sunsphere;

import java.awt.Dimension;

/**
 * The SunSphere info button.
 */

public class SunSphereInfoButton extends SunSphereButton {
   
    public static final String buttonLabel = "Info";
    /**
     * The constructor gets only this bare width; the inset is added just in getPreferredSize.
     */
    private static final int infoButtonWidth = 17;
    private static final int infoButtonInset = 5;
    private static final int buttonHeight = 21;

    /*
     * The icon: one row per entry, one bit per pixel.
     */
    private static final int[] buttonIcon = {
    		0x0000,
    		0x0000,
    		0x1800,
    		0x3C00,
    		0x3C00,
    		0x1800,
    		0x0000,
    		0x7C00,
    		0x7C00,
    		0x3C00,
    		0x3C00,
    		0x3C00,
    		0x3C00,
    		0x7E00,
    		0x7E00,
    		0x0000,
    };
	/**
	 * Make a button.
	 */
    public SunSphereInfoButton() {
        super(
            buttonLabel, 
            buttonIcon, 
            infoButtonWidth, 
            buttonHeight,
            defaultButtonColor);
    }

    /**
     * Return the size for the info button. We include
     * a gutter (this is used by the layout manager).
     */
    public Dimension getPreferredSize() {
        // This adds the gutter to the width only: 17 + 5 = 22 wide by 21 high.
        return new Dimension(infoButtonWidth + infoButtonInset, buttonHeight);
    }
}
