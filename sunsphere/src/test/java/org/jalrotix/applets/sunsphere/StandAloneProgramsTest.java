/*
 * Runs the main methods of DateEntryPanel and GraphicsButton and finds each resulting window by
 * its title. The tests then drive the component inside and check what the program shows or prints.
 * Each test must set frame, which close then disposes.
 */
package org.jalrotix.applets.sunsphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StandAloneProgramsTest {
    private Frame frame;

    /**
     * Returns the first showing frame whose title matches exactly, and fails the test if there is
     * none.
     */
    private Frame shown(String title) {
        for (Frame candidate : Frame.getFrames()) {
            if (candidate.isShowing() && title.equals(candidate.getTitle())) {
                return candidate;
            }
        }
        throw new AssertionError("no frame " + title);
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    @Test
    void dateEntryPanelMainEchoesTheChosenDate() throws Exception {
        DateEntryPanel.main(new String[0]);
        frame = shown("DateEntryPanel test");
        DateEntryPanel panel = SunSphereTest.find(frame, DateEntryPanel.class);
        EventQueue.invokeAndWait(() -> {
            panel.dayChoice.select(0);
            // In AWT, select() alone does not fire an item event, so the event is dispatched by
            // hand on the event thread.
            panel.dayChoice.dispatchEvent(new ItemEvent(panel.dayChoice, ItemEvent.ITEM_STATE_CHANGED, "1", ItemEvent.SELECTED));
        });
        // The label must show the panel's chosen date, in the form that Date.toString gives.
        assertEquals(panel.getDate().toString(), SunSphereTest.find(frame, Label.class).getText());
    }

    @Test
    void graphicsButtonMainAnnouncesAClick() throws Exception {
        // Standard output is captured with autoflush on and restored in finally, even if the click
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GraphicsButton.main(new String[0]);
            frame = shown("Graphics Button Test");
            // The click lands at (6, 6), inside the button.
            SunSphereTest.click(SunSphereTest.find(frame, GraphicsButton.class), 6, 6);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Graphics button clicked."), printed.toString());
    }
}
