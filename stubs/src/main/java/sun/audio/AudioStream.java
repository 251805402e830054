/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: an audio clip (.au or .wav)
 * read through javax.sound.sampled, with its samples as PCM.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends InputStream {
    private final AudioInputStream in;

    public AudioStream(InputStream in) throws IOException {
        try {
            // The header is read through a buffered stream, which can be reset after it. .au clips
            // are mostly u-law, and output lines take PCM.
            this.in = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED,
                    AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
        } catch (UnsupportedAudioFileException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    AudioFormat getFormat() {
        return in.getFormat();
    }

    /**
     * Reads the rest of the clip.
     */
    public AudioData getData() throws IOException {
        return new AudioData(in.getFormat(), in.readAllBytes());
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    public void close() throws IOException {
        in.close();
    }
}
