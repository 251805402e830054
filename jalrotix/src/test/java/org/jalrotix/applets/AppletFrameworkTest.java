/*
 * Tests that AppletFramework, when it hosts a plain Applet in a window, serves the applet's
 * parameters, its AppletContext, images and audio clips. Each test calls host, which keeps the
 * framework in frame so that close can dispose of it afterwards. The audio test names Output as
 * the provider of the default SourceDataLine. Output's proxy lines record how many bytes reach
 * each line and whether the line was closed. ended and waitUntil poll that record from the test
 * thread until playback has done what is expected.
 */
package org.jalrotix.applets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppletFrameworkTest {
    private AppletFramework frame;

    /**
     * Every test must call this before it ends, because close disposes frame and would fail on
     * null otherwise. The window is titled "Test" and is 200 by 100.
     */
    private Applet host(String[] argv, String[] defaults) {
        Applet applet = new Applet();
        frame = new AppletFramework(applet, "Test", 200, 100, argv, defaults);
        return applet;
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    /**
     * "Name=given" replaces the default "name=default" even though the case differs, and "NAME"
     * finds it. "a=b=c" splits at its first '=', which gives "b=c". The bare "gone" removes the
     * default gone=x. "kept" is not in argv, so its default stays and "Kept" finds it.
     */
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
        // The status is read from the last Label among the frame's components.
        Label status = null;
        for (Component component : frame.getComponents()) {
            if (component instanceof Label) {
                status = (Label) component;
            }
        }
        assertEquals("counting", status.getText());

        AppletContext context = applet.getAppletContext();
        // The name is set after the framework is built, so getApplet finds the applet by its
        // current name.
        applet.setName("clock");
        assertSame(applet, context.getApplet("clock"));
        assertNull(context.getApplet("other"));

        InputStream stream = new ByteArrayInputStream(new byte[1]);
        context.setStream("s", stream);
        assertSame(stream, context.getStream("s"));
        assertEquals("s", context.getStreamKeys().next());
        // Setting a null stream removes the key, so afterwards no keys remain.
        context.setStream("s", null);
        assertNull(context.getStream("s"));
        assertFalse(context.getStreamKeys().hasNext());
    }

    @Test
    void imagesLoadRelativeToTheCurrentDirectory() throws Exception {
        // The 7 by 5 PNG is written under target, relative to the working directory that the code
        // base points at.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File("target/picture.png"));
        Applet applet = host(new String[0], null);
        Image image = applet.getImage(applet.getCodeBase(), "target/picture.png");
        MediaTracker tracker = new MediaTracker(applet);
        tracker.addImage(image, 0);
        tracker.waitForAll();
        assertFalse(tracker.isErrorAny());
        assertEquals(7, image.getWidth(null));
        // The document base is the working directory itself, as a file URL.
        assertEquals(new File("").getAbsoluteFile().toURI().toURL(), applet.getDocumentBase());
    }

    @Test
    void aClipPlaysAgainFromItsStartAndALoopReplacesTheLastOne() throws Exception {
        // 800 bytes of sound: 400 frames of 16-bit mono.
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 400),
            AudioFileFormat.Type.WAVE, new File("target/clip.wav"));
        // Output is named as the provider for the default SourceDataLine, so every line the clip
        // opens is counted. The property is cleared in finally so that it does not leak into other
        // tests.
        System.setProperty("javax.sound.sampled.SourceDataLine", Output.class.getName());
        try {
            Applet applet = host(new String[0], null);
            AudioClip clip = applet.getAudioClip(applet.getCodeBase(), "target/clip.wav");
            clip.play();
            // Each play takes a new line, and ended(1) waits until that line has been closed.
            waitUntil(() -> ended(1));
            clip.play();
            waitUntil(() -> ended(2));
            // Both plays wrote all 800 bytes, so the second play started again from the beginning
            // rather than from where the first one ended.
            assertEquals(800, Output.lines.get(0).bytes);
            assertEquals(800, Output.lines.get(1).bytes);

            clip.loop();
            clip.loop();
            // The second loop has sound; after stop() no line plays on.
            waitUntil(() -> Output.lines.size() == 4 && Output.lines.get(3).bytes > 0);
            clip.stop();
            // ended(4) holds only if stop also closed the looping line.
            waitUntil(() -> ended(4));
        } finally {
            System.clearProperty("javax.sound.sampled.SourceDataLine");
        }
    }

    /** True when the output has had this many lines and all of them are closed. */
    private static boolean ended(int count) {
        return Output.lines.size() == count && Output.lines.stream().allMatch(line -> line.closed);
    }

    /**
     * Polls up to 200 times at 25 ms intervals, about 5 seconds in all. It then asserts once more,
     * so a failure reports how many lines were seen.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 200 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean(), Output.lines.size() + " lines");
    }

    /** A sound output for the tests: each line it gives counts what is written to it. */
    public static class Output extends MixerProvider {
        /**
         * Lines are added while the test thread reads the list, which a copy-on-write list allows
         * without locking.
         */
        static final List<Played> lines = new CopyOnWriteArrayList<>();
        /**
         * An anonymous subclass is used because Mixer.Info's constructor is protected.
         */
        private static final Mixer.Info INFO = new Mixer.Info("counting", "tests", "counts bytes", "1") { };

        /**
         * The fields are volatile so that the polling test thread sees the writes made from the
         * audio calls.
         */
        static class Played {
            volatile int bytes;
            volatile boolean closed;
        }

        public Mixer.Info[] getMixerInfo() {
            return new Mixer.Info[] {INFO};
        }

        /**
         * Returns a new proxy mixer whatever info is asked for. The mixer supports only
         * SourceDataLine, reports no line limit, and hands out a fresh counted line for each
         * getLine.
         */
        public Mixer getMixer(Mixer.Info info) {
            return proxy(Mixer.class, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "isLineSupported": return ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
                    case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
                    case "getMixerInfo": return INFO;
                    case "getLine": return line();
                    default: return object(proxy, method.getName(), args);
                }
            });
        }

        /**
         * The Played record is registered before the line is returned, so the size of lines equals
         * the number of lines requested.
         */
        private static SourceDataLine line() {
            Played played = new Played();
            lines.add(played);
            return proxy(SourceDataLine.class, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "write":
                        // As a real line does, it takes its time.
                        Thread.sleep(1);
                        // args[2] is the length given to write(byte[], int, int), and returning it
                        // reports that every byte was taken.
                        played.bytes += (Integer) args[2];
                        return args[2];
                    case "close":
                        played.closed = true;
                        return null;
                    default: return object(proxy, method.getName(), args);
                }
            });
        }

        /**
         * equals and hashCode go by proxy identity. Every other method not handled by the callers
         * returns null.
         */
        private static Object object(Object proxy, String name, Object[] args) {
            switch (name) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "counting line";
                default: return null;
            }
        }

        /**
         * Builds a dynamic proxy that implements only the given interface, defined in the test's
         * class loader.
         */
        private static <T> T proxy(Class<T> type, InvocationHandler handler) {
            return type.cast(Proxy.newProxyInstance(Output.class.getClassLoader(), new Class<?>[] {type}, handler));
        }
    }
}
