package org.jalrotix.applets.sunsphere;

import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Utility.java -- Generic utility functions (mostly for formatting, etc)
 */
public class Utility {

  /**
   * Multiplying degrees by this gives radians; 180 degrees gives PI.
   */
  public static final double DegRad = Math.PI/180.0;
  public static final char degreeSign = (char)0xB0;
  public static final char minuteSign = '\'';
  public static final char secondSign = '\"';

  public static String getDateString (Date date) {
    // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
    // callers.
    SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
    return f.format(date);
  }

  public static String getTimeZoneValueText (TimeZone timeZone, Date date) {
    String value = "";
    int dstOffsetMS = Utility.getTimeZoneOffset(timeZone,date);
    // Negative offsets get their minus sign from getHMString, and zero gets no sign. For example,
    // 3600000 ms gives "  +01:00".
    if (dstOffsetMS > 0) {
      value += "  +";
    } else {
      value += "  ";
    }
    double dstOffsetHours = dstOffsetMS / 3600000.0;
    value += Utility.getHMString(dstOffsetHours);
    return value;
  }
  
  /**
   * Retrieves the current TimeZone offset in milliseconds from GMT
   */
  public static int getTimeZoneOffset () {
    return Utility.getTimeZoneOffset(new Date());
  }

  /**
   * Retrieves the specified TimeZone offset from GMT in milliseconds
   */
  public static int getTimeZoneOffset (Date date) {
    // A new GregorianCalendar takes the default time zone, and setTime does not change that zone.
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    TimeZone timeZone = cal.getTimeZone();
    return Utility.getTimeZoneOffset(timeZone,date);
  }

  /**
   * Retrieves the specified TimeZone offset from GMT in milliseconds
   */
  public static int getTimeZoneOffset (TimeZone timeZone, Date date) {
    // Daylight time adds the saving the zone itself defines.
    int dstOffsetMS = timeZone.getRawOffset();
    if (timeZone.inDaylightTime(date)) {
      dstOffsetMS += timeZone.getDSTSavings();
    }
    return dstOffsetMS;
  }

  /**
   * Retrieves the current timezone
   */
  public static TimeZone getTimeZone () {
    return getTimeZone(new Date());
  }
  
