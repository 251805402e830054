package org.jalrotix.applets.sunsphere;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * SunSphereCanvas displays the rotating globe. It is instantiated as a
 * visual component of SunSphere. All data are kept in the SunSphereData
 * object.
 *
 */
public
class SunSphereCanvas extends Component implements MouseListener, MouseMotionListener {
    
    /*
     * Default sizes...
     */
    protected static final int preferredDiameter = 72;
    protected static final int minimumDiameter = 24;
    
    /*
     * Basic objects used to generate the image.
     */
    protected SunSphere sunSphereApplet;
    protected SunSphereData sunSphereData;

    /*
     * The image dimensions.
     */
    protected int imageWidth = 0;
    protected int imageHeight = 0;

    /*
     * True once an image has been successfully drawn.
     */
    protected boolean isPaintUsable = false;

    /*
     * The last size we drew the image.
     */
    protected Dimension oldSize = new Dimension();

    /*
     * Manage the "cursor"
     */
    private Cursor savedCursor = null;
    private Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private Cursor grabCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    private boolean isGrabbed = false;
    private boolean wasSpinning = false;
    private boolean isCursorInSphere = false;

    /*
     * Compute relative movement
     */
    private Rectangle sphereBounds = new Rectangle();
    private int sphereRadius = 0;
    private double radiusSq = 0;
    private double[] startLocation;
    private double[] newLocation;
    private long spinInstant;
    
    /*
     * The length of time spent generating the image.
     */
    public long repaintDuration;

    /*
     * Trigonometric constants.
     */
    public static final double DegRad = Math.PI / 180.0;

    /*
     * Creates a new component to display the globe
     */
    public
    SunSphereCanvas(SunSphere sunSphereApplet, int [] image, int imageWidth, int imageHeight)
    {
        this.sunSphereApplet = sunSphereApplet;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        sunSphereData = new SunSphereData(sunSphereApplet, image, imageWidth, imageHeight);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        setFont(new Font("SansSerif", Font.PLAIN, 9));
    }

    /* 
     * Update the (current date, latitude, longitude) and redraw the image.
     */
        public void setCurrentTime(long newTime)
        {
                sunSphereData.setCurrentTime(newTime);
                redrawImage();
        }
    
    /**
     * Draw the specified image.
     * This routine maintains the center of image position when changing sizes.
     * It clears the canvas only when its size has changed.
     */
    private int recursion = 0;
    
    public void redrawImage()
    {
        // Paints directly only after the first successful paint, so the sphere bounds are known by
        // then.
        if (isPaintUsable) {
            Graphics g = getGraphics();
            this.paint(g);
            if (g != null)
                g.dispose();
        }
    }
    public void paint(Graphics g)
    {
        // Re-entry guard: a paint that starts while another is running, or with no Graphics,
        // returns at once. Every path decrements the counter back to zero.
        if (recursion++ != 0 || g == null) {
            recursion--;
            return;
        }
        final long startTime = System.currentTimeMillis();
        Image sphere;
        Dimension rSize = getSize();
        /*
         * Use only the smallest axis.
         */
        int minimum = Math.min(rSize.width, rSize.height);
        // The square image leaves margins uncovered, so a resize must clear the stale margins
        // once.
        if (rSize.width != oldSize.width || rSize.height != oldSize.height) {
            g.clearRect(0, 0, rSize.width, rSize.height);
            oldSize = rSize;
        }
        sphere = sunSphereData.getSphereImage(minimum, getBackground());
        //
        // This is debug information.
        //
        repaintDuration = System.currentTimeMillis() - startTime;
        //
        // Place the image into the canvas, centered.
        //
        final int leftMargin = (rSize.width - minimum) / 2;
        final int topMargin = (rSize.height - minimum) / 2;
        // These bounds drive hit tests and mouse mapping. Until the first paint they are empty, so
        // no point counts as inside the globe.
        sphereBounds.setBounds(leftMargin, topMargin, minimum, minimum);
        sphereRadius = minimum / 2;
        radiusSq = sphereRadius * sphereRadius;
        g.drawImage(sphere, leftMargin, topMargin, null);
        isPaintUsable = true;
        recursion--;
    }
    
