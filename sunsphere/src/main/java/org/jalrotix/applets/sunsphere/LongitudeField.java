package org.jalrotix.applets.sunsphere;

/**
 * The LongitudeField contains a panel that is used to convert and
 * display east longitude in degrees, minutes, seconds.
 */
public class LongitudeField extends DegreeEntryPanel {
	/**
	 * Construct a longitude viewer with a default value of zero.
	 */
	public LongitudeField () {
		this (0.0);
	}
	/**
	 * Construct a longitude viewer for the given initial value.
	 */
	public LongitudeField (double initialValue) {
		// Hands DegreeEntryPanel the bound 360 and the label East, so the value counts degrees
		// east.
		super (initialValue, 360, "East");
	}
	/**
	 * Show the longitude in degrees, minutes, seconds.
	 */
	public String toString () {
		// The false flag goes to getDMSString unchanged; the text format comes from Utility.
		return Utility.getDMSString (getValue (), false);
	}
}
