package org.jalrotix.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CountdownTest {
    private static final int GREEN = Color.green.getRGB();
    private static final int ORANGE = Color.orange.getRGB();

    /** Hosts a Countdown as Countdown.main does and paints one frame of it. */
    private static BufferedImage paint(String... argv) throws Exception {
        Countdown countdown = new Countdown();
        AppletFramework frame = new AppletFramework(countdown, "Countdown", 634, 476, argv, Countdown.applicationParams);
        try {
            // Let the window settle to its final size first.
            new Robot().waitForIdle();
            Dimension size = countdown.getSize();
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            // On the event thread, as the clock thread's repaints run.
            EventQueue.invokeAndWait(() -> countdown.update(g));
            g.dispose();
            return image;
        } finally {
            countdown.stop();
            frame.dispose();
        }
    }

    private static int count(BufferedImage image, int rgb) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == rgb) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void assertLit(int rgb, BufferedImage image) {
        assertTrue(count(image, rgb) > 1000, "digits lit in the expected colour");
        assertEquals(0, count(image, rgb == GREEN ? ORANGE : GREEN), "no digit in the other colour");
    }

    @Test
    void countsDownInGreenToADateAheadAndUpInOrangeFromOneBehind() throws Exception {
        assertLit(GREEN, paint("date=1 Jan 2200 00:00"));
        // The application's own default, 17 Dec 1999 17:00, lies behind.
        BufferedImage behind = paint();
        assertLit(ORANGE, behind);
        // The slanted digits are fitted and centred inside the window: none reaches its edge.
        assertEquals(0, count(behind.getSubimage(behind.getWidth() - 1, 0, 1, behind.getHeight()), ORANGE));
    }

    @Test
    void parametersFallBackAsGetAppletParametersSays() throws Exception {
        // No date: the separate fields give the end time.
        assertLit(GREEN, paint("date", "year=2200"));
        // A date that does not parse: the fields again.
        assertLit(GREEN, paint("date=no such day", "year=2200"));
        // A bad number keeps the default year, 1999.
        assertLit(ORANGE, paint("date", "year=22oo"));
        // A bad colour keeps the default background; a good one replaces it.
        assertEquals(0x333399, paint("bgcolor=blue").getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x112233, paint("bgcolor=#112233").getRGB(0, 0) & 0xFFFFFF);
    }
}
