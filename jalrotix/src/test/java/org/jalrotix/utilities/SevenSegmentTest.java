/*
 * Checks two things about SevenSegment. First, every digit, drawn upright, lights exactly its
 * segments in the lit colour and leaves the rest in the dark colour. Second, stringWidth equals
 * the advance that drawString returns.
 */
package org.jalrotix.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SevenSegmentTest {
    /** A point inside each segment a..g of an upright digit 48 high: top, upper right, lower right, bottom, lower left, upper left, middle. */
    private static final int[][] SEGMENT_POINTS = {
        {13, 3}, {24, 13}, {24, 35}, {13, 45}, {2, 35}, {2, 13}, {13, 24}
    };
    /**
     * For each digit 0 to 9, lists the letters of its lit segments; for example, 1 lights only b
     * and c.
     */
    private static final String[] DIGIT_SEGMENTS = {
        "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"
    };

    @Test
    void aDigitLightsExactlyItsSegments() {
        SevenSegment sevenSegment = new SevenSegment();
        // Drawing upright keeps each segment at the fixed probe points in SEGMENT_POINTS.
        sevenSegment.setItalic(false);
        sevenSegment.setLitBarColor(Color.green);
        sevenSegment.setDarkBarColor(Color.red);
        for (char digit = '0'; digit <= '9'; digit++) {
            BufferedImage image = new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            sevenSegment.drawSymbol(g, 0, 0, digit);
            g.dispose();
            for (int segment = 0; segment < 7; segment++) {
                // For example, digit 7 with segment 3 gives 'd', which is not in "abc", so red is
                // expected there.
                boolean lit = DIGIT_SEGMENTS[digit - '0'].indexOf('a' + segment) >= 0;
                int[] point = SEGMENT_POINTS[segment];
                assertEquals((lit ? Color.green : Color.red).getRGB(), image.getRGB(point[0], point[1]),
                    "digit " + digit + " segment " + (char) ('a' + segment));
            }
        }
    }

    @Test
    void stringWidthIsTheAdvanceOfDrawString() {
        SevenSegment sevenSegment = new SevenSegment();
        sevenSegment.setBarHeight(72);
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        String text = "  1:02:03.456";
        // drawString returns the x after the text, so subtracting the start x of 10 gives the
        // advance.
        assertEquals(sevenSegment.stringWidth(text), sevenSegment.drawString(g, 10, 0, text) - 10);
    }
}
