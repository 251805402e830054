/*
 * Hosts SunSphere in an AppletFramework window with applet parameters given as name=value strings,
 * then drives it with synthetic mouse events and checks its getters, its thread and the pixels it
 * renders. find, click and mouse are shared with the options dialog test: find locates a component
 * by type, and click and mouse deliver events on the event thread one at a time. Each test calls
 * host first, and close stops the applet and disposes its frame afterwards; a test that hosts more
 * than once calls close in between, so each frame and thread is ended.
 */
package org.jalrotix.applets.sunsphere;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.time.Instant;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.jalrotix.applets.AppletFramework;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SunSphereTest {
    private AppletFramework frame;
    private SunSphere sunSphere;

    /** Hosts a SunSphere as SunSphere.main does, with the placeholder map in the code base. */
    private SunSphere host(String... argv) throws Exception {
        sunSphere = new SunSphere();
        frame = new AppletFramework(sunSphere, SunSphereConfig.appletName, 300, 420, argv);
        // waitForIdle returns once the event queue is drained, so init and start have run before
        // the test reads the applet.
        new Robot().waitForIdle();
        return sunSphere;
    }

    @AfterEach
    void close() {
        // Stops the applet before its frame is disposed, so the applet's thread is not left
        // running past the frame.
        sunSphere.stop();
        frame.dispose();
    }

    /**
     * Depth-first search in component order: each component is tested before its children, so the
     * first match met wins, and null comes back when the tree holds none.
     */
    static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses and releases the mouse on a component, as a user's click does. */
    static void click(Component component, int x, int y) throws Exception {
        // Each event goes through invokeAndWait, so it is handled before the next is sent, in the
        // order a real click produces.
        mouse(component, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(component, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(component, MouseEvent.MOUSE_CLICKED, x, y);
    }

    static void mouse(Component component, int id, int x, int y) throws Exception {
        // Only a drag carries the button-1 down mask, because the button is held while dragging;
        // every event has a click count of 1 and is not a popup trigger.
        EventQueue.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(
            component, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
            x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private static double degrees(double angle) {
        // The same folding as in the dialog test: 400 becomes MOD(580, 360) = 220, minus 180 = 40.
        return Utility.MOD(angle + 180.0, 360.0) - 180.0;
    }

    @Test
    void initTakesTheLocationAndTheButtonsTurnAndSpinTheGlobe() throws Exception {
        // With longitudedelta 10 and latitudeincrement 5, each east or west click moves the
        // longitude by 10 and each north or south click moves the latitude by 5: -75 goes to -65
        // and back, and 40 goes to 45 and back.
        host("latitude=40", "longitude=-75", "longitudedelta=10", "latitudeincrement=5");
        assertEquals(40.0, degrees(sunSphere.getLatitude()), 1e-9);
        assertEquals(-75.0, sunSphere.getLongitude(), 1e-9);

        click(find(sunSphere, SunSphereEastButton.class), 13, 10);
        assertEquals(-65.0, sunSphere.getLongitude(), 1e-9);
        click(find(sunSphere, SunSphereWestButton.class), 13, 10);
        assertEquals(-75.0, sunSphere.getLongitude(), 1e-9);
        click(find(sunSphere, SunSphereNorthButton.class), 13, 10);
        assertEquals(45.0, degrees(sunSphere.getLatitude()), 1e-9);
        click(find(sunSphere, SunSphereSouthButton.class), 13, 10);
        assertEquals(40.0, degrees(sunSphere.getLatitude()), 1e-9);

        assertFalse(sunSphere.isSpinning());
        // The spin button toggles: one click starts spinning and the next stops it.
        click(find(sunSphere, SunSphereSpinButton.class), 13, 10);
        assertTrue(sunSphere.isSpinning());
        click(find(sunSphere, SunSphereSpinButton.class), 13, 10);
        assertFalse(sunSphere.isSpinning());
    }

    @Test
    void clickingTheGlobeCentresThePointAndDraggingTurnsIt() throws Exception {
        host("latitude=0", "longitude=0");
        SunSphereCanvas canvas = find(sunSphere, SunSphereCanvas.class);
        // The globe's square has the canvas's shorter side and is centred in the canvas. radius
        // uses integer division, so points can be up to a pixel off, which the 1-degree tolerances
        // absorb.
        int size = Math.min(canvas.getWidth(), canvas.getHeight());
        int centreX = canvas.getWidth() / 2;
        int centreY = canvas.getHeight() / 2;
        Rectangle sphere = new Rectangle(centreX - size / 2, centreY - size / 2, size, size);
        int radius = size / 2;

        assertArrayEquals(new double[] {0, 0}, canvas.getMouseLocation(new Point(sphere.x + radius, sphere.y + radius)));
        // The corner of the square lies outside the circle, so it has no map location.
        assertThrows(IllegalArgumentException.class, () -> canvas.getMouseLocation(new Point(sphere.x, sphere.y)));

        // Half a radius east of the centre lies 30 degrees east.
        click(canvas, sphere.x + radius + radius / 2, sphere.y + radius);
        assertEquals(30.0, sunSphere.getLongitude(), 1.0);

        // Dragging the surface east by as much turns the globe back.
        mouse(canvas, MouseEvent.MOUSE_PRESSED, sphere.x + radius, sphere.y + radius);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, sphere.x + radius + radius / 2, sphere.y + radius);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, sphere.x + radius + radius / 2, sphere.y + radius);
        // The drag brings the surface point back under the starting spot, returning the longitude
        // to 0, and the drag does not set the globe spinning.
        assertEquals(0.0, sunSphere.getLongitude(), 1.0);
        assertFalse(sunSphere.isSpinning());

        // A press outside the globe grabs nothing: dragging over the globe leaves it as it is.
        mouse(canvas, MouseEvent.MOUSE_PRESSED, sphere.x, sphere.y);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, sphere.x + radius, sphere.y + radius);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, sphere.x + radius + radius / 2, sphere.y + radius);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, sphere.x + radius + radius / 2, sphere.y + radius);
        assertEquals(0.0, sunSphere.getLongitude(), 1.0);
    }

    /** The threads in SunSphere.run. */
    private static Set<Thread> runThreads() {
        // Any live thread whose stack holds a frame of SunSphere.run is counted, whichever applet
        // instance it serves.
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(SunSphere.class.getName()) && frame.getMethodName().equals("run")) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }

    @Test
    void aStartRightAfterAStopEndsTheOldThread() throws Exception {
        // Threads already inside run from earlier tests are left out, so only the thread started
        // by this host remains.
        Set<Thread> others = runThreads();
        host("autostart=true", "spininterval=20");
        Set<Thread> old = runThreads();
        old.removeAll(others);
        assertEquals(1, old.size());
        sunSphere.stop();
        sunSphere.start();
        // The old thread wakes from its sleep within the spin interval.
        Thread.sleep(300);
        assertFalse(old.iterator().next().isAlive(), "the old thread spins on beside the new one");
    }

    @Test
    void theCentrePixelShowsWhatItsNeighboursShow() throws Exception {
        host("latitude=40", "longitude=-75");
        sunSphere.setSystemDateUsed(false);
        // Midnight in Philadelphia, in the southern summer.
        sunSphere.setDate(Date.from(Instant.parse("2026-12-17T05:00:00Z")));
        // Half a second gives the applet time to redraw for the new date.
        Thread.sleep(500);
        SunSphereData data = find(sunSphere, SunSphereCanvas.class).sunSphereData;
        // At 40 the view is north of the equator; at 120 it is past the pole, and its centre is
        // 60 N on the other side of the globe, at noon.
        for (double latitude : new double[] {40, 120}) {
            sunSphere.setLatitude(latitude);
            // Waits for the redraw that follows setLatitude before the pixels are read.
            new Robot().waitForIdle();
            int[] pixels = data.spherePixels;
            // The pixel array is row-major with sphereDiameter pixels to a row, so row
            // sphereRadius, column sphereRadius is the centre; ±1 and ±sphereDiameter are the
            // pixels left, right, above and below it.
            int centre = data.sphereRadius * data.sphereDiameter + data.sphereRadius;
            for (int neighbour : new int[] {-1, 1, -data.sphereDiameter, data.sphereDiameter}) {
                assertEquals(pixels[centre + neighbour], pixels[centre], "latitude " + latitude);
            }
        }
    }

    @Test
    void aSimulatedDateWaitsForItsInterval() throws Exception {
        host();
        sunSphere.setSystemDateUsed(false);
        // A one-second quantum, so any update the thread makes during the wait below would show in
        // the date.
        sunSphere.setDateUpdateQuantum(1000L);
        Thread.sleep(200);
        sunSphere.setDate(new Date(1000000000000L));
        Thread.sleep(500);
        // The interval is a minute: in half a second the thread does not move the date on.
        assertEquals(new Date(1000000000000L), sunSphere.getDate());
    }

    @Test
    void colourParametersAndTheTimeZoneLongitude() throws Exception {
        // The default background, kept for comparison with a parameter that does not parse.
        Color background = host().getBackground();
        close();
        // #zz0000 is not a valid colour, so the background stays at the default.
        assertEquals(background, host("bgcolor=#zz0000").getBackground());
        close();
        host("bgcolor=#000000");
        assertEquals(Color.black, sunSphere.getBackground());
        // A black background brings a white foreground with it.
        assertEquals(Color.white, sunSphere.getForeground());
        close();

        TimeZone zone = TimeZone.getDefault();
        // The zone is set before host so the applet reads it when it starts; finally puts the old
        // default back even if the check fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // UTC+5:30 is 82.5 degrees east.
            assertEquals(82.5, host().getLongitude(), 1e-9);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
