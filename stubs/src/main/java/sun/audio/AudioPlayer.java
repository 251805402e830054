/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: plays streams of this
 * package on the default audio output through javax.sound.sampled. Where the JDK finds no audio
 * output, start() says so on standard error and plays nothing.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {
    public static final AudioPlayer player = new AudioPlayer();

    /** The line each playing stream writes to. */
    private final Hashtable<InputStream, SourceDataLine> lines = new Hashtable<>();

    private AudioPlayer() {
    }

    /**
     * Plays an AudioStream to its end, or a ContinuousAudioDataStream until stop().
     */
    public synchronized void start(final InputStream in) {
        final AudioFormat format;
        if (in instanceof AudioStream) {
            format = ((AudioStream) in).getFormat();
        } else if (in instanceof ContinuousAudioDataStream) {
            format = ((ContinuousAudioDataStream) in).data.format;
        } else {
            System.err.println("sun.audio stand-in: not an audio stream of this package: " + in);
            return;
        }
        final SourceDataLine line;
        try {
            line = AudioSystem.getSourceDataLine(format);
            line.open(format);
        } catch (LineUnavailableException | IllegalArgumentException e) {
            System.err.println("sun.audio stand-in: no audio output, nothing played: " + e.getMessage());
            return;
        }
        stop(in);
        lines.put(in, line);
        line.start();
        Thread writer = new Thread(() -> {
            // Whole frames only: a line refuses a part of one.
            byte[] buffer = new byte[Math.max(format.getFrameSize(), 1) * 1024];
            try {
                int count;
                while (lines.get(in) == line && (count = in.read(buffer, 0, buffer.length)) >= 0) {
                    line.write(buffer, 0, count);
                }
                line.drain();
            } catch (IOException e) {
                System.err.println("sun.audio stand-in: " + e);
            } finally {
                line.close();
                lines.remove(in, line);
            }
        }, "AudioPlayer");
        writer.setDaemon(true);
        writer.start();
    }

    /**
     * Ends the playing of a stream; its line stops at once.
     */
    public synchronized void stop(InputStream in) {
        SourceDataLine line = lines.remove(in);
        if (line != null) {
            // A closed line returns from a blocked write or drain, and the writer then ends.
            line.close();
        }
    }
}
