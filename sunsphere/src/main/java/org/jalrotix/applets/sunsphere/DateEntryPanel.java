package org.jalrotix.applets.sunsphere;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Year, month and day menus. It fires DATE_CHANGE with the old and new Date whenever the selection
 * or setDate changes the value.
 */
public class DateEntryPanel extends PropertyPanel implements ItemListener {
    /** Property name for a change in the date value. */
    public static final String DATE_CHANGE = "date";
    /** The first year in the combo box. */
    public static final int FIRST_YEAR = 1978;
    /** The last year in the combo box, so that this year and the years ahead are in it. */
    public static final int LAST_YEAR = new GregorianCalendar().get(Calendar.YEAR) + 50;
    
    protected GregorianCalendar calendar;
    protected Locale locale;
    
    protected Choice yearChoice;
    protected Choice monthChoice;
    protected Choice dayChoice;
    
    /**
     * Starts at -1 so the first setLastDayInMonth call always fills the day menu.
     */
    protected int lastDayInMonth = -1;
    
    
    /**
     * Constructor that displays the current date as the initial value.
     */
    public DateEntryPanel() {
        this(new Date());
    }
    
    
    /**
     * Constructor taking an initial date value.
     *
     * @param date Desired intially displayed date.
     */
    public DateEntryPanel(Date date) {
        
        // The locale is fixed here; it sets both the calendar and the short month names.
        locale = Locale.getDefault();
        calendar = new GregorianCalendar(locale);
        
        yearChoice = buildYearChoice();
        yearChoice.addItemListener(this);
        
        monthChoice = buildMonthChoice();
        monthChoice.addItemListener(this);
        
        dayChoice = buildDayChoice();
        dayChoice.addItemListener(this);
        
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        addField(gbc, yearChoice);
        addField(gbc, monthChoice);
        addField(gbc, dayChoice);
        
        setDate(date);
    }
    
    
    private void addField(GridBagConstraints gbc, Component component) {
        add(component);
        ((GridBagLayout)getLayout()).setConstraints(component, gbc);
    }
    
    
    /**
     * Changes the date reflected by this field and fires a property change event.
     *
     * @param date Desired new date value.
     */
    public void setDate(Date date) {
        setDate(date, true);
    }
    
    /**
     * Changes the date reflected by this field.
     *
     * @param date Desired new date value.
     * @param alert If true, fires a property change event.
     */
    public void setDate(Date date, boolean alert) {
        // The old date must be read before the calendar is changed, so the event carries both
        // values.
        Date oldDate = getDate();
        calendar.setTime(date);
        reflectNewDate();
        if (alert)
            firePropertyChange(DATE_CHANGE, oldDate, getDate());
    }
    
    /**
     * Gets the current date value.
     *
     * @return Currently displayed date.
     */
    public Date getDate() {
        return calendar.getTime();
    }
    
    /**
     * Constructs the choice component for the year field.
     */
    protected Choice buildYearChoice() {
        return buildChoiceFromRange(FIRST_YEAR, LAST_YEAR);
    }
    
    /**
     * Constructs the choice component for the month field.
     */
    protected Choice buildMonthChoice() {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
        return buildChoiceFromStringList(dateFormatSymbols.getShortMonths());
    }
    