    /**
     * Mouse handling. Mouse positions are converted to
     * latitude/longitude on the globe.
     */
    public void
    mouseClicked(MouseEvent e)
    /*
     * Mouse click. Rotate the globe with the given (x,y)
     * position at the center.  I.e., the point that was
     * clicked becomes centered.
     */
    {
        // A point that cannot be mapped to the globe throws IllegalArgumentException; the click is
        // then ignored.
        try {
            double[] world = getMouseLocation(e.getPoint());
            sunSphereApplet.rotate(world[0], world[1]);
        }
        catch (IllegalArgumentException iae) { }
    }
    public void
    mouseEntered(MouseEvent e)
    /*
     * Mouse enters the applet.
     *
     * @param e The mouse event.
     */
    {
        savedCursor = getCursor();
        isCursorInSphere = false;
        // Setting isGrabbed while isCursorInSphere is false makes fixCursor see a change, so the
        // cursor is set on entry.
        isGrabbed = true;
        fixCursor(e.getPoint(), false);
    }
    public void
    mouseExited(MouseEvent e)
    /*
     * Moved (perhaps moving) outside the applet.
     *
     * @param e The mouse event.
     */
    {
        setCursor(savedCursor);
        isCursorInSphere = false;
    }
    public void
    mousePressed(MouseEvent e)
    /*
     * Press the button: start of a possible drag.  Stop any rotation and
     * convert the image position to world coordinates, for later rotate.
     */
    {
        try {
            spinInstant = System.currentTimeMillis();
            startLocation = getMouseLocation(e.getPoint());
            // Remembers the spinning state so mouseReleased can restore it.
            wasSpinning = sunSphereApplet.stopSpinningNow();
            fixCursor(e.getPoint(), true);
        }
        catch (IllegalArgumentException iae) {
            // A press outside the globe grabs nothing and leaves the spin as it is.
            startLocation = null;
            wasSpinning = sunSphereApplet.isSpinning();
        }
    }
    public void
    mouseReleased(MouseEvent e)
    /*
     * Mouse button released. If this was a "fling," arrange to spin the
     * globe.
     */
    {
        try {
            // Time since the last drag event, since mouseDragged resets spinInstant; it is at
            // least 1 ms. Example: 10 degrees over 20 ms with spin interval 50 gives 10 / 1000 =
            // 0.01.
            double elapsedTime = System.currentTimeMillis() - spinInstant;
            if (elapsedTime <= 0) {
                elapsedTime = 1;
            }
            double deltaLocation[] = getDeltaLocation(e);
            elapsedTime *= sunSphereApplet.getSpinInterval();
            double latitudeFling = deltaLocation[0] / elapsedTime;
            double longitudeFling = deltaLocation[1] / elapsedTime;
            if (latitudeFling != 0 || longitudeFling != 0) {
                if (sunSphereApplet.isLatitudeGrabOK() && latitudeFling != 0) {
                    // Negated to match the negated deltas mouseDragged passes to rotate.
                    sunSphereApplet.setLatitudeSpin(-latitudeFling);
                }
                if (longitudeFling != 0) {
                    sunSphereApplet.setLongitudeSpin(-longitudeFling);
                }
            }
        }
        catch (IllegalArgumentException iae) { }
        // Runs even when mapping failed, so the cursor and the spinning state are always restored.
        fixCursor(e.getPoint(), false);
        sunSphereApplet.setSpinning(wasSpinning);
    }
    public synchronized void
    mouseDragged(MouseEvent e)
    /*
     * We are dragging the globe.
     * Compute the intersection with the globe, then determine
     * the delta and rotate the globe.
     */
    {
        spinInstant = System.currentTimeMillis();
        fixCursor(e.getPoint(), isGrabbed);
        try {
            double deltaLocation[] = getDeltaLocation(e);
            if (deltaLocation[0] != 0 || deltaLocation[1] != 0) {
                sunSphereApplet.rotate(-deltaLocation[0], -deltaLocation[1]);
            }
            // Advances the reference point so each drag event rotates only by the increment since
            // the previous one. A failed mapping keeps the old start.
            startLocation = newLocation;
        }
        catch (IllegalArgumentException iae) { 
        /*
         * Dragged outside of globe. Catch and forget it!
         */
        }
    }
    private double[] getDeltaLocation(MouseEvent e)
    {
        // Side effect: newLocation is what mouseDragged adopts as the next startLocation.
        newLocation = getMouseLocation(e.getPoint());
        if (startLocation == null)
            throw new IllegalArgumentException("The press was outside the globe");
        double deltaLocation[] = new double[2];
        deltaLocation[0] = newLocation[0] - startLocation[0];
        deltaLocation[1] = newLocation[1] - startLocation[1];
        /*
         * Over the half-way point.
         * -NB- Some people position the globe upside-down!
         */
        double latitude = Utility.MOD(sunSphereApplet.getLatitude() + 180, 360) - 180;
        double relLatitude = newLocation[0] + latitude; // relative to pole position!
        if (!sunSphereApplet.isLatitudeGrabOK()) {
            deltaLocation[0] = 0;
        }
        // Beyond a pole relative to the current view, the globe's longitude direction is reversed.
        // Flipping the sign keeps the surface following the mouse.
        if ((deltaLocation[0] != 0 ||deltaLocation[1] != 0) && (relLatitude > 90 || relLatitude < -90)) {
            deltaLocation[1] = -deltaLocation[1];
        }
        return deltaLocation;
    }
    public void
    mouseMoved(MouseEvent e)
    /*
     * Mouse has moved. This is pretty dumb -- all we do is change
     * the cursor shape depending upon whether the mouse is
     * "inside" the globe or not.
     */
    {
        fixCursor(e.getPoint(), isGrabbed);
    }
    private void
    fixCursor(Point p, boolean pushed)
    /*
     * Set the cursor appropriate to the state.
     */
    {
        boolean isInSphere = isPointInSphere(p);
        // The cursor is changed only when the inside/outside or pressed state changes.
        if (isCursorInSphere != isInSphere || isGrabbed != pushed) {
            if (isInSphere) {
                setCursor(pushed ? grabCursor : handCursor);
            }
            else {
                setCursor(savedCursor);
            }
            isCursorInSphere = isInSphere;
            isGrabbed = pushed;
        }
    }
    private boolean
    isPointInSphere(Point p)
    /**
     * @return true if the point is inside the globe.
     */
    {
        if (!sphereBounds.contains(p)) {
            return false;
        }
        // Offset from the globe's centre. The test is strict, so points exactly on the rim count
        // as outside.
        double x = p.x - sphereBounds.x - sphereRadius;
        double y = p.y - sphereBounds.y - sphereRadius;
        if (x * x + y * y < radiusSq) {
            return true;
        }
        return false;
    }
    public double[]
    getMouseLocation(Point p)
    /*
     * Given a "pixel" location, find the latitude/longitude [degrees]
     */
    {
        return sunSphereData.mapToWorld(p.x - sphereBounds.x, p.y - sphereBounds.y);
    }
    public String
    getPixelTime()
    /*
     * Return the string that reports the time required to
     * draw this image.  Always return the time in microseconds
     * per pixel.
     */
    {
        double pixelCount = sphereBounds.width * sphereBounds.height;
        // Milliseconds times 1000 gives microseconds. Example: 30 ms over 100x100 pixels is 30000
        // / 10000 = 3 per pixel.
        double delta = ((double) repaintDuration * 1000L);
        try {
            delta /= pixelCount;
        }
        catch (ArithmeticException ae) {
            delta = 0; //Hardly possible.
        }
        return Utility.format(repaintDuration, 4) + " msec. update, " + Utility.format(delta) + " \u00B5" + "/pixel";
    }
    public Dimension
    getMinimumSize()
    /*
     * Return the minimum size of the drawing canvas.
     *
     * @return  the minimum usable size of the globe.
     */
    {
        return new Dimension(minimumDiameter, minimumDiameter);
    }
    public Dimension
    getPreferredSize()
    /**
     * Return the preferred size of the component. We use the
     * smaller image dimension, or a default if there is no image size.
     * @return the size of the component
     */
    {
        // Square of the smaller image side, or 72 when either side is zero or negative.
        int preferred = Math.min(imageWidth, imageHeight);
        if (preferred <= 0) {
            preferred = preferredDiameter;
        }
        return new Dimension(preferred, preferred);
    }
} // SunSphereCanvas
