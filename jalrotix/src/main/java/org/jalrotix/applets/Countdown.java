package org.jalrotix.applets;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;

import org.jalrotix.utilities.SevenSegment;

/**
*** This applet counts down to some moment in time.
**/

public class Countdown extends Applet implements Runnable {
    //
    // These can be used to display credits for the applet
    //

    public static final String copyright  = "Copyright 1996-2000 Example Author. All Rights Reserved";
    public static final String author     = "mailto:author@mail.example";
    public static final String name         = "Countdown";
    public static final String version     = "0.0";

    //
    // These parameter names can be added to a HTML file.
    // To make it easier to interwork with init(), always use
    // getParam...Param (pname, default) to access these names.
    //

    public static final String pYear        = "year";
    public static final String pMonth       = "month";
    public static final String pDay         = "day";
    public static final String pHour        = "hour";
    public static final String pMinute      = "minute";
    public static final String pSecond      = "second";
    public static final String pDate        = "date";
    public static final String pUpdateInterval = "update";
    public static final String pShowMsec    = "showmsec";
    public static final String pBackgroundColor = "bgcolor";

    //
    // This information is returned by getParameterInfo()
    //

    public static final String[][] parameterInfo = {
        { pYear,    "integer",  "The year to count to" },
        { pMonth,   "integer",  "The month to count to" },
        { pDay,     "integer",  "The day to count to" },
        { pHour,    "integer",  "The hour to count to" },
        { pMinute,  "integer",  "The minute to count to" },
        { pSecond,  "integer",  "The second to count to" },
        { pDate,    "String",   "The Date to count to" },
        { pUpdateInterval, "integer", "The update interval in msec." },
        { pShowMsec,"boolean",  "Show msec. if true" },
        { pBackgroundColor, "color", "The background color" },
    };

    //
    // This is information we use when running as an application
    //

    public static final String[] applicationParams = {
        pDate + "=\"17 Dec 1999 17:00\"",
        pShowMsec + "=false",
        pBackgroundColor + "=#333399",
    };

    //
    // Default "count to" time.
    //

    public static final Date defaultEndTime = new Date("17 Dec 1999 17:00");

    //
    // Internal data
    //

    private long            endTime;
    /**
     * init() overwrites this with 100 unless the "update" parameter is given.
     */
    private long            updateInterval = 1000;
    private boolean         showMsec     = false;
    private Color           backgroundColor = new Color(0x333399);

    private volatile Thread runner          = null;
    private SevenSegment    sevenSegment    = new SevenSegment();
    private Image           offscreenImage  = null;

    /**
    *** Initialize the applet.
    **/

    public void init () {
        getAppletParameters ();
        setBackground (backgroundColor);
        // This height lasts only until the first update(), which refits the bars to the component
        // height.
        sevenSegment.setBarHeight(72);
        sevenSegment.setDarkBarColor(Color.black);
        show ();
    }
    /**
    * Start the clock thread.
    **/
    public void start() {
        // A thread is created only when none is held. Calling start() twice without stop() in
        // between would start the same thread again, which Thread rejects.
        if (runner == null) {
            runner = new Thread(this);
        }
        runner.start();
    }

    /**
    * Stop() is called when the screen no longer shows the applet.
    **/
    public void stop() {
        // Clearing runner ends the run() loop at its next check, up to one updateInterval later.
        runner = null;
    }
    /**
    * Called whenever we should redraw.
    **/
    public void paint (Graphics g) {
        // Painting goes through update() so the whole frame is drawn off screen and copied in one
        // step, without the default background clear.
        update(g);
    }
    /**
    * The update method is called by paint. It has several jobs:
    * (1) create a new off-screen image if needed
    * (2) compute the total clock time and convert it to a string
    * (3) erase the previous image
    * (4) draw the string
    * (5) copy the off-screen image to the screen
    */
    public void update(Graphics g) {
        Dimension d = size();
        long currentTime = System.currentTimeMillis();
        long timeLeft = endTime - currentTime;
        boolean timeIsUp = timeLeft < 0;
        // The absolute value makes the display count upward after the end time. Only the orange
        // colour shows which side of the end time it is on.
        String formattedTimeLeft = format (Math.abs (timeLeft));
        // Rebuilding happens only on a size change, so the bar height is fitted to the text at
        // that moment. A later, wider string is not refitted.
        if (   offscreenImage == null
            || offscreenImage.getWidth(null) != d.width
            || offscreenImage.getHeight(null) != d.height
           ) {
            // Create an offscreen bitmap of the current size and shrink the
            // bar height until the text fits (but not below 24).
            offscreenImage = createImage (d.width, d.height);
            int height = d.height;
            // The bars shrink one step at a time from the full component height. They stop at 24
            // even if the text is still too wide.
            do {
                sevenSegment.setBarHeight (height);
            } while (   
                       sevenSegment.stringWidth (formattedTimeLeft) + sevenSegment.getItalicExtra () > d.width 
                    && --height >= 24
                );
        }
        Graphics og;                        // Clock text, no background fill.
        og = offscreenImage.getGraphics();      // Do drawing in the offscreen image

        if (timeIsUp) {
            sevenSegment.setLitBarColor(Color.orange);
        } else {
            sevenSegment.setLitBarColor(Color.green);
        }

        // Center the text string in the offscreen image, the slant at the top included.

        int left = (d.width - sevenSegment.stringWidth (formattedTimeLeft) - sevenSegment.getItalicExtra ())/2;
        int top  = (d.height - sevenSegment.getBarHeight())/2;
        og.setColor (backgroundColor);
        // The dark bar colour matches the background, so unlit segments are invisible. This
        // overrides the black set in init().
        sevenSegment.setDarkBarColor(backgroundColor);
        og.fillRect (0,0,d.width, d.height);
        sevenSegment.drawString (og, left, top, formattedTimeLeft);        
        og.dispose ();

        // Copy the offscreen drawing to the screen.

        g.drawImage (offscreenImage, 0, 0, null);
    }

