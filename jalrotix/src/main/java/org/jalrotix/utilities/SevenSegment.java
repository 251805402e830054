package org.jalrotix.utilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class SevenSegment {
    // Initial defaults
    public static final Color defaultLitBarColor = Color.green;
    public static final Color defaultDarkBarColor = Color.darkGray;
    public static final char defaultInitialSymbol = '0';
    public static final boolean defaultItalic = true;

    // Segment overall parameters
    public static final int segmentHeight = 48;
    public static final int segmentWidth = 27;
    public static final double segmentRatio = 16.0/9.0;

    /*
     * The segment display is defined having segmentWidth 100% and segmentHeight 100%.
     * Each individual definition can indicate point coordinates anywhere in this area.
     * Each point coordinate is define by a single short.
     * The high byte of this word is the X coordinate, the low byte is the Y coordinate.
     */
    public static final int segmentDotDiameter = 8;
    public static final int segmentSymbolSpace = 2;

    public static final int segmentDotRadius = segmentDotDiameter / 2;
    public static final int segmentUpperDotOffset = 20;
    public static final int segmentLowerDotOffset = segmentHeight - (segmentDotRadius * 2);
    public static final double italicOffset = 0.2;

    // Default bar parameters
    public static final int defaultBarHeight = segmentHeight;
    public static final int defaultBarWidth = segmentWidth;

    // Instance variables
    private int barHeight;
    private double heightRatio;

    private boolean isItalic = true;
    private Color litBarColor = defaultLitBarColor;
    private Color darkBarColor = defaultDarkBarColor;

    // Segment base definition (for a bar height of segmentHeight)
    private static final short topHorizontalBar[] = {
            0x01, 0x100, 0x1900, 0x1a01, 0x1407, 0x607
    };
    private static final short bottomHorizontalBar[] = {
            0x2f, 0x629, 0x1429, 0x1a2f, 0x1a30, 0x130
    };
    private static final short topLeftBar[] = {
            0x03, 0x508, 0x512, 0x116, 0x16
    };
    private static final short topRightBar[] = {
            0x1A03, 0x1A16, 0x1916, 0x1512, 0x1508
    };
    private static final short bottomLeftBar[] = {
            0x1a, 0x11a, 0x51e, 0x528, 0x2d
    };
    private static final short bottomRightBar[] = {
            0x191a, 0x1a1a, 0x1A2d, 0x1528, 0x151e
    };
    private static final short centerHorizontalBar[] = {
            0x118, 0x514, 0x1514, 0x1918, 0x151c, 0x51c
    };
    private static final short segments[][] = {
            topHorizontalBar, topRightBar, bottomRightBar, bottomHorizontalBar, bottomLeftBar, topLeftBar, centerHorizontalBar
    };
    /**
     * Bit i lights segments[i], so the order of the segments array must match these masks. For
     * example, 1 = 0b110 lights topRightBar and bottomRightBar.
     */
    private static final int digitSegments[] = {
            /*0*/ 0b0000111111, /*1*/ 0b0000000110, /*2*/ 0b0001011011, /*3*/ 0b0001001111, /*4*/ 0b0001100110,
            /*5*/ 0b0001101101, /*6*/ 0b0001111101, /*7*/ 0b0000000111, /*8*/ 0b0001111111, /*9*/ 0b0001101111
    };

    // Segment methods
    public SevenSegment() {
        setBarHeight(defaultBarHeight);
    }

    // Getters and setters
    public Color getDarkBarColor() { return darkBarColor; }
    public void setDarkBarColor(Color darkBarColor) { this.darkBarColor = darkBarColor; }
    public Color getLitBarColor() { return litBarColor; }
    public void setLitBarColor(Color litBarColor) { this.litBarColor = litBarColor; }
    public boolean isItalic() { return isItalic; }
    public void setItalic(boolean italic) { isItalic = italic; }
    public int getBarHeight() { return barHeight; }
    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        // For example, a bar height of 96 gives a ratio of 2.0. All coordinates are cast to int,
        // so small heights truncate, and a height of 0 draws nothing visible.
        heightRatio = barHeight / (double)defaultBarHeight;
    }

    /**
     * Digits 0-9 and space take the full digit width, scaled by the bar height.
     * Other characters have a "width" of segmentDotDiameter, also scaled.
     */
    public boolean isDigitSymbol(char symbol) { return (symbol >= '0' && symbol <= '9' || symbol == ' '); }
    public int getSymbolWidth(char symbol) {
        // Space gets a full digit width but draws nothing. Every other non-digit, including ones
        // drawSymbol ignores, gets the dot width.
        return (int)((isDigitSymbol(symbol) ? defaultBarWidth : segmentDotDiameter) * heightRatio);
    }
    public int getInterSymbolSpace() {
        int ret = (int)(segmentSymbolSpace * heightRatio);
        // The gap never drops below 1 pixel, so every symbol advance stays positive even at tiny
        // heights.
        if (ret < 1)
            ret = 1;
        return ret;
    }
    public int stringWidth(String str) {
        int ret = 0;
        for (int i = 0; i < str.length(); i++) {
            // This must match the advance used by drawString, trailing gap included.
            ret += getSymbolAdvance(str.charAt(i));
        }
        return ret;
    }
    public int getSymbolAdvance(char symbol) {
        return getSymbolWidth(symbol) + getInterSymbolSpace();
    }
    /**
     * This is the extra width that italics add at the top of a symbol. stringWidth and
     * getSymbolAdvance do not include it.
     */
    public int getItalicExtra() { return (int)(getItalic(0) * heightRatio); }
    public int getItalic(int y) {
        // The slant is largest at the top (y=0 gives (int)(48*0.2)=9) and zero at the bottom. It
        // is in base units; callers scale it by heightRatio.
        return (isItalic ? (int)((segmentHeight - y) * italicOffset) : 0);
    }

    /**
     * Draws the given string at coordinates (x, y) (top-left corner), and return the new x.
     * New x = last x point + width of symbol + inter symbol space
     */
    public int drawString(Graphics g, int x, int y, String str) {
        for (int i = 0; i < str.length(); i++) {
            char sym = str.charAt(i);
            drawSymbol(g, x, y, sym);
            // The returned x includes the gap after the last symbol.
            x += getSymbolAdvance(sym);
        }
        return x;
    }

    /**
     * Draw a single symbol.  If the symbol is a digit, draw it in its assembly of lit and dark
     * bars.  Otherwise, draw dots for '.' and ':'; any other symbol draws nothing.
     */
    public void drawSymbol(Graphics g, int x, int y, char symbol) {
        if (symbol >= '0' && symbol <= '9') {
            int map = digitSegments[symbol - '0'];
            for (int i = 0; i < 7; i++) {
                Color c = ((map & (1 << i)) != 0 ? litBarColor : darkBarColor);
                drawOneSegment(g, x, y, segments[i], c);
            }
        } else {
            switch (symbol) {
                case ':': // Full colon
                    drawSegmentDot(g, x, y, segmentUpperDotOffset);
                    drawSegmentDot(g, x, y, segmentLowerDotOffset);
                    break;

                case '.':
                    drawSegmentDot(g, x, y, segmentLowerDotOffset);
                    break;
            }
        }
    }

    // Drawing methods
    protected void drawOneSegment(Graphics g, int xbase, int ybase, short points[], Color color) {
        Polygon myShape = new Polygon();
        for (int i = 0; i < points.length; i++) {
            // Mask to 16 bits before unpacking so a short with the high bit set does not
            // sign-extend; the high byte is X and the low byte is Y. For example, 0x1a01 gives
            // x=26, y=1.
            int point = points[i] & 0xFFFF;
            int x = (point >> 8) & 0xFF;
            int y = point & 0xFF;
            // The slant is added in base units before scaling, so it scales with the bar. At bar
            // height 48, y=1 shifts x by (int)(47*0.2)=9, so 26 becomes 35.
            int xi = (int)((x + getItalic(y)) * heightRatio);
            int yi = (int)(y * heightRatio);
            myShape.addPoint(xbase + xi, ybase + yi);
        }

        g.setColor(color);
        g.fillPolygon(myShape);
    }

    protected void drawSegmentDot(Graphics g, int xbase, int ybase, int pointy) {
        g.setColor(litBarColor);
        // The slant is taken at the dot's centre so the dot lines up with the slanted bars. Dots
        // are always drawn in the lit colour.
        int dotCenterY = pointy + segmentDotRadius;
        int diam = (int)(segmentDotDiameter * heightRatio);
        g.fillOval(xbase + (int)(getItalic(dotCenterY) * heightRatio), ybase + (int)(pointy * heightRatio), diam, diam);
    }
}
