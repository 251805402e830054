/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: the samples of an AudioData
 * over and over, without end.
 */
package sun.audio;

import java.io.InputStream;

public class ContinuousAudioDataStream extends InputStream {
    final AudioData data;
    private int position = 0;

    public ContinuousAudioDataStream(AudioData data) {
        this.data = data;
    }

    public int read() {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
    }

    public synchronized int read(byte[] buffer, int offset, int length) {
        byte[] samples = data.samples;
        if (samples.length == 0) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            buffer[offset + i] = samples[position];
            position = (position + 1) % samples.length;
        }
        return length;
    }
}