    //
    // format the time given as msec into day:hh:mm:ss.mmm
    //

    private String format (long msec) {
        long quotient;
        long day, hh, mm, ss, ms;
        StringBuffer sb = new StringBuffer ();
        sb.setLength (0);
        quotient = msec;
        // For example, 90061001 ms gives 1 day, 1 h, 1 min, 1 s and 1 ms, formatted as "
        // 1:01:01:01", with ".001" appended when showMsec is set.
        day = quotient / (24 * 60 * 60 * 1000);
        quotient -= day * (24 * 60 * 60 * 1000);
        hh = quotient / (60 * 60 * 1000);
        quotient -= hh * (60 * 60 * 1000);
        mm = quotient / (60 * 1000);
        quotient -= mm * (60 * 1000);
        ss = quotient / 1000;
        quotient -= ss * 1000;
        ms = quotient;
        // Days are padded with spaces to three places. From 1000 days on, the string simply grows
        // wider.
        format (sb, day, 3, null, ' ');
        format (sb, hh, 2, ":", '0');
        format (sb, mm, 2, ":", '0');
        format (sb, ss, 2, ":", '0');
        if (showMsec) {
            format (sb, ms, 3, ".", '0');
        }
        return sb.toString ();
    }

    /**
    * run() is called from the separate clock thread. All it
    * needs to do is update the screen and then sleep for a while.
    */
    public void run() {
        // Nulling the field in stop(), or a new runner from start(), ends this thread's loop.
        while (runner == Thread.currentThread()) {
            repaint();
            try {
                Thread.sleep (updateInterval);
            } catch (InterruptedException e) {
            }
        }
    }
    //
    // Format a long as a string. The value is inserted in a string buffer
    // as a prefix (if not null), followed by the long formatted as a decimal
    // number that is at least n characters wide. Leading spaces are padded with
    // a specified character.
    //

    private void format (StringBuffer sb, long value, int n, String prefix, char padding) {
        String string = Long.toString (value);
        if (prefix != null) {
            sb.append (prefix);
        }
        // Values are padded but never truncated. With value 5, width 2 and padding '0', this gives
        // "05".
        while (n > string.length ()) {
            sb.append (padding);
            --n;
        }
        sb.append (string);
    }

    //
    // applet interface
    //

    public String getAppletInfo() {
        return getClass().getName() + ", " + copyright + ", " + author;
    }
    public String[][] getParameterInfo () {
        return parameterInfo;
    }

    //
    // Statup-time initialization: fetched the applet parameters.
    //

    private void getAppletParameters () {
        Date endTime = null;

        //
        // If we can parse the date.
        //

        try {
            String dateString = getParameter (pDate);
            // An absent date parameter gives null here, which makes the Date constructor throw, so
            // control falls through to the separate fields.
            endTime = new Date (dateString);
        } catch (Exception e) {
            endTime = null;
        }

        //
        // Otherwise, parse each individual parameter individually.
        //

        if (endTime == null) {
            Date defaultDate = defaultEndTime;
            // Date years are offset by 1900 and months count from 0. For example, the year 2001 is
            // stored as 101, and the month 1 is stored as 0.
            int year    = getIntParam (pYear, defaultDate.getYear () + 1900);
            int month   = getIntParam (pMonth, defaultDate.getMonth () + 1);
            int day     = getIntParam (pDay, defaultDate.getDate ());
            int hour    = getIntParam (pHour, defaultDate.getHours ());
            int minute  = getIntParam (pMinute, defaultDate.getMinutes ());
            int second  = getIntParam (pSecond, defaultDate.getSeconds ());
            // The fields are interpreted in the local time zone.
            endTime = new Date (year - 1900, month - 1, day, hour, minute, second);
        }
        this.endTime = endTime.getTime ();
        updateInterval = getIntParam (pUpdateInterval, 100);
        showMsec = getBooleanParam (pShowMsec, showMsec);
        backgroundColor = getColorParam (pBackgroundColor, backgroundColor);
    }

    private int getIntParam (String paramName, int defaultValue) {
        try {
            String value = getParameter (paramName);
            // An absent parameter throws here and an empty one is skipped. An unparsable one fails
            // in parseInt. All three keep the default.
            if (value.length () > 0) {
                defaultValue = Integer.parseInt (value);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    private boolean getBooleanParam (String paramName, boolean defaultValue) {
        try {
            String value = getParameter (paramName);
            if (value.length () > 0) {
                // Any non-empty value other than "true", in any case, gives false rather than the
                // default.
                defaultValue = Boolean.valueOf (value).booleanValue();
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
    * Valid color param strings are in the form #xxxxxx or xxxxxx
    * where xx is a hexadecimal number (000-ff).
    **/

    private Color getColorParam (String paramName, Color defaultValue) {
        String colorString = getParameter (paramName);
        if (colorString != null && colorString.length () > 0) {
            // "#333399" and "333399" both give 0x333399. Eight hex digits overflow parseInt, which
            // throws, so the default is kept.
            if (colorString.charAt (0) == '#') {
                colorString = colorString.substring (1);
            }
            try {
               defaultValue = new Color (Integer.parseInt (colorString, 16));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    //
    // Application interface
    //

    public static void main (String[] argv) {
        // The arguments given on the command line replace same-named applicationParams entries.
        // The constructor shows the window, and AWT keeps the program running after main returns.
        new AppletFramework (
            new Countdown (), "Countdown", 634, 476, argv, applicationParams
        );
    }
}
