package org.jalrotix.applets.sunsphere;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A graphical circular button.
 */
class GraphicsButton extends Component implements MouseListener {
    /** Default button width and height in pixels. */
    public static final int defaultButtonSize = 12;
    
    /** If true, the mouse button is pressed and not yet released. */
    protected boolean mouseDown;
    /** If true, the mouse is within the button rectangle. */
    protected boolean mouseInButton;
    /** Width of the button including outline, within its bounding box. */
    protected int buttonWidth;
    /** Height of the button including outline, within its bounding box. */
    protected int buttonHeight;
    
    /** If true, log mouse events to the console. */
    public boolean logMouseEvents = false;

    /**
     * Each instance takes the next id from 2000 up. That id is both its ActionEvent id and part of
     * its default label.
     */
    private static int nextEventID = 2000;
    private int eventID = nextEventID++;
    private String label = "GraphicsButton " + eventID;
    private String actionCommand = null;
    /**
     * An AWTEventMulticaster chain; it is null while no listener is registered.
     */
    private ActionListener listeners = null;    



    /**
     * Constructor that defaults to a certain width and height button.
     */
    public GraphicsButton() {
        this(defaultButtonSize, defaultButtonSize);
    }


    /**
     * Constructor that specifies the width and height of the button to create.
     *
     * @param buttonWidth Desired circular button width, as it appears.
     * @param buttonHeight Desired circular button height, as it appears.
     */
    public GraphicsButton(int buttonWidth, int buttonHeight) {
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        addMouseListener(this);
    }


    /**
     * Gets the button width.
     *
     * @return Desired circular button width.
     */
    public int getButtonWidth() {
        return buttonWidth;
    }


    /**
     * Gets the button height.
     *
     * @return Desired circular button height.
     */
    public int getButtonHeight() {
        return buttonHeight;
    }


    /**
     * Sets the button width.
     *
     * @param newWidth Desired circular button width, as it appears.
     */
    public void setButtonWidth(int newWidth) {
        buttonWidth = newWidth;
        repaint();
    }


    /**
     * Sets the button height.
     *
     * @param newHeight Desired circular button height, as it appears.
     */
    public void setButtonHeight(int newHeight) {
        buttonHeight = newHeight;
        repaint();
    }

    public int getEventID() {
	return eventID;
    }

    public void setEventID(int eventID) {
	this.eventID = eventID;
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String label) {
	this.label = label;
    }
    
    /**
     * Computes the preferred size of this component.
     * Always the same: the desired button size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(buttonWidth, buttonHeight);
    }


    /**
     * Computes the minimum size of this component.
     * Always the same: the desired button size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }


    /**
     * Gets the ActionEvent command. 
     */
    public String getActionCommand() {
        // Falls back to the label, so an unset command becomes "GraphicsButton <id>".
        return (actionCommand == null ? getLabel() : actionCommand);
    }

    
    /**
     * Sets the ActionEvent command. 
     */
    public void setActionCommand(String newCommand) {
        actionCommand = newCommand;
    }
    

    /** Component override. */
    public void paint(Graphics g) {
        logMouseEvent("paint");
        // Centers the circle in the component's current bounds. For example, a 20x20 component
        // with a 12-pixel button uses offset 4.
        Dimension size = size();
        int x = (size.width - buttonWidth) / 2;
        int y = (size.height - buttonHeight) / 2;
        
        // Draw the circle outline.
        g.setColor(getForeground());
        // drawOval covers width + 1 by height + 1 pixels, so subtracting 1 keeps the outline
        // within buttonWidth x buttonHeight.
        g.drawOval(x, y, buttonWidth-1, buttonHeight-1);
        
        // In XOR, paint the circle filling.
        if (mouseDown && mouseInButton) {
            // The fill is shown only while pressed and over the button; dragging out redraws the
            // button unpressed.
            g.setXORMode(getBackground());
            // The fill is inset by one pixel so the outline is not overdrawn.
            g.fillOval(x+1, y+1, buttonWidth-2, buttonHeight-2);
            // Restores normal painting so later drawing on this Graphics is not XORed.
            g.setPaintMode();
        }
    }


