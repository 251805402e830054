package org.jalrotix.applets.sunsphere;

import java.util.Date;

/**
 * Hours, minutes and seconds fields: a DayTimeEntryPanel without its day field, so whole days
 * count in the hours.
 */
public class TimeEntryPanel extends DayTimeEntryPanel {
    
    /**
     * Constructor that displays the given date's UTC time of day.
     */
    public TimeEntryPanel(Date initialValue) {
        this(initialValue.getTime() % 86400000L);
    }
    
    /**
     * Constructor taking an initial time value.
     *
     * @param initialValue Desired intially displayed time in milliseconds.
     */
    public TimeEntryPanel(long initialValue) {
        super(initialValue);
        // The day field and the ':' after it lead the panel. The day field, though hidden, stays
        // 0, so getTime() reads the hours, minutes and seconds alone.
        remove(dayField);
        remove(0);
    }
    
    
    /**
     * Computes and displays the current value, all of its hours in the hour field.
     */
    protected void displayTime() {
        super.displayTime();
        dayField.setText("0");
        hourField.setText(String.valueOf(value / 3600000L));
    }
}
