/*
 * Degree entry panel whose check box reads North, so clearing the box makes the latitude negative.
 */
package org.jalrotix.applets.sunsphere;

public class LatitudeField extends DegreeEntryPanel {
    
    public LatitudeField() {
        this(0.0);
    }
    
    public LatitudeField(double initialValue) {
        super(initialValue, 360, "North");
    }
    
    public String toString() {
        // Reads the value parsed from the fields, so typed edits appear before any setValue call.
        return Utility.getDMSString(getValue(), true);
    }
}