    /**
     * Adds an action listener to the button.
     * The ActionEvent is generated when the button is pressed and released by the user,
     * where the mouse cursor was initially over the button when it was pressed and still
     * over the button when released.
     *
     * @param l Action listener to be added.
     */
    public synchronized void addActionListener(ActionListener l) {
	// The multicaster builds a new chain, so add and remove just swap the reference under the
	// lock.
	listeners = AWTEventMulticaster.add(listeners, l);
    }
    
    
    /**
     * Removes the action listener from the button.
     *
     * @param l Action listener to be removed.
     */
    public synchronized void removeActionListener(ActionListener l) {
	listeners = AWTEventMulticaster.remove(listeners, l);
    }


    /**
     * ActionEvents that arrive through the event queue also go to the action listeners; everything
     * else takes the default path.
     */
    protected void processEvent(AWTEvent evt) {
       	if (evt instanceof ActionEvent) {
	    processActionEvent((ActionEvent)evt);
        } else {
	    // Pass the rest of the processing back to our superclass.
	    super.processEvent(evt);
        }
    }



    /**
     * Delivers an action event to the registered action listeners, if any.
     */
    protected void processActionEvent(ActionEvent evt) {
        if (listeners != null) {
            listeners.actionPerformed(evt);
        }
    }


    /**
     * Receives mouse clicked events from the system.<p>
     *
     * @param event Contains relevant event details, such as the mouse location.
     */
    public void mouseClicked(MouseEvent event) {
        logMouseEvent("mouseClicked");
    }


    /**
     * Receives mouse entered events from the system. If the mouse button
     * is down, then we have just dragged into the button and pressing it again.
     *
     * @param event Contains relevant event details, such as the mouse location.
     */
    public void mouseEntered(MouseEvent event) {
        // Repaints only during a drag, when the pressed look must come back.
        mouseInButton = true;
        logMouseEvent("mouseEntered");
        if (mouseDown)
            repaint();
    }


    /**
     * Receives mouse exited events from the system. If the mouse button
     * is down, then we have dragged the mouse outside the button with
     * the button down, so visually un-press the button.
     *
     * @param event Contains relevant event details, such as the mouse location.
     */
    public void mouseExited(MouseEvent event) {
        // Repaints only during a drag, so the button looks released while the mouse is outside it.
        mouseInButton = false;
        logMouseEvent("mouseExited");
        if (mouseDown)
            repaint();
    }


    /**
     * Receives mouse down events from the system. Visually indicates
     * that the button is pressed.
     *
     * @param event Contains relevant event details, such as the mouse location.
     */
    public void mousePressed(MouseEvent event) {
        // A press always happens over the component, so the inside flag is set with it.
        mouseInButton = true;
        mouseDown = true;
        logMouseEvent("mousePressed");
        // Press the button graphically.
        repaint();
    }

    /**
     * Receives mouse up events from the system.
     * Performs the button's action if the button is still pressed when
     * the button is released.
     *
     * @param event Contains relevant event details, such as the mouse location.
     */
    public void mouseReleased(MouseEvent event) {
        logMouseEvent("mouseReleased");
        // Fires only for a press and a release both over the button. Listeners run synchronously,
        // before the state resets below.
        if (mouseInButton && mouseDown) {
            processActionEvent(new ActionEvent(this, getEventID(), getActionCommand()));
        }
        // Both flags are cleared on every release, inside the button or not.
        mouseInButton = false;
        mouseDown = false;
        repaint();
    }


    protected String paramString() {
	return getLabel();
    }
    

    /**
     * Logs mouse events for tracking and debugging.
     *
     * @param message String in which to describe the event.
     */
    public void logMouseEvent(String message) {
        if (logMouseEvents)
            System.out.println(message + ": mouseDown = " + mouseDown + ", mouseInButton = " + mouseInButton);
    }
    

    /**
     * Stand-alone test with logging on. pack() after setSize resizes the frame to its preferred
     * size.
     */
    public static void main(String[] args) {
        Frame frame = new Frame("Graphics Button Test");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        GraphicsButton graphicsButton = new GraphicsButton();
        graphicsButton.logMouseEvents = true;
        graphicsButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    System.out.println("Graphics button clicked.");
                }
            }
        );

        frame.setLayout(new FlowLayout());
        frame.add(graphicsButton);
        frame.setSize(270, 270);
        frame.pack();
        frame.setVisible(true);
    }
}
