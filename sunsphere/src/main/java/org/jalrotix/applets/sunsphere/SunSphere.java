package org.jalrotix.applets.sunsphere;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import org.jalrotix.applets.AppletFramework;

/**
 * This applet displays an image of the earth and shows the sunrise/sunset
 * terminator.
 */
public class SunSphere
	extends Applet
	implements Runnable,
			   ActionListener,
			   PropertyChangeListener,
			   SunSphereParameters,
			   SunSphereConfig {
	/**
	 * Static, so one setting is shared by every SunSphere instance in the same class loader.
	 */
	static public boolean logErrors = false;
	private Thread runner = null;
	/** 
	 * Support for firing property change events.
	 */
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport (this);
	private SunSphereInfoButton infoButton;
	private SunSphereEastButton eastButton;
	private SunSphereWestButton westButton;
	private SunSphereNorthButton northButton;
	private SunSphereSouthButton southButton;
	private SunSphereSpinButton spinButton;
	private Label dateTimeLabel;
	private Label pixelTimeLabel;
	private Label memoryUsageLabel;
	private SunSphereOptionDialog optionDialog = null;
	private boolean autostart = false;
	/**
	 * Milliseconds the thread sleeps between spin steps.
	 */
	private int spinInterval = 10;
	/**
	 * The longitude is initially unset (NaN) and is later derived
	 * from the time zone offset if no parameter supplies it.
	 */
	private double longitude = Double.NaN;
	private double longitudeDelta = 15.0;
	private double longitudeSpin = 1.0;
	private double latitude = 0.0;
	private double latitudeDelta = 15.0;
	private double latitudeSpin = 0.0;
	/**
	 * Zero is before any real clock time, so the first pass of run always updates the date.
	 */
	static final private long refreshInstant = 0L;
	private long currentInstant = System.currentTimeMillis ();
	private long nextInstant = refreshInstant;
	/**
	 * In simulated-date mode each pass adds dateUpdateQuantum ms to the date and then sleeps
	 * dateUpdateInterval ms; both default to one minute.
	 */
	private long dateUpdateQuantum = 1000L * 60L;
	private long dateUpdateInterval = 1000L * 60L;
	private boolean systemDateUsed = true;
	private boolean latitudeGrabOK = false;
	private boolean spinning = false;
	/**
	 * True if HTML parameters bgcolor or textcolor were set
	 */
	private boolean explicitBackgroundColor = false;
	private boolean explicitForegroundColor = false;
	private SunSphereCanvas sunSphereCanvas;
	/**
	 * 1048576 bytes, so 8388608 bytes shows as 8.0.
	 */
	final static public double MByte = 1024.0 * 1024.0;
	/**
	 * Initialize the applet.
	 */
	public void init () {
		// Parameters come first because the colour logic and the NaN longitude check below depend
		// on them; on failure the defaults stay.
		try {
			getAppletParameters ();
		} catch (Exception e) {
			System.out.println ("Cannot read applet parameters: " + e);
		}
		showStatus ("Copyright \u00a9 1996-99 Sam Example. All Rights Reserved., version " + version);
		/*
		 * If the user supplied bgcolor, but not textcolor,
		 * compute an appropriate text color.
		 */
		if (explicitBackgroundColor && ! explicitForegroundColor) {
			Color color = getBackground ();
			// HSB index 2 is brightness. Below 0.5 the text goes white; otherwise hue is mirrored,
			// saturation forced to 1 and brightness inverted, so brightness 0.8 gives 0.2.
			float hsb [] = Color.RGBtoHSB (
				color.getRed (),
				color.getGreen (),
				color.getBlue (),
				null);
			if (hsb [2] < 0.5f) {
				// dark background: use white text
				setForeground (Color.white);
			} else {
				// light background: use inverted text
				hsb [0] = 1.0f - hsb [0];
				hsb [1] = 1.0f;
				hsb [2] = 1.0f - hsb [2];
				setForeground (Color.getHSBColor (hsb [0], hsb [1], hsb [2])); 
			}
		}
		/**
		 * Let the status message show briefly.
		 */
		try {
			Thread.sleep (100);
		} catch (Exception ignore) {
		}
			
		showStatus ("");
		/*
		 * Create the SunSphereCanvas, which loads and converts the image.
		 * If this fails, the applet is dead.
		 */
		try {
			// On failure init returns here: no controls, default longitude or spin thread are set
			// up.
			createSunSphereCanvas ();
		} catch (Exception exception) {
			System.out.println ("Can't construct SunSphere image");
			return;
		}
		/*
		 * Create the control panel.
		 */
		Font font = new Font ("SansSerif", Font.PLAIN, 9);
		dateTimeLabel = new Label (getDate ().toString ());
		dateTimeLabel.setFont (font);
		pixelTimeLabel = new Label ("", Label.RIGHT);
		pixelTimeLabel.setFont (font);
		memoryUsageLabel = new Label ("", Label.RIGHT);
		memoryUsageLabel.setFont (font);
		/*
		 * Create the buttons:
		 */
		eastButton = new SunSphereEastButton ();
		eastButton.addActionListener (this);
		westButton = new SunSphereWestButton ();
		westButton.addActionListener (this);
		northButton = new SunSphereNorthButton ();
		northButton.addActionListener (this);
		southButton = new SunSphereSouthButton ();
		southButton.addActionListener (this);
		infoButton = new SunSphereInfoButton ();
		infoButton.addActionListener (this);
		spinButton = new SunSphereSpinButton ();
		spinButton.addActionListener (this);
		/*
		 * Assemble the button panel.
		 * It's constructed as an unlabeled Grid panel.
		 */
		Container panel = new Panel ();
		// Blank panels fill the four corners so the arrows form a compass with the spin button in
		// the centre.
		panel.setLayout (new GridLayout (3, 3));
		panel.add (new Panel ());
		panel.add (northButton);
		panel.add (new Panel ());
		panel.add (westButton);
		panel.add (spinButton);
		panel.add (eastButton);
		panel.add(new Panel ());
		panel.add(southButton);
		panel.add(new Panel ());
		new Panel ().add (panel);
		/*
		 * Now construct the control panel.
		 */
		Container controlPanel = new Panel ();
		GridBagLayout layout = new GridBagLayout ();
		GridBagConstraints constraints = new GridBagConstraints ();
		controlPanel.setLayout (layout);
		// rownum yields rows 0 buttons, 1 date, 2 pixel time, 3 memory.
		int rownum = 0;
		constraints.gridx = 0;
		constraints.gridy = rownum++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets (2, 2, 2, 2);
		/*
		 * Reserve blank space on the left.
		 */
		Panel positionPanel = new Panel ();
		layout.setConstraints (positionPanel, constraints);
		controlPanel.add (positionPanel);
		/*
		 * Now place the buttons.
		 */
		constraints.gridx = 1;
		layout.setConstraints (panel, constraints);
		controlPanel.add (panel);
		/*
		 * Now place the information/options button on the right.
		 */
		constraints.gridx = 2;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		layout.setConstraints (infoButton, constraints);
		controlPanel.add (infoButton);
		// The constraints object is reused, so weights and other fields set earlier carry over to
		// each later row.
		constraints.gridy = rownum++;
		constraints.gridx = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints (dateTimeLabel, constraints);
		controlPanel.add (dateTimeLabel);
		constraints.gridy = rownum++;
		constraints.insets = new Insets (0, 2, 0, 2);
		layout.setConstraints (pixelTimeLabel, constraints);
		controlPanel.add (pixelTimeLabel);
		constraints.gridy = rownum++;
		layout.setConstraints (memoryUsageLabel, constraints);
		controlPanel.add (memoryUsageLabel);
		/*
		 * Finally, assemble the SunSphere panel.
		 */
		setLayout (new BorderLayout (2, 2));
		add ("Center", sunSphereCanvas);
		add ("South", controlPanel);
		// NaN means no longitude parameter was read.
		if (Double.isNaN (getLongitude ())) {
			// 240000 ms is the four minutes the earth takes to turn one degree; an offset of
			// 3600000 ms gives 15.0 degrees east.
			setLongitude (Utility.getTimeZoneOffset (new Date ()) / 240000.0);
		}
		// Starts the thread even when autostart is false, since it also keeps the date current.
		setSpinning (autostart);
		// Performance labels start hidden.
		setGraphicsPerformance (false);
	}
	/**
	 * Load and process the earth image and construct the SunSphereCanvas
	 * from its grabbed pixels.
	 */
	private void createSunSphereCanvas () throws InterruptedException {
		Image earthImage = getImage (getCodeBase (), imageName);
		if (earthImage == null) {
			System.err.println ("Can't load earth image \"org/jalrotix/applets/sunsphere/EarthImage360.gif\"");
			throw new IllegalArgumentException ("Can't load earth image");
		}
		MediaTracker tracker = new MediaTracker (this);
		tracker.addImage (earthImage, 0);
		// getImage returns at once; the pixels exist only after this wait. An interrupt propagates
		// and init gives up.
		tracker.waitForAll ();
		int imageWidth = earthImage.getWidth (null);
		int imageHeight = earthImage.getHeight (null);
		// The true flag converts to the default RGB model, which makes getPixels return the int
		// array cast below.
		PixelGrabber grabber = new PixelGrabber (
			earthImage,
			0,
			0,
			imageWidth,
			imageHeight,
			true);
		grabber.grabPixels ();
		// grabPixels also returns on error, so the status ERROR bit is checked.
		if ((grabber.getStatus () & ImageObserver.ERROR) != 0) {
			System.out.println ("SunriseCanvas: image conversion failed.");
			System.out.println ("imageWidth: " + imageWidth);
			System.out.println ("imageHeight: " + imageHeight);
			Utility.logPixelGrabberInfo (grabber);
			// Thrown as InterruptedException so it fits the method's throws clause; init catches
			// any Exception.
			throw new InterruptedException ("Can't load earth image");
		}
		int [] originalPixels = (int []) grabber.getPixels ();
		sunSphereCanvas = new SunSphereCanvas (
			this,
			originalPixels,
			imageWidth,
			imageHeight);
	}
	/**
	 * These are the control panel buttons.
	 */
	public void actionPerformed (ActionEvent event) {
		String cmd = event.getActionCommand ();
		if (cmd.equals (eastButton.getActionCommand ())) {
			rotate (0.0, longitudeDelta);
		} else if (cmd.equals (westButton.getActionCommand ())) {
			rotate (0.0, -longitudeDelta);
		} else if (cmd.equals (northButton.getActionCommand ())) {
			rotate (latitudeDelta, 0.0);
		} else if (cmd.equals (southButton.getActionCommand ())) {
			rotate (-latitudeDelta, 0.0);
		} else if (cmd.equals (spinButton.getActionCommand ())) {
			// The interrupt wakes the thread from its current sleep so the new wait time applies
			// at once.
			setSpinning (! spinning);
			if (runner == null) {
				start ();
			} else {
				runner.interrupt ();
			}
		} else if (cmd.equals (infoButton.getActionCommand ())) {
			// Each click builds a new dialog; the field keeps only the latest.
			optionDialog = new SunSphereOptionDialog (this);
		} else if (! cmd.equals ("debug")) {
			// The "debug" command is ignored without a message.
			System.out.println ("Strange action: " + event);
		}
	}
	/**
	 * Start the applet thread, which schedules the animation
	 * and spin.
	 */
	public void start () {
		// Only one thread runs at a time; a second start call does nothing.
		if (runner == null) {
			runner = new Thread (this);
			runner.start ();
		}
	}
	/**
	 * Stop the applet thread.
	 */
	public void stop () {
		// The thread exits when it next checks runner after waking from its sleep, and so does an
		// old thread that finds a new runner there after start.
		runner = null;
	}
	/**
	 * The applet thread is responsible for advancing the
	 * sunrise/sunset line position. We want the new position
	 * to reflect a new date (or date+time) every minute;
	 * when idle we wake up at the next 10 second boundary
	 * (but wait at least one second) to track the system clock.
	 */
	public void run () {
		showStatus ("");
		boolean interrupted = false;
		for (;;) {
			if (runner != Thread.currentThread ())
				break;
			// With the system clock the date is read each pass; otherwise it advances by
			// dateUpdateQuantum ms from the last value, unless a setter cut the sleep short.
			long dateNow = isSystemDateUsed ()
				? System.currentTimeMillis ()
				: currentInstant + (interrupted ? 0L : dateUpdateQuantum);
			// A simulated date updates every pass; the system date only after nextInstant passes.
			if (! isSystemDateUsed () || dateNow > nextInstant) {
				setCurrentInstant (dateNow);
				if (sunSphereCanvas != null) {
					sunSphereCanvas.setCurrentTime (getCurrentInstant ());
				}
				/*
				 * Compute the next calculation time:
				 * the start of the next minute.
				 */
				long tempDate = getCurrentInstant ();
				if (isSystemDateUsed ())
					nextInstant = tempDate - (tempDate % 60000L) + 60000L;
			}
			long waitTime;
			if (isSpinning ()) {
				waitTime = spinInterval;
				rotate (latitudeSpin, longitudeSpin);
			} else if (isSystemDateUsed () == false) {
				waitTime = dateUpdateInterval;
			} else {
				// Sleeps to the next 10-second boundary: at 123400 ms it waits 6600; at 129500 it
				// would wait 500, raised to 1000.
				waitTime = 10000L - (System.currentTimeMillis () % 10000L);
				if (waitTime <= 1000L)
					waitTime = 1000L;
			}
			interrupted = false;
			try {
				// Setters interrupt this sleep so a changed setting takes effect at once.
				Thread.sleep (waitTime);
			} catch (InterruptedException ignore) {
				interrupted = true;
			}
		}
	}
	/**
	 * Rotate the sunSphereImage by dlongitude degrees East and
	 * change the latitude to the north pole by dlatitude.
	 * The image is only regenerated if necessary.
	 */
	synchronized public void rotate (double dlatitude, double dlongitude) {
		// Both axes change with redraw off, then one redraw covers them; zero deltas cause no
		// redraw.
		boolean changed = false;
		if (dlongitude != 0.0) {
			setLongitude (getLongitude () + dlongitude, false);
			changed = true;
		}
		if (dlatitude != 0.0) {
			setLatitude (getLatitude () + dlatitude, false);
			changed = true;
		}
		if (changed && sunSphereCanvas != null) {
			sunSphereCanvas.redrawImage ();
			showPixelTime ();
		}
	}
	/**
	 * Rotate the sunSphereImage by degrees East; a negative
	 * value rotates it West.
	 */
	public void rotate (double by) {
		rotate (0.0, by);
	}
	/**
	 * This method is called when the applet is terminated.
	 */
	public void destroy () {
		stop ();
	}
	/**
	 * This section contains methods that get and/or set the
	 * current options. The latitude and longitude are
	 * also controlled by the propertyChange event.
	 */
	public String getAppletInfo () {
		return aboutSunSphere;
	}
	/**
	 * Get information about all the parameters recognized by the
	 * SunSphere applet.
	 */
	public String [] [] getParameterInfo () {
		return parameterInfo;
	}
	/**
	 * Read the image parameters from the applet page.
	 * These will override the defaults defined in SunSphere class definition.
	 */
	public void getAppletParameters () { 
		String parameterValue;
		parameterValue = getParameter ("bgcolor");
		if (parameterValue != null) {
			//	It's an HTML color, with a leading #
			if (parameterValue.charAt (0) == '#') {
				parameterValue = parameterValue.substring (1);
			}
			try {
				int value = Integer.parseInt (parameterValue, 16);
				setBackground (new Color (value));
				explicitBackgroundColor = true;
			} catch (NumberFormatException e) {
				badParameter (e, "bgcolor", parameterValue);
			}
		}
		parameterValue = getParameter ("textcolor");
		if (parameterValue != null) {
			//	It's an HTML color, with a leading #
			if (parameterValue.charAt (0) == '#') {
				parameterValue = parameterValue.substring (1);
			}
			try {
				int value = Integer.parseInt (parameterValue, 16);
				setForeground (new Color (value));
				explicitForegroundColor = true;
			} catch (NumberFormatException e) {
				badParameter (e, "textcolor", parameterValue);
			}
		}
		parameterValue = getParameter ("spininterval");
		if (parameterValue != null) {
			try {
				// Clamped to at least 1 ms, while setSpinInterval alone accepts 0.
				setSpinInterval (Math.max (Integer.parseInt (parameterValue), 1));
			} catch (NumberFormatException e) {
				badParameter (e, "spininterval", parameterValue);
			}
		}
		parameterValue = getParameter ("autostart");
		if (parameterValue != null) {
			setAutostart (parameterValue.equalsIgnoreCase ("true"));
		}
		parameterValue = getParameter ("longitude");
		if (parameterValue != null) {
			try {
				setLongitude (Double.valueOf (parameterValue).doubleValue ());
			} catch (NumberFormatException e) {
				badParameter (e, "longitude", parameterValue);
			}
		}
		parameterValue = getParameter ("longitudedelta");
		if (parameterValue != null) {
			try {
				setLongitudeDelta (
					Utility.MOD (Double.valueOf (parameterValue), 360.0));
			} catch (NumberFormatException e) {
				badParameter (e, "longitudedelta", parameterValue);
			}
		}
		parameterValue = getParameter ("longitudespin");
		if (parameterValue != null) {
			try {
				setLongitudeSpin (
					Math.IEEEremainder (Double.valueOf (parameterValue), 360.0));
			} catch (NumberFormatException e) {
				badParameter (e, "longitudespin", parameterValue);
			}
		}
		parameterValue = getParameter ("latitude");
		if (parameterValue != null) {
			try {
				// Passes the longitude already read above, so this must stay after the longitude
				// parameter. The canvas does not exist yet, so nothing redraws.
				setObserverLocation (
					Double.valueOf (parameterValue).doubleValue (),
					getLongitude ());
			} catch (NumberFormatException e) {
				badParameter (e, "latitude", parameterValue);
			}
		}
		parameterValue = getParameter ("latitudeincrement");
		if (parameterValue!=null) {
			try {
				setLatitudeDelta (
					Utility.MOD (Double.valueOf (parameterValue), 360.0));
			} catch (NumberFormatException e) {
				badParameter (e, "latitudeincrement", parameterValue);
			}
		}
		parameterValue = getParameter ("latiudespin");
		if (parameterValue != null) {
			try {
				setLatitudeSpin (
					Math.IEEEremainder (Double.valueOf (parameterValue), 360.0));
			} catch (NumberFormatException e) {
				badParameter (e, "latiudespin", parameterValue);
			}
		}
		parameterValue = getParameter ("latitudegrab");
		if (parameterValue != null) {
			setLatitudeGrabOK (parameterValue.equalsIgnoreCase ("true"));
		}
	}
	private void badParameter (Exception e, String parameterName, String parameterValue) {
		System.err.println ("Bad " + parameterName + " parameter \"" + parameterValue + "\": " + e);
	}
	synchronized public double [] getObserverLocation () {
		double [] result = new double [2];
		result [0] = getLatitude ();
		result [1] = getLongitude ();
		return result;
	}
	synchronized public void setObserverLocation (double latitude, double longitude) {
		//	Set both without redrawing, then redraw once.
		setLongitude (longitude, false);
		setLatitude (latitude, false);
		if (sunSphereCanvas != null) {
			sunSphereCanvas.redrawImage ();
			showPixelTime ();
		}
	}
	synchronized public double getLatitude () {
		return latitude;
	}
	public void setLatitude (double latitude) {
		setLatitude (latitude, sunSphereCanvas != null);
	}
	synchronized private void setLatitude (double latitude, boolean redraw) {
		// The stored value lies in -360..0 and equals the input modulo 360; 30 is stored as -330.
		double value = Math.IEEEremainder (latitude + 180.0, 360.0);
		this.latitude = value - 180.0;
		if (redraw) {
			sunSphereCanvas.redrawImage ();
			showPixelTime ();
		}
	}
	public double getLatitudeDelta () {
		return latitudeDelta;
	}
	public void setLatitudeDelta (double latitudeDelta) {
		this.latitudeDelta = Math.IEEEremainder (latitudeDelta, 360.0);
	}
	public double getLatitudeSpin () {
		return latitudeSpin;
	}
	public void setLatitudeSpin (double latitudeSpin) {
		this.latitudeSpin = Math.IEEEremainder (latitudeSpin, 360.0);
		if (runner != null)
			runner.interrupt ();
	}
	synchronized public double getLongitude () {
		return longitude;
	}
	public void setLongitude (double longitude) {
		setLongitude (longitude, sunSphereCanvas != null);
	}
	synchronized private void setLongitude (double longitude, boolean redraw) {
		// The canvas is null while parameters are read, so the public setter skips the redraw
		// then.
		double value = Utility.MOD (longitude + 180.0, 360.0);
		this.longitude = value - 180.0;
		if (redraw) {
			sunSphereCanvas.redrawImage ();
			showPixelTime ();
		}
	}
	public double getLongitudeDelta () {
		return longitudeDelta;
	}
	public void setLongitudeDelta (double longitudeDelta) {
		this.longitudeDelta = Utility.MOD (longitudeDelta, 360.0);
	}
	public double getLongitudeSpin () {
		return longitudeSpin;
	}
	public void setLongitudeSpin (double longitudeSpin) {
		this.longitudeSpin = Utility.MOD (longitudeSpin, 360.0);
		if (runner != null)
			runner.interrupt ();
	}
	public boolean isAutostart () {
		return autostart;
	}
	public void setAutostart (boolean autostart) {
		this.autostart = autostart;
	}
	public boolean isSystemDateUsed () {
		return systemDateUsed;
	}
	public void setSystemDateUsed (boolean systemDateUsed) {
		this.systemDateUsed = systemDateUsed;
		if (runner != null)
			runner.interrupt ();
	}
	public boolean isLatitudeGrabOK () {
		return latitudeGrabOK;
	}
	public void setLatitudeGrabOK (boolean latitudeGrabOK) {
		this.latitudeGrabOK = latitudeGrabOK;
	}
	public boolean isGraphicsPerformance () {
		// Relies on the labels built in init.
		return pixelTimeLabel.isVisible ();
	}
	public void setGraphicsPerformance (boolean graphicsPerformance) {
		boolean wasVisible = pixelTimeLabel.isVisible ();
		pixelTimeLabel.setVisible (graphicsPerformance);
		memoryUsageLabel.setVisible (graphicsPerformance);
		// Layout is redone only when visibility actually changes.
		if (wasVisible != graphicsPerformance) {
			invalidate ();
			validate ();
		}
	}
	public boolean isLogErrors () {
		return logErrors;
	}
	public void setLogErrors (boolean logErrors) {
		SunSphere.logErrors = logErrors;
	}
	public int getSpinInterval () {
		return spinInterval;
	}
	public void setSpinInterval (int spinInterval) throws NumberFormatException {
		// Negative values throw, and that exception reaches a propertyChange caller.
		if (spinInterval < 0)
			throw new NumberFormatException ("Spin Interval must be >= 0");
		this.spinInterval = spinInterval;
		if (runner != null)
			runner.interrupt ();
	}
	public boolean stopSpinningNow () {
		// Returns the earlier state; the thread is woken or started so spinning halts before its
		// next step.
		boolean wasSpinning = spinning;
		spinning = false;
		if (runner == null)
			start ();
		else
			runner.interrupt ();
		return wasSpinning;
	}
	public boolean isSpinning () {
		return spinning;
	}
	public void setSpinning (boolean spinning) {
		this.spinning = spinning;
		spinButton.setSpinning (spinning);
		//	If there's no thread, schedule one now.
		if (runner == null)
			start ();
		else
			runner.interrupt ();
	}
	public Date getDate () {
		return new Date (getCurrentInstant ());
	}
	synchronized public long getCurrentInstant () {
		return currentInstant;
	}
	public void setDate (Date date) {
		setCurrentInstant (date.getTime ());
	}
	synchronized public void setCurrentInstant (long currentInstant) {
		this.currentInstant = currentInstant;
		// Also updates the date label, which exists only after init has built it.
		dateTimeLabel.setText (new Date (currentInstant).toString ());
		// The thread itself sets each new date; it must not cut its own next sleep short.
		if (runner != null && runner != Thread.currentThread ())
			runner.interrupt ();
	}
	public long getDateUpdateQuantum () {
		return dateUpdateQuantum;
	}
	public void setDateUpdateQuantum (long dateUpdateQuantum) {
		this.dateUpdateQuantum = dateUpdateQuantum;
		if (runner != null)
			runner.interrupt ();
	}
	public long getDateUpdateInterval () {
		return dateUpdateInterval;
	}
	public void setDateUpdateInterval (long dateUpdateInterval) {
		this.dateUpdateInterval = dateUpdateInterval;
		if (runner != null)
			runner.interrupt ();
	}
	public void setSystemDateUsed () {
		systemDateUsed = true;
		if (runner != null)
			runner.interrupt ();
	}
	/**
	 * Fire a property changed event.
	 */
	protected void firePropertyChange (String name, Object o, Object v) { 
		changeSupport.firePropertyChange (name, o, v);
	}
	public void addPropertyChangeListener (PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener (l);
	}
	public void removePropertyChangeListener (PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener (l);
	}
	/**
	 * Process properties that have changed.
	 */
	public void propertyChange (PropertyChangeEvent e) {
		String propertyName = e.getPropertyName ();
		if (propertyName.equals ("bgcolor")) {
			// Each new value must have the cast type, or a ClassCastException results.
			setBackground ((Color) e.getNewValue ());
			repaint ();
		} else if (propertyName.equals ("textcolor")) {
			setForeground ((Color) e.getNewValue ());
			repaint ();
		} else if (propertyName.equals ("autostart")) {
			setAutostart (((Boolean)(e.getNewValue ())).booleanValue ());
		} else if (propertyName.equals ("spininterval")) {
			setSpinInterval (((Integer)(e.getNewValue ())).intValue ());
		} else if (propertyName.equals ("spinning")) {
			setSpinning (((Boolean)(e.getNewValue ())).booleanValue ());
		} else if (propertyName.equals ("date")) {
			setDate ((Date) e.getNewValue ());
		} else if (propertyName.equals ("longitude")) {
			setLongitude (((Double)(e.getNewValue ())).doubleValue ());
		} else if (propertyName.equals ("latitude")) {
			setLatitude (((Double)(e.getNewValue ())).doubleValue ());
		} else if (propertyName.equals ("location")) {
			// Expects a double array of latitude then longitude, applied with one redraw.
			double [] location = (double []) e.getNewValue ();
			setObserverLocation (location [0], location [1]);
		} else {
			System.out.println (
				"SunSphere: Unknown property: \"" + propertyName + "\"");
		}
	}
	/**
	 * If graphics performance is enabled, display timing
	 * information.
	 */
	private void showPixelTime () {
		// Skipped when the labels are hidden or not yet built.
		if (pixelTimeLabel == null ||
			pixelTimeLabel.isVisible () == false)
			return;
		pixelTimeLabel.setText (sunSphereCanvas.getPixelTime ());
		Runtime runtime = Runtime.getRuntime ();
		long totalMemory = runtime.totalMemory ();
		long usedMemory = totalMemory - runtime.freeMemory ();
		memoryUsageLabel.setText (
			Utility.format (totalMemory / MByte) + " MByte total, " +
			Utility.format (usedMemory / MByte) + " MByte used");
	}
	/**
	 * Run the applet as a program; the arguments are name=value parameters.
	 */
	public static void main (String [] argv) {
		new AppletFramework (new SunSphere (), appletName, 300, 420, argv);
	}
}
