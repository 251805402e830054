package org.jalrotix.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppletFrameworkTest {
    private AppletFramework frame;

    private Applet host(String[] argv, String[] defaults) {
        Applet applet = new Applet();
        frame = new AppletFramework(applet, "Test", 200, 100, argv, defaults);
        return applet;
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    @Test
    void applicationParametersReplaceAndRemoveDefaults() {
        Applet applet = host(
            new String[] {"Name=given", "a=b=c", "gone"},
            new String[] {"name=default", "gone=x", "kept=y"});
        assertEquals("given", applet.getParameter("NAME"));
        assertEquals("b=c", applet.getParameter("a"));
        assertNull(applet.getParameter("gone"));
        assertEquals("y", applet.getParameter("Kept"));
    }

    @Test
    void contextShowsStatusFindsAppletsAndKeepsStreams() throws Exception {
        Applet applet = host(new String[0], null);
        applet.showStatus("counting");
        Label status = null;
        for (Component component : frame.getComponents()) {
            if (component instanceof Label) {
                status = (Label) component;
            }
        }
        assertEquals("counting", status.getText());

        AppletContext context = applet.getAppletContext();
        applet.setName("clock");
        assertSame(applet, context.getApplet("clock"));
        assertNull(context.getApplet("other"));

        InputStream stream = new ByteArrayInputStream(new byte[1]);
        context.setStream("s", stream);
        assertSame(stream, context.getStream("s"));
        assertEquals("s", context.getStreamKeys().next());
        context.setStream("s", null);
        assertNull(context.getStream("s"));
        assertFalse(context.getStreamKeys().hasNext());
    }

    @Test
    void imagesLoadRelativeToTheCurrentDirectory() throws Exception {
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File("target/picture.png"));
        Applet applet = host(new String[0], null);
        Image image = applet.getImage(applet.getCodeBase(), "target/picture.png");
        MediaTracker tracker = new MediaTracker(applet);
        tracker.addImage(image, 0);
        tracker.waitForAll();
        assertFalse(tracker.isErrorAny());
        assertEquals(7, image.getWidth(null));
        assertEquals(new File("").getAbsoluteFile().toURI().toURL(), applet.getDocumentBase());
    }
}