    /**
     * Constructs the choice component for the day field.
     */
    protected Choice buildDayChoice() {
        return buildChoiceFromRange(1, 31);
    }
    
    
    /**
     * Selects the year, month and day sub fields matching the calendar's date.
     */
    protected void reflectNewDate() {
        // The day menu is resized for the month before the day is selected, so index theDay - 1
        // exists. The year is selected by its text; a year outside the menu leaves it as it is.
        int theYear = calendar.get(Calendar.YEAR);
        int theMonth = calendar.get(Calendar.MONTH);
        int theDay = calendar.get(Calendar.DATE);
        setLastDayInMonth(theYear, theMonth);
        dayChoice.select(theDay - 1);
        monthChoice.select(theMonth);
        yearChoice.select(String.valueOf(theYear));
    }
    
    
    /**
     * A selection has been made from a combo box and the data items need
     * to be validated.
     *
     * @param event Contains a reference to the combo box whose selection has changed.
     */
    public void itemStateChanged(ItemEvent event) {
        Choice sourceChoice = (Choice)event.getSource();
        
        // read the old date
        int oldYear = calendar.get(Calendar.YEAR);
        int oldMonth = calendar.get(Calendar.MONTH);
        int oldDate = calendar.get(Calendar.DATE);
        
        // read the new selection
        int newYear = yearChoice.getSelectedIndex() + FIRST_YEAR;
        int newMonth = monthChoice.getSelectedIndex();
        int newDate = dayChoice.getSelectedIndex() + 1;
        
        // Only a year or month change can shorten the month. For example, with day 31 selected,
        // switching to February clamps the day to 28 or 29.
        if (sourceChoice == monthChoice || sourceChoice == yearChoice) {
            int lastDayInMonth = setLastDayInMonth(newYear, newMonth);
            // if the selected day is too large, change it; a rebuilt day menu gets it back
            if (newDate > lastDayInMonth) {
                newDate = lastDayInMonth;
            }
            dayChoice.select(newDate - 1);
        }
        
        Date oldDateObject = getDate();
        // Reads the day menu again after any clamping, so the calendar gets the day actually
        // shown.
        int newDateInt = dayChoice.getSelectedIndex() + 1;
        // Only year, month and day are set; the calendar's time-of-day fields stay as they were.
        calendar.set(newYear, newMonth, newDateInt);
        
        firePropertyChange(DATE_CHANGE, oldDateObject, getDate());
    }
    
    
    /**
     * Computes the last day of the given month and, if it changed, rebuilds the day choice list.
     *
     * @return The last day in the month.
     */
    protected int setLastDayInMonth(int year, int month) {
        // work on a copy so the current date is untouched
        GregorianCalendar searchCalendar = (GregorianCalendar)calendar.clone();
        // Day 0 of the next month resolves to the last day of this month on a lenient calendar.
        // For example, month 1 of 2000 gives Feb 29. December (11) rolls over to January of the
        // next year, and day 0 of that gives Dec 31.
        searchCalendar.set(year, month + 1, 0);
        int actualLastDay = searchCalendar.get(Calendar.DATE);
        // The day menu is rebuilt only when the month length differs from the one it already
        // holds.
        if (actualLastDay != lastDayInMonth) {
            String[] days = buildStringListFromRange(1, actualLastDay);
            setChoiceList(dayChoice, days);
            lastDayInMonth = actualLastDay;
        }
        return actualLastDay;
    }
    
    
    /**
     * Constructs a choice object from a range of integers.
     * Calls buildStringListFromRange() and buildChoiceFromStringList().
     */
    public static Choice buildChoiceFromRange(int minValue, int maxValue) {
        return buildChoiceFromStringList(buildStringListFromRange(minValue, maxValue));
    }
    
    
    /**
     * Constructs a choice object from a string list.
     */
    public static Choice buildChoiceFromStringList(String[] stringList) {
        Choice returnValue = new Choice();
        setChoiceList(returnValue, stringList);
        return returnValue;
    }
    
    
    /**
     * Constructs a string list from a range of integers.
     *
     * @param minValue Starting integer.
     * @param maxValue Ending integer.
     * @return String list containing numeric elements only.
     */
    public static String[] buildStringListFromRange(int minValue, int maxValue) {
        // The range is inclusive on both ends: 1..31 gives 31 entries.
        String[] returnValue = new String[maxValue - minValue + 1];
        for (int i = minValue; i <= maxValue; i++)
            returnValue[i-minValue] = String.valueOf(i);
        return returnValue;
    }
    
    
    /**
     * Replaces the elements in the choice object.
     */
    public static void setChoiceList(Choice choice, String[] stringList) {
        // Replaces every existing item rather than appending.
        choice.removeAll();
        for (int i = 0; i < stringList.length; i++)
            choice.add(stringList[i]);
    }
    
    
    
    /**
     * Stand-alone test: shows the panel and echoes each new date into a label.
     */
    public static void main(String[] args) {
        final Label label = new Label();
        Frame frame = new Frame("DateEntryPanel test");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        PropertyPanel panel = new DateEntryPanel();
        panel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // AWT's own property changes, such as "graphicsConfiguration", come here too.
                if (DATE_CHANGE.equals(event.getPropertyName()))
                    label.setText(((Date)event.getNewValue()).toString());
            }
        });
        frame.add("Center", panel);
        frame.add("South", label);
        frame.setSize(new Dimension(240, 90));
        frame.setVisible(true);
    }
    
}
