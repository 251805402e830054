package org.jalrotix.applets.sunsphere;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Degrees, minutes and seconds fields plus a check box that is checked for positive (north or
 * east) values.
 */
public class DegreeEntryPanel extends Panel {
    /** Property name for a change in the degree value. */
    public static final String DEGREE_CHANGE = "degree";
    /**
     * Character 176 is U+00B0, the degree sign.
     */
    private static final char degreeSign = (char)176;
    private static final char minuteSign = '\'';
    private static final char secondSign = '\"';
    
    protected IntegerField degreeField;
    protected IntegerField minuteField;
    protected IntegerField secondField;
    protected Checkbox northEastCheck;
    private double value;
    
    
    /**
     * Constructor with a zero initial value, 360 maximum degrees and an "East" check box.
     */
    public DegreeEntryPanel() {
        this(0.0, 360, "East");
    }
    
    /**
     * Constructor..
     *
     * @param initialValue Intially displayed, in degrees and decimal parts of degrees.
     * @param maxDegrees Maximum number of degrees value.
     * @param northEastLabel String to display in the check box, e.g., "North" or "East"
     */
    public DegreeEntryPanel(double initialValue, int maxDegrees, String northEastLabel) {
        
        degreeField = new IntegerField(3, 0, 0, maxDegrees);
        minuteField = new IntegerField(2, 0, 0, 59);
        secondField = new IntegerField(2, 0, 0, 59);
        northEastCheck = new Checkbox(northEastLabel);
        
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        addField(gbc, degreeField);
        addField(gbc, new Label(String.valueOf(degreeSign)));
        addField(gbc, minuteField);
        addField(gbc, new Label(String.valueOf(minuteSign)));
        addField(gbc, secondField);
        addField(gbc, new Label(String.valueOf(secondSign)));
        addField(gbc, northEastCheck);
        
        setValue(Utility.MOD(initialValue + 180.0, 360.0) - 180.0);
    }
    
    
    private void addField(GridBagConstraints gbc, Component component) {
        add(component);
        ((GridBagLayout)getLayout()).setConstraints(component, gbc);
    }
    
    
    /**
     * Changes the value reflected by this field.
     *
     * @param newValue Desired new value, in degrees and decimal parts of degrees.
     */
    public synchronized void setValue(double newValue) {
        this.value = newValue;
        // The value is rounded to whole seconds before it is split, so carries are exact. For
        // example, 1.9999 rounds to 7200 s and shows 2°0'0", not 59'60". -12.5 gives 12°30'0" with
        // the box unchecked.
        int valueInSeconds = (int)Math.round(value * 3600.0);
        // Zero counts as positive, so the box is checked.
        boolean positiveValue = valueInSeconds >= 0.0;
        int absoluteSeconds = Math.abs(valueInSeconds);
        int degrees = absoluteSeconds / 3600;
        absoluteSeconds -= degrees * 3600;
        int minutes = absoluteSeconds / 60;
        int seconds = absoluteSeconds - minutes * 60;
        degreeField.setText(String.valueOf(degrees));
        minuteField.setText(String.valueOf(minutes));
        secondField.setText(String.valueOf(seconds));
        northEastCheck.setState(positiveValue);
    }
    
    /**
     * Gets the current value in degrees and decimal parts of degrees.
     *
     * @return Currently displayed value in degrees.
     */
    public synchronized double getValue() {
        // If any field does not parse, the last value is kept.
        try {
            long seconds = Integer.parseInt(secondField.getText());
            long minutes = Integer.parseInt(minuteField.getText());
            long degrees = Integer.parseInt(degreeField.getText());
            
            // For example, 12°30'36" gives 12 + 0.5 + 0.01 = 12.51.
            value = degrees + minutes/60.0 + seconds/3600.0;
            // An unchecked North/East box makes the value south or west.
            if (!northEastCheck.getState())
                value = -value;
        }
        catch (NumberFormatException e) {
        }
        return value;
    }
}
