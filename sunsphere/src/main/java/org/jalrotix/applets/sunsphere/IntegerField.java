package org.jalrotix.applets.sunsphere;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * A text field forcing integer value constraints.
 */
public class IntegerField extends TextField implements TextListener {
    
    /** For reporting bad input. */
    private Toolkit toolkit;
    /** Restricting the field to integer values. */
    private NumberFormat integerFormatter;
    /** Caching the last good input. */
    private String lastGoodString;
    /** Lowest value allowed in this field. */
    private int minimum;
    /** Highest value allowed in this field. */
    private int maximum;
    /** Convenience, allows the message to include name of field/panel. */
    private String myName = "";
    
    /**
     * Constructs a field with three columns, zero initial integer value, and unbounded
     * integer range.
     */
    public IntegerField() {
        this(3, 0, 0, 0);
    }
    
    /**
     * Constructor: sets field width. Leaves zero initial integer value, and unbounded
     * integer range.
     *
     * @param columns Field width in number of characters.
     */
    public IntegerField(int columns) {
        this(columns, 0, 0, 0);
    }
    
    /**
     * Constructor: sets field width, initial value, and range.
     *
     * @param columns Field width in number of characters.
     * @param initial Initial integer value.
     * @param minimum Minimum value in range, inclusive; minimum < maximum for bounded range.
     * @param maximum Maximum value in range, inclusive.
     */
    public IntegerField(int columns, int initial, int minimum, int maximum) {
        super(columns);
        this.minimum = minimum;
        this.maximum = maximum;
        
        toolkit = Toolkit.getDefaultToolkit();
        // Used only in getValue and setValue; edits are checked with Integer.parseInt.
        integerFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
        integerFormatter.setParseIntegerOnly(true);
        // Without grouping, so that 1000 is written as the edit check reads it, not as "1,000".
        integerFormatter.setGroupingUsed(false);
        addTextListener(this);
        // The initial value is accepted without a range check.
        lastGoodString = Integer.toString(initial);
        setText(lastGoodString);
    }

    /**
     * Sets a name of the field for debugging purposes.
     */
    public void setMyName(String myName) {
        this.myName = myName;
    }
    
    /**
     * Gets the field's string content as an integer.
     *
     * @return The integer field value.
     */
    public int getValue() {
        // An empty field, which edits allow, reads as 0.
        if (lastGoodString.length() == 0) {
            lastGoodString = "0";
        }
        try {
            return integerFormatter.parse(lastGoodString).intValue();
        }
        catch (ParseException e) {
            System.err.println("Unexpected exception "
                               + e.getMessage()
                               + " parsing \""
                               + lastGoodString
                               + "\"");
            lastGoodString = "0";
            return 0;
        }
    }
    
    /**
     * Sets the field value.
     */
    public void setValue(int newValue) {
        lastGoodString = integerFormatter.format(newValue);
        setText(lastGoodString);
        selectAll();
    }
    
    /**
     * Sets the field minimum value. If maximum > minimum, adjusts the current field value that may be out of range.
     *
     * @param newMinimum The minimum value in range, inclusive.
     */
    public void setMinimum(int newMinimum) {
        minimum = newMinimum;
        // Bounds are applied only when minimum < maximum; otherwise the range is unchecked.
        if (minimum < maximum) {
            int value = getValue();
            if (value < minimum) {
                String minString = Integer.toString(newMinimum);
                setText(minString);
                lastGoodString = minString;
            }
        }
    }
    
    /**
     * Gets the field minimum value.
     *
     * @return The minimum value in range, inclusive.
     */
    public int getMinimum() {
        return minimum;
    }
    
    /**
     * Sets the field maximum value. If maximum > minimum, adjusts the current field value that may be out of range.
     *
     * @param newMaximum The maximum value in range, inclusive.
     */
    public void setMaximum(int newMaximum) {
        maximum = newMaximum;
        // Bounds are applied only when minimum < maximum; otherwise the range is unchecked.
        if (minimum < maximum) {
            int value = getValue();
            if (value > maximum) {
                String maxString = Integer.toString(newMaximum);
                setText(maxString);
                lastGoodString = maxString;
            }
        }
    }
    
    /**
     * Gets the field maximum value.
     *
     * @return The maximum value in range, inclusive.
     */
    public int getMaximum() {
        return maximum;
    }
    
    /**
     * Called when the text in the TextField has changed.
     * Accepts the new text if it is empty or an integer within range;
     * otherwise beeps and restores the last good text.
     */
    public synchronized void textValueChanged(TextEvent event) {
    
        try {
            String newValueString = getText();
            // Empty text is accepted, so the user can clear the field before typing a new number.
            if (newValueString.length() != 0) {
                int newValue = Integer.parseInt(newValueString);
                // An out-of-range value takes the same path as unparseable text.
                if (minimum < maximum && (newValue < minimum || newValue > maximum)) {
                    throw new NumberFormatException("range");
                }
            }
            lastGoodString = newValueString;
        }
        catch (NumberFormatException e) {
            if (SunSphere.logErrors) {
                System.out.println(myName + " IntegerField error."
                                   + "\nOld String = \"" + lastGoodString + "\""
                                   + "\nNew String = \"" + getText() + "\""
                                   + "\n" + e);
            }
            
            // Rejected input beeps and reverts the whole text to the last accepted string.
            toolkit.beep();
            setText(lastGoodString);
        }
        
    }
    
    
}
