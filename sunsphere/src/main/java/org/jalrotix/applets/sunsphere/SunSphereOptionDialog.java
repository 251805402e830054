package org.jalrotix.applets.sunsphere;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class creates the SunSphere option dialog box.
 * It's created on demand, and then disposed when the
 * user presses OK or Cancel.
 */

class SunSphereOptionDialog extends Dialog implements TextListener {
	
	/**
	 * The dialog's buttons.
	 */
	protected Button okButton = new Button(" OK ");
	protected Button cancelButton = new Button(" Cancel ");
	
	/**
	 * The ID and Copyright information text area.
	 */
	protected TextArea textArea;
	
	/**
	 * The Use System Date checkbox.
	 */
	protected Checkbox systemDateCheckbox;
	
	/**
	 * The grabbing hand changes latitude checkbox.
	 */
	protected Checkbox latitudeGrabCheckbox;

	/**
	 * The graphics performace checkbox.
	 */
	protected Checkbox showPerformanceCheckbox;

	/**
	 * The logging errors checkbox.
	 */
	protected Checkbox logErrorsCheckbox;

	/**
	 * The date and time entry widgets.
	 */
	protected DateEntryPanel dateEntryPanel;
	protected TimeEntryPanel timeEntryPanel;
	protected DayTimeEntryPanel dateUpdateQuantum;
	protected TimeEntryPanel dateUpdateInterval;
	
	/**
	 * The latitude and longitude widgets.
	 */
	protected LatitudeField latitudeField;
	protected LongitudeField longitudeField;
	/**
	 * The latitude and longitude button and spin widgets.
	 */
	protected TextField latitudeButtonField;
	protected TextField latitudeSpinField;
	protected TextField longitudeButtonField;
	protected TextField longitudeSpinField;

	/**
	 * The spin interval.
	 */
	protected TextField spinIntervalField;

	/**
	 * The spin warning label
	 */
	protected Label spinWarning;
	
	/**
	 * The layout manager.
	 */
	protected GridBagLayout gridbag = new GridBagLayout();
	
	/**
	 * The applet.
	 */
	protected SunSphere sunSphereApplet;
	
	/*
	 * This is the row number for the next entry.
	 */
	private int dialogRow = 0;
	
