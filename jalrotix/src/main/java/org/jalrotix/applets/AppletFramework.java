package org.jalrotix.applets;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import sun.audio.AudioData;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

/**
***	A Java Frame container for running an Applet as a stand-alone
***	application. It permits graphical applets to be run as
***	stand-alone graphical applications. See main() in class
***	Countdown as an example.
***
***	Construction:
***		new AppletFramework(Applet, titleString, desiredWidth,
***			desiredHeight, NameValueStrings [, defaultNameValueStrings]);
***
***	Note that the minimum applet size may be slightly larger than the
***	desired size if the container refuses to get any smaller. In
***	particular, if your applet uses a Canvas object, this Canvas
***	process controls the minimum size.
**/

public class AppletFramework  extends Frame {
	// Applet data

	private Label statusLabel = new Label("");
	private Applet applet = null;
	private Hashtable params = new Hashtable();

	// Stub and context

	private FrameworkContext appletContext = null;
	private FrameworkStub appletStub = null;

	public AppletFramework(
		Applet applet,
		String title,
		int width,
		int height,
		String[] applicationParameters) {
		this(applet, title, width, height, applicationParameters, null);
	}

	public AppletFramework(
		Applet applet,
		String title,
		int width,
		int height,
		String[] applicationParameters,
		String[] defaultParameters) {
		super(title);
		try {
			this.applet = applet;
			// Defaults go in first so that application parameters with the same name replace them.
			// A bare name with no '=' removes the default.
			configureHashtable(defaultParameters);
			configureHashtable(applicationParameters);
			Font font = new Font("SansSerif", Font.PLAIN, 9);
			statusLabel.setFont(font);
			statusLabel.setBackground(java.awt.Color.white);
			statusLabel.setForeground(java.awt.Color.black);
			appletContext = new FrameworkContext(applet, statusLabel);
			appletStub = new FrameworkStub(params, appletContext, this);
			applet.setStub(appletStub);
			add("Center", applet);
			add("South", statusLabel);
			MenuBar menuBar = new MenuBar();
			Menu fileMenu = new Menu("File", true);
			MenuItem quitText = new MenuItem("Quit", new MenuShortcut('Q'));
			menuBar.add(fileMenu);
			fileMenu.add(quitText);
			setMenuBar(menuBar);
			quitText.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					Runtime.getRuntime().exit(0);
				}
			});
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					Runtime.getRuntime().exit(0);
				}
			});
			// Packing lays out the frame, which gives the status label a real height for the next
			// line.
			pack();
			// The frame is made taller by the label's height so that the applet itself keeps the
			// requested width and height.
			setSize(width, height + statusLabel.getSize().height);
			applet.setSize(width, height);
			try {
				// The applet gets init() and start() only after the stub is set, so getParameter()
				// already works inside init().
				applet.init();
				applet.start();
				// Place the window after the applet so that we know its size.
				setVisible(true);
				repaint();
			} catch (Exception e) {
				System.out.println("Applet failed: " + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("AppletFrame failed: " + e);
			e.printStackTrace();
		}
	}

	// Parse "name=value" strings into the parameter table, keyed by the
	// lower-cased name. A name without a value has no parameter value.

	private void configureHashtable(String[] nameValue) {
		if (nameValue != null) {
			for (int i = 0; i < nameValue.length; i++) {
				// The split is at the first '=', so "a=b=c" gives the name "a" and the value
				// "b=c".
				int index = nameValue[i].indexOf('=');
				if (index < 0) {
					// Hashtable cannot hold null values
					params.remove(nameValue[i].toLowerCase());
				} else {
					String parameter = nameValue[i].substring(0, index);
					String value = nameValue[i].substring(index + 1);
					// Only the name is lower-cased. The value is stored exactly as given,
					// including any quote characters.
					params.put(parameter.toLowerCase(), value);
				}
			}
		}
	}

	class FrameworkContext implements AppletContext {
		private Toolkit appletToolkit;
		private Vector appletVector;
		private Label statusLabel;
		private Hashtable streams = new Hashtable();

		public FrameworkContext(Applet applet, Label label) {
			statusLabel = label;
			appletToolkit = applet.getToolkit();
			appletVector = new Vector(1);
			appletVector.addElement(applet);
		}
		// Interface
		public Image getImage(URL url) {
			return appletToolkit.getImage(url);
		}
		public AudioClip getAudioClip(URL url) {
			return new AppletFrameworkAudioClip(url);
		}
		// Return an applet from our internal list. We presume that
		// "name" is just "name=x", not "name=x, size=400x400" (which
		// is what some applets do).
		public Applet getApplet(String name) {
			for (Enumeration e = getApplets(); e.hasMoreElements();) {
				Applet applet = (Applet) e.nextElement();
				// A null name throws NullPointerException here. Only the one applet passed to the
				// constructor is ever searched.
				if (name.equals(applet.getName())) {
					return applet;
				}
			}
			return null;
		}
		public Enumeration getApplets() {
			return appletVector.elements();
		}
		/**
		 * Document requests are ignored because there is no browser to show them in.
		 */
		public void showDocument(URL url) {
		}
		public void showDocument(URL url, String frame) {
		}
		public void showStatus(String message) {
			statusLabel.setText(message);
		}
		// Streams kept under a name for the applets; a null stream removes the name.
		public void setStream(String key, InputStream stream) throws IOException {
			if (stream == null) {
				streams.remove(key);
			} else {
				streams.put(key, stream);
			}
		}
		public InputStream getStream(String key) {
			return (InputStream) streams.get(key);
		}
		public Iterator getStreamKeys() {
			return streams.keySet().iterator();
		}
	}

	class AppletFrameworkAudioClip implements AudioClip {
		private AudioStream audioStream 			= null;
		private ContinuousAudioDataStream continuousStream 	= null;
		private URL url;

		public AppletFrameworkAudioClip(URL url) {
			this.url = url;
			try {
				// This probes for the sun.audio classes. If they are missing, audioStream stays
				// null and play(), stop() and loop() do nothing.
				Class.forName("sun.audio.AudioStream");
				// Any other failure, such as an unreadable URL, also leaves the clip silent
				// without a message.
				audioStream = new AudioStream(url.openStream());
			} catch (ClassNotFoundException e) {
				System.out.println("sun.audio not supported");
			} catch (Exception e) {
			}
		}
		public void play() {
			// Playing once first stops a running loop. The lock keeps play(), stop() and loop()
			// from racing on continuousStream.
			synchronized (this) {
				if (continuousStream != null) {
					AudioPlayer.player.stop(continuousStream);
					continuousStream = null;
				}
			}
			if (audioStream != null) {
				// A stream plays only once, so each play stops the last one and starts the clip
				// again from its beginning on a new stream.
				AudioPlayer.player.stop(audioStream);
				try {
					audioStream = new AudioStream(url.openStream());
				} catch (IOException e) {
				}
				AudioPlayer.player.start(audioStream);
			}
		}
		public void stop() {
			synchronized (this) {
				if (continuousStream != null) {
					AudioPlayer.player.stop(continuousStream);
					continuousStream = null;
				}
			}
			if (audioStream != null) {
				AudioPlayer.player.stop(audioStream);
			}
		}
		public void loop() {
			try {
				if (audioStream != null) {
					// The samples come from a new stream, as play() may have read the last one.
					AudioStream stream = new AudioStream(url.openStream());
					AudioData data = stream.getData();
					stream.close();
					synchronized (this) {
						// Each call replaces continuousStream. The lock keeps the replacement and
						// its start together so that stop() sees a stream that is already playing.
						// The loop it replaces is stopped first, or stop() could not reach it.
						if (continuousStream != null) {
							AudioPlayer.player.stop(continuousStream);
						}
						continuousStream = new ContinuousAudioDataStream(data);
						AudioPlayer.player.start(continuousStream);
					}
				}
			} catch (IOException e) {
			}
		}
	}

	class FrameworkStub implements AppletStub {
		private URL codeBase 		= null;
		private URL documentBase 	= null;
		private Hashtable params;
		private AppletContext appletContext;
		private Frame appletFrame;

		FrameworkStub(Hashtable params, AppletContext appletContext, Frame appletFrame) {
			this.params = params;
			this.appletContext = appletContext;
			this.appletFrame = appletFrame;
		}
		public boolean isActive() 	{ return true; }
		// The document and code bases are the current directory.
		public URL getDocumentBase() {
			// The value is built on first use and then cached. If building fails it stays null and
			// is retried on the next call.
			if (documentBase == null) {
				try {
					File currentDirectory = new File("");
					// An empty File path resolves to the current working directory. The trailing '/'
					// makes relative resources load from where the program was started.
					documentBase = new URL("file", "", currentDirectory.getAbsolutePath() + "/");
				} catch (MalformedURLException e) {
				}
			}
			return documentBase;
		}
		public URL getCodeBase() {
			if (codeBase == null) {
				try {
					File currentDirectory = new File("");
					codeBase = new URL("file", "", currentDirectory.getAbsolutePath() + "/");
				} catch (MalformedURLException e) {
				}
			}
			return codeBase;
		}
		public String getParameter(String name) {
			// Names are lower-cased to match the keys stored by configureHashtable, so lookups
			// ignore case. A missing name returns null.
			return (String)params.get(name.toLowerCase());
		}
		public AppletContext getAppletContext() {
			return appletContext;
		}
		public void appletResize(int width, int height) {
			// This resizes the whole frame, status label included, not just the applet.
			appletFrame.setSize(width, height);
		}

	}
}
