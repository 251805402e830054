/*
 * Holds the table of applet parameters for SunSphere. Each row gives a parameter's name, its type
 * and a description, the three columns that rows of getParameterInfo carry.
 */
package org.jalrotix.applets.sunsphere;

/**
 * The applet parameters that SunSphere reads, as getParameterInfo() returns them.
 */
public interface SunSphereParameters {
    /**
     * Being declared in an interface, the field is implicitly public, static and final. Any class
     * that implements the interface can use it by its simple name.
     */
    String[][] parameterInfo = {
        { "bgcolor",           "color",   "The background color, #RRGGBB (in hex)" },
        { "textcolor",         "color",   "The text color, #RRGGBB (in hex); by default one that shows on bgcolor" },
        { "spininterval",      "integer", "The number of milliseconds between image rotations" },
        { "autostart",         "boolean", "True to start rotating when the applet loads" },
        { "longitude",         "double",  "The initial observer longitude, East positive; by default from the time zone" },
        { "longitudedelta",    "double",  "The number of degrees to rotate the earth when the East or West button is clicked" },
        { "longitudespin",     "double",  "The number of degrees to rotate the earth East or West at each rotation interval" },
        { "latitude",          "double",  "The initial observer latitude, North positive" },
        { "latitudeincrement", "double",  "The number of degrees to rotate the earth when the North or South button is clicked" },
        { "latiudespin",       "double",  "The number of degrees to rotate the earth North or South at each rotation interval" },
        { "latitudegrab",      "boolean", "True if moving the globe with the mouse also changes the latitude" },
    };
}
