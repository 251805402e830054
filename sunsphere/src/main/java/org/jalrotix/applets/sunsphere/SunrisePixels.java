package org.jalrotix.applets.sunsphere;

/**
 * The world map shaded for one instant: where the sun is up a pixel keeps the map colour, in
 * twilight and at night it is darkened by SunSphereConfig's twilightFactor and nightFactor.
 * The map is laid out as SunSphereData describes: row 0 is latitude +90, the last row -90;
 * column 0 is longitude -180 and the centre column the prime meridian.
 */
public class SunrisePixels {
    /**
     * 2000-01-01 12:00 UTC, from which the solar coordinates count their days.
     */
    public static final long epochJ2000 = 946728000000L;
    /**
     * The sun's altitude in degrees at which twilight ends and night begins.
     */
    public static final double twilightAltitude = -6.0;
    public static final double DegRad = Math.PI / 180.0;

    protected int[] mapPixels;
    protected int[] sunrisePixels;
    protected int width;
    protected int height;

    /*
     * Where the sun stands overhead, in degrees.
     */
    protected double declination;
    protected double subsolarLongitude;

    /**
     * Shade the map for the current time.
     */
    public SunrisePixels(int[] pixels, int width, int height) {
        this.mapPixels = pixels;
        this.width = width;
        this.height = height;
        sunrisePixels = new int[width * height];
        setCurrentTime(System.currentTimeMillis());
    }

    /**
     * The shaded map, width x height pixels, as the last setCurrentTime left it.
     */
    public int[] getSunrisePixels() {
        return sunrisePixels;
    }

    /**
     * Find the sun's place for an instant by the low-precision solar coordinates, and shade the
     * map for it.
     *
     * @param utcMillis the instant, in milliseconds since 1970-01-01 00:00 UTC
     */
    public synchronized void setCurrentTime(long utcMillis) {
        double days = (utcMillis - epochJ2000) / 86400000.0;
        double meanAnomaly = (357.529 + 0.98560028 * days) * DegRad;
        double meanLongitude = 280.459 + 0.98564736 * days;
        double eclipticLongitude = (meanLongitude
            + 1.915 * Math.sin(meanAnomaly)
            + 0.020 * Math.sin(2 * meanAnomaly)) * DegRad;
        double obliquity = (23.439 - 0.00000036 * days) * DegRad;
        double rightAscension = Math.atan2(
            Math.cos(obliquity) * Math.sin(eclipticLongitude),
            Math.cos(eclipticLongitude)) / DegRad;
        declination = Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude)) / DegRad;
        double siderealTime = 280.46061837 + 360.98564736629 * days;
        subsolarLongitude = Utility.MOD(rightAscension - siderealTime + 180.0, 360.0) - 180.0;
        shade();
    }

    /*
     * The sun's altitude h at latitude p and longitude l has
     * sin h = sin p sin(declination) + cos p cos(declination) cos(l - subsolar longitude).
     */
    protected void shade() {
        double sinDeclination = Math.sin(declination * DegRad);
        double cosDeclination = Math.cos(declination * DegRad);
        double sinTwilight = Math.sin(twilightAltitude * DegRad);
        double[] cosHourAngle = new double[width];
        for (int col = 0; col < width; col++) {
            double longitude = -180.0 + 360.0 * col / width;
            cosHourAngle[col] = Math.cos((longitude - subsolarLongitude) * DegRad);
        }
        int k = 0;
        for (int row = 0; row < height; row++) {
            double latitude = (90.0 - 180.0 * row / (height - 1)) * DegRad;
            double sinPart = Math.sin(latitude) * sinDeclination;
            double cosPart = Math.cos(latitude) * cosDeclination;
            for (int col = 0; col < width; col++, k++) {
                double sinAltitude = sinPart + cosPart * cosHourAngle[col];
                if (sinAltitude > 0.0) {
                    sunrisePixels[k] = mapPixels[k];
                } else if (sinAltitude > sinTwilight) {
                    sunrisePixels[k] = darken(mapPixels[k], SunSphereConfig.twilightFactor);
                } else {
                    sunrisePixels[k] = darken(mapPixels[k], SunSphereConfig.nightFactor);
                }
            }
        }
    }

    /*
     * Scale red, green and blue by the factor; alpha stays.
     */
    private static int darken(int pixel, float factor) {
        int red = (int) (((pixel >> 16) & 0xFF) * factor);
        int green = (int) (((pixel >> 8) & 0xFF) * factor);
        int blue = (int) ((pixel & 0xFF) * factor);
        return (pixel & 0xFF000000) | (red << 16) | (green << 8) | blue;
    }
}
