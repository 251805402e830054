package org.jalrotix.applets.sunsphere;

/**
 * Applet Configuration Information.
 *
 */
public interface SunSphereConfig {

    /*
     * Configuration information.
     */
        String copyright = "Copyright \u00A9 " + "1996-99" + " Alex Sample. All Rights Reserved.";
    /**
     * Interface fields are implicitly public, static and final, so these are constants for every
     * implementer.
     */
    String author = "mailto:alex.sample@mail.example";
    String appletName = "SunSphere";
        String version = "1.3 (1998.11.10)";
    String imageName = "EarthImage360.gif";
    /**
     * Matches the package directory of these classes.
     */
    String jarImagePath = "org/jalrotix/applets/sunsphere/";
    String fileImagePath = "";
        String aboutSunSphere = 
                        "SunSphere displays an image of the earth showing the sunrise/sunset terminator. You\n" +
                        "can use the buttons to position the image to any location and spin the image. The solar\n" +
                        "calculations use the \"systematic\" algorithm described in the Explanatory Supplement\n" +
                        "to the Astronomical Ephemeris by P. Kenneth Seidelmann, Ed. ISBN 0-935702-68-7.\n" +
                        "See <http://tycho.usno.navy.mil/> for further details.\n" +
                        "The world map image is Copyright \u00A9 Apple Computer Inc., Used by permission.\n";

    /*
     * True to show debugging display.
     */
    boolean defaultShowGraphics = false;

    /*
     * The amount of deflection of the terminator toward or away from the
     * subsolar point at dawn and dusk.
     */
    float twilightFactor = 0.5f;
    /*
     * The amount of deflection of the terminator toward or away from the
     * subsolar point at night.
     */
    float nightFactor = 0.25f;
} // SunSphereConfig