  /**
   * Retrieves the timezone used for the specified date
   */
  public static TimeZone getTimeZone (Date date) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    return cal.getTimeZone();
  }
  
  /**
   * Retrieves the current TimeZone name
   */
  public static String getTimeZoneName () {
    return getTimeZoneName(new Date());
  }
  
  /**
   * Retrieves the TimeZone name used for the specified date
   */
  public static String getTimeZoneName (Date date) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    return cal.getTimeZone().getID();
  }

  /**
   * Determines if a Date/time is during daylight savings
   * @param    date    (i) The date being checked
   * @return   true if daylight savings time is in effect
   */
  public static boolean inDaylightTime (Date date) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    return cal.getTimeZone().inDaylightTime(date);
  }

  /**
   * Converts a double latitude to a formatted string
   * @param    latitude    (i) Latitude in degrees
   * @return   Latitude string (North positive, South negative)
   */
  public static String getLatitudeString (double latitude) {
    // This maps the value into [-180, 180). For example, 200 becomes -160, while -30 goes to 330
    // and back to -30.
    if (latitude < 0) {
      latitude = 360.0 + latitude;
    }
    if (latitude >= 180) {
      latitude -= 360.0;
    }
    return getDMSString(latitude,"NS");
  }

  /**
   * Converts a double longitude to a formatted string
   * @param    longitude    (i) Longitude in degrees
   * @return   Longitude string (East positive, West negative)
   */
  public static String getLongitudeString (double longitude) {
    return getDMSString(longitude,"EW");
  }

  /**
   * Converts a double number of hours to HH:MM string
   * @param    hours    (i) Number of hours to convert
   * @return   Formatted string
   */
  public static String getHMString (double hours) {
    final int minutesPerHour = 60;
    // Rounding to whole minutes happens before the split, so 1.999 hours gives "02:00" and -5.5
    // gives "-05:30".
    int v = (int)Math.round(hours*minutesPerHour);
    boolean isNegative = v < 0;
    if (isNegative) {
      v = -v;
    }
    int hh = v/minutesPerHour;
    int mm = v - hh*minutesPerHour;
    String value = "";
    if (isNegative) {
      value += "-";
    }
    value += format(hh,'0',2) + ':' + format(mm,'0',2);
    return value;
  }

  /**
   * Converts a double to a Degrees:Minutes:Seconds string
   * @param    v           (i) Value to convert in degrees
   * @param    directions   (i) The two directions prepended to a positive or
   *        negative value; e.g.: "EW" or "NS"
   * @return   A DMS string representing the value
   */
  public static String getDMSString (double v, String directions) {
    // Because the absolute value is passed, no wrapping happens here. The first letter marks
    // positive values, the second negative ones, and zero gets no letter.
    StringBuffer value = new StringBuffer(getDMSString(Math.abs(v)));
    if (v == 0.0) {
      // Nothing
    } else {
      if (v > 0.0) {
        value.insert(0,directions.charAt(0));
      } else {
        value.insert(0,directions.charAt(1));
      }
    }
    return value.toString();
  }

  /**
   * Converts a double to a Degrees:Minutes:Seconds string
   * @param    v           (i) Value in degrees
   * @return   DMS string representing the value
   */
  public static String getDMSString (double v) {
    return getDMSString(v,false);
  }
  
  /**
   * Converts a double to a Degrees:Minutes:Seconds string
   * @param    v           (i) Value in degrees
   * @param    noWrap      (i) if true, don't wrap around 360 degrees
   * @return   DMS string representing the value
   */
  public static String getDMSString (double v, boolean noWrap) {
    // Without noWrap, negative angles wrap into 0..360, so -30 prints as 330 degrees.
    if (!noWrap && v < 0.0) {
      v += 360.0;
    }
    boolean isNegative = (v < 0.0);
    if (isNegative) {
      v = -v;
    }
    int ddd = (int)Math.floor(v);
    v = (v - ddd)*60.0;
    int mm = (int)Math.floor(v);
    // Seconds are truncated, not rounded.
    int ss = (int)((v - mm)*60.0);
    // The minus sign goes only on the first nonzero field, so -0.5 with noWrap prints the degrees
    // as "   0" and the minutes as -30.
    if (isNegative) {
      if (ddd > 0) {
        ddd = -ddd;
      } else if (mm > 0) {
        mm = -mm;
      } else {
        ss = -ss;
      }
    }
    return format(ddd,' ',4)
      + degreeSign + format(mm,'0',2) + minuteSign
      + format(ss,'0',2) + secondSign;
  }

  /**
   * Converts a date to a Year:Month:Mday string
   * @param    date        (i) Date to convert
   * @return   A YMD string representing the date
   */
  public static String getYMDString (Date date) {
    // getYear counts from 1900 and getMonth counts from 0, hence the +1900 and +1.
    StringBuffer value = new StringBuffer(format(date.getYear()+1900,' ',4));
    value.append(":");
    value.append(format(date.getMonth()+1,'0',2));
    value.append(":");
    value.append(format(date.getDate(),'0',2));
    return value.toString();
  }



  /**
   * Formats a long integer to a string of specified length
   * @param    l            (i) Value to format
   * @param    length       (i) Length of output string;
   *                        If value is too large for length, string will be too long
   *                        If length is negative, pad on the right instead of the left
   * @return   A string representation of the value (padded with spaces)
   */
  public static String format (long l, int length) {
    return format(l,' ',length);
  }

  /**
   * Formats a long integer to a string of specified length
   * @param    l            (i) Value to format
   * @param    padChar      (i) Character to use to pad the string
   * @param    length       (i) Length of output string;
   *                        If value is too large for length, string will be too long
   *                        If length is negative, pad on the right instead of the left
   * @return   A string representation of the value (padded with specified char)
   */
  public static String format (long l, char padChar, int length) {
    // The value is never truncated; a negative length pads on the right.
    StringBuffer s = new StringBuffer(Long.toString(l));
    if (length < 0) {
      int desiredLen = -length;
      while (s.length() < desiredLen) {
        s.append(padChar);
      }
    } else {
      while (s.length() < length) {
        s.insert(0,padChar);
      }
    }
    return s.toString();
  }



  /**
   * Formats a double with three decimals, padded with spaces on the left
   * to at least 8 columns. Values that don't fit into a long are
   * returned in Java's default form.
   * @param    d    (i) Value to format
   * @return   A string representation of the value
   */
  public static String format (double d) {
    // Values outside the long range cannot go through the (long) casts below, so Java's default
    // text is used instead.
    if (Double.isInfinite(d) || Double.isNaN(d)
        || (d > 0 && d > Long.MAX_VALUE)
        || (d < 0 && d < Long.MIN_VALUE)) {
      return new String() + d;
    }
    StringBuffer ss = new StringBuffer();
    if (d < 0) {
      ss.append('-');
      d = -d;
    }
    // Adding 0.0005 before truncating rounds to three decimals; 2.5 becomes 2.5005, giving a whole
    // part of 2 and a decimal part of 500.
    d += 0.0005;
    long wholePart = (long)d;
    long decimalPart = (long)((d - wholePart)*1000);
    ss.append(wholePart);
    // Adding 1000 keeps leading zeros in the three decimals, and the next line overwrites that
    // leading 1 with the point. For example, "2" + "1500" becomes "2.500", then it is padded to "
    // 2.500".
    ss.append(1000+decimalPart);
    ss.setCharAt(ss.length()-4,'.');
    while (ss.length() < 8) {
      ss.insert(0,' ');
    }
    return ss.toString();
  }


  /**
   * Returns the common modulo, NOT the sloppy Java one
   */
  public static double MOD (double x, double y) {
    // IEEEremainder returns a value between -y/2 and y/2, so adding y to a negative result gives a
    // value in [0, y) for positive y. For example, MOD(-30,360) is -30 + 360 = 330, and
    // MOD(200,360) is -160 + 360 = 200.
    double z = Math.IEEEremainder(x,y);
    if (z < 0) {
      z += y;
    }
    return z;
  }



  /**
   * Prints a value right-aligned in 20 columns, followed by a message
   */
  public static void log (String message, int value) {
    System.out.println(format(value,20) + " " + message);
  }
  public static void log (String message, double value) {
    // format(double) yields at least 8 columns, and this widens it to 20 to line up with the int
    // overload.
    StringBuffer valstr = new StringBuffer(format(value));
    while (valstr.length() < 20) {
      valstr.insert(0,' ');
    }
    System.out.println(valstr.toString() + " " + message);
  }



  /**
   * Logs some junk about a PixelGrabber..
   */
  public static void logPixelGrabberInfo (PixelGrabber pixelGrabber) {
    System.out.println("PixelGrabber dimensions: "
        + pixelGrabber.getWidth() + ", " + pixelGrabber.getHeight());
    System.out.println("PixelGrabber status: " + Integer.toHexString(pixelGrabber.status()));
    // Several status flags can be set at once, so each one is tested separately.
    if ((pixelGrabber.getStatus() & ImageObserver.ABORT) != 0) {
      System.out.println("PixelGrabber aborted");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.ALLBITS) != 0) {
      System.out.println("PixelGrabber all bits loaded");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.ERROR) != 0) {
      System.out.println("PixelGrabber error");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.FRAMEBITS) != 0) {
      System.out.println("PixelGrabber frame loaded");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.HEIGHT) != 0) {
      System.out.println("PixelGrabber height = " + pixelGrabber.getHeight());
    }
    if ((pixelGrabber.getStatus() & ImageObserver.PROPERTIES) != 0) {
      System.out.println("PixelGrabber properties available");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.SOMEBITS) != 0) {
      System.out.println("PixelGrabber some bits available");
    }
    if ((pixelGrabber.getStatus() & ImageObserver.WIDTH) != 0) {
      System.out.println("PixelGrabber width = " + pixelGrabber.getWidth());
    }
  }



} // end of class Utility