	/*
	 * Constructor.
	 */
	public SunSphereOptionDialog(SunSphere sunSphereApplet) {
		// The owner Frame is found by walking up from the applet, and getFrame returns null when
		// there is no Frame ancestor. false makes the dialog modeless.
		super(getFrame(sunSphereApplet), "Configure SunSphere",  false);
		setResizable(true);
		setBackground(Color.white);
		setForeground(Color.black);

		this.sunSphereApplet = sunSphereApplet;
		
		/*
		 * Create the text area widget.
		 */
		textArea = new TextArea(
		SunSphereConfig.appletName + " " + SunSphereConfig.version + "\n" + 
			"Copyright \u00a9 1996-99 Jordan Sample. All Rights Reserved.\n" + 
			SunSphereConfig.aboutSunSphere);
		textArea.setEditable(false);
		textArea.setFont(new Font("Serif", Font.PLAIN, 12));
		textArea.setBackground(Color.white);
		textArea.setForeground(Color.black);
		
		/*
		 * Create the various option widgets.
		 */
		systemDateCheckbox = new Checkbox("Use System Date", sunSphereApplet.isSystemDateUsed());
		latitudeGrabCheckbox = new Checkbox("Grabbing hand changes longitude and latitude", sunSphereApplet.isLatitudeGrabOK());
		showPerformanceCheckbox = new Checkbox("Show graphics performance", sunSphereApplet.isGraphicsPerformance());
		logErrorsCheckbox = new Checkbox("Enable error logging", sunSphereApplet.isLogErrors());

		/*
		 * Now create an entry for each field.
		 */
		Date date = sunSphereApplet.getDate();

		dateEntryPanel = new DateEntryPanel(date);
		// The Date menus show the UTC day, which the Time (UTC) fields complete.
		dateEntryPanel.calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		dateEntryPanel.setDate(date, false);
		timeEntryPanel = new TimeEntryPanel(date);
		
		dateUpdateQuantum = new DayTimeEntryPanel(sunSphereApplet.getDateUpdateQuantum());
		dateUpdateInterval = new TimeEntryPanel(sunSphereApplet.getDateUpdateInterval());
		
		latitudeField = new LatitudeField(sunSphereApplet.getLatitude());
		latitudeButtonField = makeTextField(sunSphereApplet.getLatitudeDelta());
		latitudeSpinField = makeTextField(sunSphereApplet.getLatitudeSpin());
		// Only the latitude spin field is listened to; it drives the slow-spin warning label.
		latitudeSpinField.addTextListener(this);

		longitudeField = new LongitudeField(sunSphereApplet.getLongitude());
		longitudeButtonField = makeTextField(sunSphereApplet.getLongitudeDelta());
		longitudeSpinField =  makeTextField(sunSphereApplet.getLongitudeSpin());

		spinIntervalField = new TextField(String.valueOf(sunSphereApplet.getSpinInterval()), 7);
		
		/*
		 * Now do the Layout. This sets up a two-column container
		 * where some fields span both columns.
		 */
		setLayout(gridbag);		
		
		/*
		 * The text area widget is the major component.
		 */
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// Every add call takes the next dialogRow, so the order of the calls below is the
		// top-to-bottom order of the rows.
		c.gridy = dialogRow++;			/* First row */
		c.gridwidth = 2;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(2,2,2,2);
		gridbag.setConstraints(textArea, c);
		add(textArea);

		/*
		 * Now fill the dialog area with control fields and
		 * text widgets.
	     */
		spinWarning = new Label(" ");
		spinWarning.setForeground(Color.red);
		// The same constraints object is reused, so gridx 0, gridwidth 2 and the 2-pixel insets
		// carry over from the text area.
		c.gridy = dialogRow++;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 0;
		gridbag.setConstraints(spinWarning, c);
		add(spinWarning);

		addBorder("Date");
		addDialogField("Date", dateEntryPanel);
		addDialogField("Time (UTC)", timeEntryPanel);
		addDialogField("Date Update Quantum", dateUpdateQuantum);
		addDialogField("Date Update Interval", dateUpdateInterval);
		addDialogField("", systemDateCheckbox);
		addBorder("Location");

		addDialogField("Latitude (Degrees)", latitudeField);
		addDialogField("Button Increment (Degrees)", latitudeButtonField);

		addDialogField("Longitude (Degrees)", longitudeField);
		addDialogField("Button Increment (Degrees)", longitudeButtonField);

		addBorder("Spinning and Configuration");
	    addDialogField("Spin Interval (Msec.)", spinIntervalField);
		addDialogField("Latitude Spin Increment (Degrees)", latitudeSpinField);
		addDialogField("Longitude Spin Increment (Degrees)", longitudeSpinField);
		addDialogField("", latitudeGrabCheckbox);
		addDialogField("", showPerformanceCheckbox);
		addDialogField("", logErrorsCheckbox);
		
		/*
		 * Finally, the cancel and OK button.
		 */
		Container container = new Panel();
		container.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 4));
		container.add(cancelButton);
		container.add(new Label("        ")); 	/* Spacer */
		container.add(okButton);

        // This still carries gridwidth 2, the WEST anchor and the 2-pixel insets set for the
        // warning label.
        c.gridy = dialogRow++;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0;
        gridbag.setConstraints(container, c);
		add(container);
		
		/*
		 * Pack it and put it on-screen.
		 */
		pack();
		// The listener is run once by hand so the warning label matches the initial latitude spin
		// value before the dialog is shown.
		textValueChanged(new TextEvent(latitudeSpinField, TextEvent.TEXT_VALUE_CHANGED));
        setVisible(true);
    }
    
    /*
     * Add a titled etched border.
     */
    private void addBorder(String title) {
    	GridBagConstraints c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = dialogRow++;			/* Next row */
    	c.gridwidth = 2;
    	c.gridheight = 1;
    	c.fill = GridBagConstraints.HORIZONTAL;
    	c.anchor = GridBagConstraints.WEST;
    	c.weightx = 1;	
    	c.insets = new Insets(0,0,0,0);
    	OptionBorder border = new OptionBorder(title);
    	gridbag.setConstraints(border, c);
    	add(border);
    }
    
    /*
     * Make a text entry field from an integer value.
     */
    private TextField makeTextField(int value) {
        return new TextField(Integer.toString(value), 3);
    }
    
    /*
     * Make a text entry field.
     */
    private TextField makeTextField(double angle) {
        return new TextField(Utility.format(angle), 7);
    }
    
    /*
     * Add a field for the dialog box.
     */
    private void addDialogField(String title, Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = dialogRow++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 1;	
        c.insets = new Insets(0,0,0,0);
        Label label = new Label(title, Label.RIGHT);
        gridbag.setConstraints(label, c);
        add(label);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.gridx = 1;
        c.insets = new Insets(0,4,0,0);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(field, c);
        add(field);
    }
    
    /**
     * This catches changes in the latitude spin field.
     */
    public void textValueChanged(TextEvent event) {
    	if (event.getSource() == latitudeSpinField) {
    		/*
    		 * Update the spin warning message.
    		 */
    		try {
    			// Read without doubleTextValue's alert: text that does not parse yet, while the
    			// user types, is ignored here and checked only by OK.
    			boolean isSpinText = 0.0 != Double.valueOf(latitudeSpinField.getText()).doubleValue();
    			// The label text is set only when the warning state flips.
    			if (isSpinText != isSpinWarning) {
    				isSpinWarning = isSpinText;
    				spinWarning.setText(isSpinWarning ? spinWarningText : noWarningText);
    			}
    		} catch (NumberFormatException e) {
    			/* Ignore format error */
    		}
    	}
    }
	private static final String spinWarningText = "Non-zero latitude spins are slow";
	private static final String noWarningText = " ";
	private boolean isSpinWarning = false;
    
    /*
     * Handle events. IMPORTANT NOTE: the OK and Cancel buttons
     * are sent an ACTION_EVENT.
     */
    public boolean handleEvent(Event event) {
        // This uses the AWT 1.0 event model. OK closes the dialog only when every value was
        // accepted; otherwise it stays open behind the alert, and false is returned.
        if (event.target == okButton && event.id == Event.ACTION_EVENT) {
        	if (extractValuesAndUpdateApplet()) {
        		dispose();
        		return true;
        	}
        } else if (event.target == cancelButton && event.id == Event.ACTION_EVENT) {
            dispose();
            return true;
		} else if (event.id == Event.WINDOW_DESTROY) {
		    dispose();
		    return true;
		}
		return false;
    }
    
    /*
     * Extract the fields and update the applet.
     */
    private boolean extractValuesAndUpdateApplet() {
		try
		{
			// All text fields are parsed before the first setter runs, so a bad number there
			// leaves the applet untouched.
			double latitude = latitudeField.getValue();
			double latitudeDelta = doubleTextValue(latitudeButtonField, 0, 0);
			double latitudeSpin = doubleTextValue(latitudeSpinField, 0, 0);
			double longitude = longitudeField.getValue();
			double longitudeDelta = doubleTextValue(longitudeButtonField, 0, 0);
			double longitudeSpin = doubleTextValue(longitudeSpinField, 0, 0);
			// The spin interval must be at least 1 millisecond; the upper bound is inclusive.
			int spinInterval = intTextValue(spinIntervalField, 1, Integer.MAX_VALUE);

			sunSphereApplet.setSystemDateUsed(systemDateCheckbox.getState());

			// The date, update interval and update quantum widgets are read only when the system
			// date is off; otherwise their contents are ignored.
			if (!sunSphereApplet.isSystemDateUsed()) {
				Date date = dateEntryPanel.getDate();
				long time = timeEntryPanel.getTime();
				
				// The time panel value is added to the start of the date panel's UTC day.
				sunSphereApplet.setDate(new Date(date.getTime() - date.getTime() % 86400000L + time));
				sunSphereApplet.setDateUpdateInterval(dateUpdateInterval.getTime());
				sunSphereApplet.setDateUpdateQuantum(dateUpdateQuantum.getTime());
			}
			sunSphereApplet.setLatitudeDelta(latitudeDelta);
			sunSphereApplet.setLatitudeSpin(latitudeSpin);
			sunSphereApplet.setLongitudeDelta(longitudeDelta);
			sunSphereApplet.setLongitudeSpin(longitudeSpin);
			sunSphereApplet.setSpinInterval(spinInterval);
			sunSphereApplet.setLatitudeGrabOK(latitudeGrabCheckbox.getState());
			sunSphereApplet.setGraphicsPerformance(showPerformanceCheckbox.getState());
			sunSphereApplet.setLogErrors(logErrorsCheckbox.getState());
			// The observer location is set last, after all the other settings.
			sunSphereApplet.setObserverLocation(latitude, longitude);
			
			/*
			 * Only return ok if all the assignments succeeded.
			 */
			return true;
		} catch (NumberFormatException e) {
		    return false;
		}
    }
    
    /*
     * Return a double value from a text field.
     */
    private double doubleTextValue(TextField textField, double minValue, double maxValue) {
		try {
		    // Non-numeric or empty text throws NumberFormatException. "NaN" and "Infinity" parse,
		    // and NaN also passes the range test, because every comparison with NaN is false.
		    double value = Double.valueOf(textField.getText()).doubleValue();
		    // The range is checked only when max > min, so 0, 0 means unchecked. The upper bound
		    // here is exclusive, unlike intTextValue.
		    if (maxValue > minValue && (value < minValue || value >= maxValue)) {
		    	throw new NumberFormatException("Outside valid range");
		    }
		    return value;

	    } catch (NumberFormatException e) {
		    String message = "";
		    if (maxValue > minValue) {
		    	message = " in the range " + Utility.format(minValue) + " <= value < " + Utility.format(maxValue);
		    }
			new AlertDialog(this, "Incorrect Entry",
				"Please enter a number" + message + ". \"" +
				textField.getText() + "\" is invalid: " + e, true);
			// The exception is rethrown after the alert so the caller abandons the whole update.
			throw e;
		}
    }
    /*
     * Return an integer value from a text field.
     */
    private int intTextValue(TextField textField) {
    	// Limits of 0, 0 mean any parsable int is accepted.
    	return intTextValue(textField, 0, 0);
    }
    private int intTextValue(TextField textField, int minValue, int maxValue) {
		try {
		    int value = Integer.parseInt(textField.getText());
		    // Both bounds are inclusive here.
		    if (maxValue > minValue && (value < minValue || value > maxValue)) {
	            throw new NumberFormatException("Invalid value");
		    }
		    return value;
		} catch (NumberFormatException e) {
			new AlertDialog(this, 
					new StringBuffer("Invalid Entry \"").append(textField.getText()).append("\"").toString(), 
					new StringBuffer("Please enter a valid positive integer\ngreater than zero. \"").append(textField.getText()).append("\" is invalid: ").toString(), 
					true);

			throw e;
		}
    }
    /**
	 * Find the Frame in the hierarchy.
	 */
    public static Frame getFrame(Component component) {
    	while (component != null && !(component instanceof Frame)) component = component.getParent();
    	// This returns null if no ancestor is a Frame.
    	return (Frame)component;
	}
}
