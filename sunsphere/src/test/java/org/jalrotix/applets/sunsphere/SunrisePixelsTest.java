/*
 * Feeds SunrisePixels a map filled with one colour and checks the colour each pixel gets at a
 * given instant: the map colour where it is day, TWILIGHT or NIGHT elsewhere. Because every map
 * pixel is equal, a pixel's value alone tells which of the three it is.
 */
package org.jalrotix.applets.sunsphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SunrisePixelsTest {
    /** One column a degree from -180, one row a degree from +90 to -90. */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 181;
    private static final int MAP = 0x80C8A060;
    private static final int TWILIGHT = 0x80645030;
    private static final int NIGHT = 0x80322818;

    private static int[] shade(String instant) {
        // Row-major, 360 by 181, and filled with MAP, so any change is the shading.
        int[] map = new int[WIDTH * HEIGHT];
        Arrays.fill(map, MAP);
        SunrisePixels pixels = new SunrisePixels(map, WIDTH, HEIGHT);
        pixels.setCurrentTime(Instant.parse(instant).toEpochMilli());
        return pixels.getSunrisePixels();
    }

    private static int at(int[] pixels, int latitude, int longitude) {
        // Row 90 - latitude, column longitude + 180: latitude 0, longitude 0 is row 90, column
        // 180, index 32580.
        return pixels[(90 - latitude) * WIDTH + longitude + 180];
    }

    @Test
    void northernSummerLightsTheNorthPoleAndDarkensTheSouth() {
        int[] pixels = shade("2026-06-21T12:00:00Z");
        for (int longitude = -180; longitude < 180; longitude++) {
            assertEquals(MAP, at(pixels, 90, longitude));
            assertEquals(NIGHT, at(pixels, -90, longitude));
        }
    }

    @Test
    void equinoxNoonLightsGreenwichWithATwilightBandEastOfTheDay() {
        int[] pixels = shade("2026-03-20T12:00:00Z");
        assertEquals(MAP, at(pixels, 0, 0));
        assertEquals(NIGHT, at(pixels, 0, 179));
        // Going east from noon the equator runs through day, then about 6 degrees of twilight,
        // then night.
        int longitude = 0;
        // Steps east to the first pixel that is not plain map; the twilight count starts there,
        // and both stay below column 360 because sunset is near 90 E.
        while (at(pixels, 0, longitude) == MAP) {
            longitude++;
        }
        assertTrue(longitude > 85 && longitude < 95, "sunset near 90 E, not " + longitude);
        int twilight = 0;
        while (at(pixels, 0, longitude + twilight) == TWILIGHT) {
            twilight++;
        }
        assertTrue(twilight >= 5 && twilight <= 7, twilight + " degrees of twilight");
        assertEquals(NIGHT, at(pixels, 0, longitude + twilight));
    }
}
