package org.jalrotix.applets.sunsphere;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Date;

public class DayTimeEntryPanel extends Panel {
    
    /**
     * With minimum equal to maximum (0, 0), the range check is off, so days and hours take any
     * integer. Minutes and seconds are limited to 0..59.
     */
    protected IntegerField dayField = new IntegerField(3, 0, 0, 0);
    protected IntegerField hourField = new IntegerField(3, 0, 0, 0);
    protected IntegerField minuteField = new IntegerField(2, 0, 0, 59);
    protected IntegerField secondField = new IntegerField(2, 0, 0, 59);
    
    /**
     * The last computed milliseconds, kept when the fields cannot be parsed.
     */
    protected long value;
    
    
    /**
     * Constructor that displays the current time in milliseconds as the initial value.
     */
    public DayTimeEntryPanel() {
        this(System.currentTimeMillis());
    }
    
    /**
     * Constructor that displays the given date's time in milliseconds as the initial value.
     */
    public DayTimeEntryPanel(Date initialValue) {
        this(initialValue.getTime());
    }
    
    
    /**
     * Constructor taking an initial time value.
     *
     * @param initialValue Desired intially displayed time in milliseconds.
     */
    public DayTimeEntryPanel(long initialValue) {
        
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        addField(gbc, dayField);
        addField(gbc, new Label(":"));
        addField(gbc, hourField);
        addField(gbc, new Label(":"));
        addField(gbc, minuteField);
        addField(gbc, new Label(":"));
        addField(gbc, secondField);
        
        setTime(initialValue);
    }
    
    
    private void addField(GridBagConstraints gbc, Component component) {
        add(component);
        ((GridBagLayout)getLayout()).setConstraints(component, gbc);
    }
    
    
    /**
     * Changes the time reflected by this field.
     *
     * @param newValue Desired new time value in milliseconds.
     */
    public void setTime(long newValue) {
        value = newValue;
        displayTime();
    }
    
    /**
     * Gets the current time value.
     *
     * @return Currently displayed time in milliseconds.
     */
    public long getTime() {
        // If any field is not a number, for example when it is empty, the previous value is
        // returned unchanged. For example, 1 day 2:03:04 gives 86400000 + 7200000 + 180000 + 4000
        // = 93784000 ms.
        try {
            long seconds = Integer.parseInt(secondField.getText());
            long minutes = Integer.parseInt(minuteField.getText());
            long hours = Integer.parseInt(hourField.getText());
            long days = Integer.parseInt(dayField.getText());
            value = (days * 86400000L) +
            (hours * 3600000L) +
            (minutes * 60000L) +
            (seconds * 1000L);
        }
        catch (NumberFormatException e) {
        }
        return value;
    }
    
    
    /**
     * Computes and displays the current value
     */
    protected void displayTime() {
        // Hours wrap at 24 because whole days go into the day field. For example, 93784000 ms
        // shows 1, 2, 3, 4.
        int seconds = (int)((value / 1000L) % 60L);
        int minutes = (int)((value / 60000L) % 60L);
        int hours = (int)((value / 3600000L) % 24L);
        int days = (int)((value / 86400000L));
        
        dayField.setText(String.valueOf(days));
        hourField.setText(String.valueOf(hours));
        minuteField.setText(String.valueOf(minutes));
        secondField.setText(String.valueOf(seconds));
    }
}
