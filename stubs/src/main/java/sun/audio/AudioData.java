/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: all the samples of a clip,
 * with their format.
 */
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData {
    final AudioFormat format;
    final byte[] samples;

    AudioData(AudioFormat format, byte[] samples) {
        this.format = format;
        this.samples = samples;
    }
}
