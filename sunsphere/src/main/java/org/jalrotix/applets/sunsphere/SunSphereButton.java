/*
 * Draws a small double-buffered push button whose picture is a bit-mask icon. paint renders into
 * an offscreen image kept at the component's size: a background fill, a rounded frame that turns
 * solid in a darker shade while pressed with the mouse inside, then the icon rows, and finally
 * copies the image to the screen. The setters store a color or icon and request a repaint.
 */
package org.jalrotix.applets.sunsphere;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Define a simple button with a (very) little icon
 *
 */
public
abstract class SunSphereButton extends GraphicsButton {
    public static final Color defaultButtonColor = new Color(0x33, 0x99, 0x33);
    public static final Color defaultButtonFillColor = Color.white;
    /**
     * Two darker() steps give the pressed shade; setButtonColor derives its click color the same
     * way for each new color.
     */
    public static final Color defaultButtonClickColor = defaultButtonColor.darker().darker();
    
    protected Color buttonColor;
    protected Color buttonFillColor;
    protected Color buttonClickColor;
    
    protected static final int buttonRound = 8;
    
    protected Image offscreenImage;
    protected Graphics offscreenGraphics;
    protected int buttonIcon[];
    
    protected SunSphereButton(String label, int buttonIcon[],
        int width, int height, Color color)
    {
        super(width, height);
        setButtonColor(color);
        buttonFillColor = defaultButtonFillColor;
        setButtonIcon(buttonIcon);
        setLabel(label);
    }
    
    protected void setButtonIcon(int[] icon)
    {
        buttonIcon = icon;
        repaint();
    }
    protected void setButtonColor(Color newColor)
    {
        buttonColor = newColor;
        buttonClickColor = newColor.darker().darker();
        repaint();
    }
    protected void setButtonFillColor(Color newColor)
    {
        buttonFillColor = newColor;
        repaint();
    }
    
    public void update(Graphics g)
    {
        // Calling paint directly skips the default update's clear to background, which would
        // flash; paint covers the whole area itself.
        paint(g);
    }
    
    public void paint(Graphics g)
    {
        logMouseEvent("paint");
        Dimension dimension = size();
        // The buffer is rebuilt only on the first paint or after a resize, and is reused
        // otherwise.
        if (offscreenImage == null
            || offscreenImage.getWidth(this) != dimension.width
            || offscreenImage.getHeight(this) != dimension.height)
        {
            offscreenImage = createImage(dimension.width, dimension.height);
            offscreenGraphics = offscreenImage.getGraphics();
        }
        final Graphics og = offscreenGraphics;
        og.setColor(getBackground());
        og.fillRect(0,0, dimension.width, dimension.height);
        // Centers the button horizontally; both frame draws place it against the top edge.
        final int startX = (dimension.width - buttonWidth) / 2;
        if (mouseDown && mouseInButton) {
            og.setColor(buttonClickColor);
            og.fillRoundRect(startX, 0, buttonWidth - 1, buttonHeight - 1, buttonRound, buttonRound);
        }
        else {
            og.setColor(Color.black);
            og.drawRoundRect(startX, 0, buttonWidth - 1, buttonHeight - 1, buttonRound, buttonRound);
        }
        if (buttonIcon != null) {
            final int lines = buttonIcon.length;
            for (int row = 0; row < lines; row++) {
                final int mask = buttonIcon[row];
                // Each int is one icon row read from bit 15 down, with that bit at column 5; each
                // run of set bits becomes one line. For mask 0x0F00, four clear bits bring the
                // count to 9 and four set bits to 13, giving a line from startX+9 to startX+12 at
                // y = 2 + row.
                int bit = 32768;
                int bitCount = 5;
                int lastCount = bitCount;
                while (bit != 0) {
                    while (bit != 0 && (mask & bit) == 0) {
                        bitCount++;
                        bit >>>= 1;
                    }
                    // Ends the row once only clear bits remain, so no empty segment is drawn.
                    if (bit == 0) break;
                    lastCount = bitCount;
                    while (bit != 0 && (mask & bit) != 0) {
                        bitCount++;
                        bit >>>= 1;
                    }
                    og.setColor(buttonColor);
                    og.drawLine(startX + lastCount, 2 + row, startX + bitCount - 1, 2 + row);
                }
            }
        }
        g.drawImage(offscreenImage, 0, 0, this);
    }
} // SunSphere button
