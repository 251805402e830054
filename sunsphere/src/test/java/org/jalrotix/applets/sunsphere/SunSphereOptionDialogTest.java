/*
 * Drives the options dialog of a hosted SunSphere the way a user would: the info button opens it,
 * fields are filled on the event thread, and OK is delivered as a dispatched ActionEvent, after
 * which the applet's getters are checked. Each test starts from the same state set in host: New
 * York as the default zone, a location of 30 S 75 W, the clock thread stopped and a fixed
 * simulated date. Two tests build LatitudeField and DateEntryPanel on their own to check rounding,
 * sign and day clamping. Modal alerts are found by polling Window.getWindows, so calls that could
 * open one are posted with invokeLater rather than invokeAndWait.
 */
package org.jalrotix.applets.sunsphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.jalrotix.applets.AppletFramework;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SunSphereOptionDialogTest {
    /** 20:30:15 on 17 December in New York, when UTC already has the 18th. */
    private static final long EVENING = Instant.parse("2026-12-18T01:30:15.250Z").toEpochMilli();

    /**
     * Read when JUnit creates the test instance, before host changes the default, so close can
     * restore the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AppletFramework frame;
    private SunSphere sunSphere;

    @BeforeEach
    void host() throws Exception {
        // Set before the applet is built. With New York as the default, the evening instant falls
        // on a different day locally than in UTC, so the day check in the first test can tell the
        // two calendars apart.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        sunSphere = new SunSphere();
        frame = new AppletFramework(sunSphere, SunSphereConfig.appletName, 300, 420,
            new String[] {"latitude=-30", "longitude=-75"});
        // waitForIdle lets the frame's init and start events finish before the thread is stopped.
        new Robot().waitForIdle();
        // The clock thread would move a simulated date on.
        sunSphere.stop();
        // Turned off so the date set next is the one the applet keeps; the first test checks that
        // it is still off after OK.
        sunSphere.setSystemDateUsed(false);
        sunSphere.setDate(new Date(EVENING));
    }

    @AfterEach
    void close() {
        // Disposes every window, including dialogs and alerts a test left open, so showing cannot
        // find one of them in the next test.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        // Static, and so shared by every SunSphere; reset so later tests start with it off.
        SunSphere.logErrors = false;
        TimeZone.setDefault(zone);
    }

    /** Opens the dialog with the info button, as a user does. */
    private SunSphereOptionDialog open() throws Exception {
        // The click at (10, 10) lands inside the info button; find and click are the helpers in
        // SunSphereTest.
        SunSphereTest.click(SunSphereTest.find(sunSphere, SunSphereInfoButton.class), 10, 10);
        // The dialog may become visible only after the click's events are handled, so it is polled
        // for.
        return (SunSphereOptionDialog) showing(SunSphereOptionDialog.class);
    }

    /**
     * Polls every open window up to 100 times, 50 ms apart, about five seconds in all, and returns
     * the first visible instance of the type; failing that it throws an AssertionError naming the
     * type.
     */
    private static Window showing(Class<?> type) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    private static ActionEvent press(Button button) {
        // The command is the button's label, as a real press carries; dispatching the event runs
        // the button's action listeners.
        return new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel());
    }

    private static void select(Choice choice, String item) throws Exception {
        // Choice.select does not itself fire item events, so one is dispatched by hand; doing both
        // in one event-thread task keeps the selection and the listener's view of it together.
        EventQueue.invokeAndWait(() -> {
            choice.select(item);
            choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }

    private static double degrees(double angle) {
        // Folds an angle into the range from -180 up to 180: for 330, MOD(510, 360) is 150, and
        // 150 - 180 gives -30. Latitudes are checked through it because the applet may keep them
        // past a half turn.
        return Utility.MOD(angle + 180.0, 360.0) - 180.0;
    }

    @Test
    void okWithoutEditsKeepsTheLocationAndTheDate() throws Exception {
        SunSphereOptionDialog dialog = open();
        // The day menu shows 18, the UTC day, although in New York the evening is still the 17th.
        assertEquals("18", dialog.dateEntryPanel.dayChoice.getSelectedItem());
        EventQueue.invokeAndWait(() -> dialog.okButton.dispatchEvent(press(dialog.okButton)));
        assertFalse(dialog.isShowing());
        assertEquals(-30.0, degrees(sunSphere.getLatitude()), 1e-9);
        assertEquals(-75.0, sunSphere.getLongitude(), 1e-9);
        // Compared in whole seconds: the time fields hold seconds, so the 250 ms of the evening
        // instant are not expected back.
        assertEquals(EVENING / 1000, sunSphere.getDate().getTime() / 1000);
        assertFalse(sunSphere.isSystemDateUsed());
    }

    @Test
    void okAppliesNewEntries() throws Exception {
        SunSphereOptionDialog dialog = open();
        EventQueue.invokeAndWait(() -> {
            dialog.latitudeField.degreeField.setText("12");
            dialog.latitudeField.minuteField.setText("30");
            // 12 degrees 30 minutes with North checked gives the 12.5 checked below.
            dialog.latitudeField.northEastCheck.setState(true);
            dialog.longitudeField.degreeField.setText("100");
            dialog.latitudeButtonField.setText("7");
            dialog.longitudeButtonField.setText("8");
            dialog.spinIntervalField.setText("25");
            dialog.latitudeSpinField.setText("0.5");
            dialog.longitudeSpinField.setText("2");
            dialog.latitudeGrabCheckbox.setState(true);
            dialog.showPerformanceCheckbox.setState(true);
            dialog.logErrorsCheckbox.setState(true);
            dialog.timeEntryPanel.hourField.setText("6");
            dialog.timeEntryPanel.minuteField.setText("7");
            dialog.timeEntryPanel.secondField.setText("8");
            dialog.dateUpdateQuantum.dayField.setText("1");
            dialog.dateUpdateInterval.minuteField.setText("0");
            dialog.dateUpdateInterval.secondField.setText("5");
        });
        select(dialog.dateEntryPanel.yearChoice, "2030");
        // Item 5 of the month menu, which is June in the expected instant; the year and day are
        // picked by their labels.
        select(dialog.dateEntryPanel.monthChoice, dialog.dateEntryPanel.monthChoice.getItem(5));
        select(dialog.dateEntryPanel.dayChoice, "15");
        EventQueue.invokeAndWait(() -> dialog.okButton.dispatchEvent(press(dialog.okButton)));

        assertEquals(12.5, degrees(sunSphere.getLatitude()), 1e-9);
        // The East box stayed unchecked for the -75 shown as 75: 100 is west.
        assertEquals(-100.0, sunSphere.getLongitude(), 1e-9);
        assertEquals(7.0, sunSphere.getLatitudeDelta(), 1e-9);
        assertEquals(8.0, sunSphere.getLongitudeDelta(), 1e-9);
        assertEquals(25, sunSphere.getSpinInterval());
        assertEquals(0.5, sunSphere.getLatitudeSpin(), 1e-9);
        assertEquals(2.0, sunSphere.getLongitudeSpin(), 1e-9);
        assertTrue(sunSphere.isLatitudeGrabOK());
        assertTrue(sunSphere.isGraphicsPerformance());
        assertTrue(sunSphere.isLogErrors());
        // The entered date and time come back as that instant in UTC, not in the New York default
        // zone.
        assertEquals(Instant.parse("2030-06-15T06:07:08Z").toEpochMilli(), sunSphere.getDate().getTime());
        // The quantum's day field adds 86400000 ms to the minute that its other fields still hold.
        assertEquals(86400000L + 60000L, sunSphere.getDateUpdateQuantum());
        // 0 minutes and 5 seconds give 5000 ms.
        assertEquals(5000L, sunSphere.getDateUpdateInterval());
    }

    @Test
    void aBadSpinIntervalLeavesTheAppletAndTheDialogOpen() throws Exception {
        SunSphereOptionDialog dialog = open();
        EventQueue.invokeAndWait(() -> {
            dialog.latitudeField.degreeField.setText("10");
            dialog.spinIntervalField.setText("fast");
        });
        // The alert is modal, so OK is pressed without waiting for it.
        EventQueue.invokeLater(() -> dialog.okButton.dispatchEvent(press(dialog.okButton)));
        // Polling from the test thread finds the alert while OK's handler is still blocked inside
        // it.
        AlertDialog alert = (AlertDialog) showing(AlertDialog.class);
        // Neither entry is applied while the spin interval is bad: the latitude keeps -30 although
        // its field says 10, and the interval keeps its earlier 10.
        assertEquals(-30.0, degrees(sunSphere.getLatitude()), 1e-9);
        assertEquals(10, sunSphere.getSpinInterval());
        // Closing the alert lets OK's handler return, and the options dialog stays open so the
        // entry can be corrected.
        EventQueue.invokeAndWait(() -> alert.okButton.dispatchEvent(press(alert.okButton)));
        assertFalse(alert.isShowing());
        assertTrue(dialog.isShowing());
    }

    @Test
    void degreeEntriesKeepTheirSignAndRoundToSeconds() {
        // The fields hold the magnitude and the checkbox holds the sign: -12.5 shows 12 and 30
        // with the North/East box unchecked.
        LatitudeField latitude = new LatitudeField(-12.5);
        assertEquals("12", latitude.degreeField.getText());
        assertEquals("30", latitude.minuteField.getText());
        assertFalse(latitude.northEastCheck.getState());
        assertEquals(-12.5, latitude.getValue(), 1e-9);
        // 330 degrees north is 30 degrees south.
        assertEquals(-30.0, new LatitudeField(330).getValue(), 1e-9);
        // 1.99999 degrees is 7199.964 seconds, which rounds to 7200, that is 2 degrees 0 minutes.
        latitude.setValue(1.99999);
        assertEquals("2", latitude.degreeField.getText());
        assertEquals("0", latitude.minuteField.getText());
        assertTrue(latitude.northEastCheck.getState());
        // A field that does not parse keeps the last value.
        latitude.secondField.setText("");
        // The last value is the unrounded 1.99999, not the 2 shown in the fields.
        assertEquals(1.99999, latitude.getValue(), 1e-9);
    }

    @Test
    void dateMenusHoldTodayAndClampTheDayToAShorterMonth() throws Exception {
        DateEntryPanel panel = new DateEntryPanel();
        // The item after the selected year is next year, so the menu holds the current year and at
        // least one year after it.
        assertEquals(String.valueOf(new Date().getYear() + 1900 + 1), panel.yearChoice.getItem(panel.yearChoice.getSelectedIndex() + 1));
        // Deprecated Date constructors count years from 1900 and months from 0, in the default
        // zone.
        panel.setDate(new Date(2028 - 1900, 0, 31));
        select(panel.monthChoice, panel.monthChoice.getItem(1));
        // Moving the 31st to month index 1 clamps it to 29, the last day of February in a leap
        // year, and the day menu shrinks to match.
        assertEquals(new Date(2028 - 1900, 1, 29), panel.getDate());
        assertEquals(29, panel.dayChoice.getItemCount());
        // A day that fits the new month is kept.
        panel.setDate(new Date(2028 - 1900, 0, 15));
        // Month index 3 has 30 days, so day 15 stays.
        select(panel.monthChoice, panel.monthChoice.getItem(3));
        assertEquals(new Date(2028 - 1900, 3, 15), panel.getDate());
        assertEquals("15", panel.dayChoice.getSelectedItem());
        // A date before the year menu still builds the panel, and keeps the date.
        assertEquals(new Date(0), new DateEntryPanel(new Date(0)).getDate());
    }

    @Test
    void typingTheLatitudeSpinWarnsOfASlowSpinWithoutAnAlert() throws Exception {
        SunSphereOptionDialog dialog = open();
        // The alert is modal, so the text is typed without waiting for it.
        for (String text : new String[] {"", "-", "-0.5"}) {
            EventQueue.invokeLater(() -> {
                dialog.latitudeSpinField.setText(text);
                // The TextEvent is dispatched so it reaches the field's text listeners as typing
                // would.
                dialog.latitudeSpinField.dispatchEvent(new TextEvent(dialog.latitudeSpinField, TextEvent.TEXT_VALUE_CHANGED));
            });
        }
        // Waits until the three posted tasks, and any events they cause, are handled before the
        // windows are checked.
        new Robot().waitForIdle();
        for (Window window : Window.getWindows()) {
            assertFalse(window instanceof AlertDialog && window.isShowing(), "an alert while typing");
        }
        // The warning label reports the slow spin instead of an alert.
        assertEquals("Non-zero latitude spins are slow", dialog.spinWarning.getText());
    }
}
