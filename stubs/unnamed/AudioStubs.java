// Stand-in for the media player library's audio processing types, used by SpeedPitchAudioProcessor;
// not the real library.
package unnamed;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
    AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException;
    boolean isActive();
    void queueInput(ByteBuffer inputBuffer);
    void queueEndOfStream();
    ByteBuffer getOutput();
    boolean isEnded();
    void flush();
    void reset();
}

final class AudioFormat {
    public static final AudioFormat NOT_SET = new AudioFormat(-1, -1, -1);
    public final int sampleRate, channelCount, encoding;

    AudioFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }

    @Override
    public String toString() {
        return "AudioFormat[sampleRate=" + sampleRate + ", channelCount=" + channelCount + ", encoding=" + encoding + "]";
    }
}

final class UnhandledAudioFormatException extends Exception {
    UnhandledAudioFormatException(String message, AudioFormat format) {
        super(message + " " + format);
    }
}

final class MathUtil {
    /** timestamp * multiplier / divisor without overflow. */
    static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
        return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier)).divide(BigInteger.valueOf(divisor)).longValue();
    }
}

/**
 * Interleaved 16-bit PCM resampler: changes speed (and the output rate) by linear interpolation.
 * Pitch is not applied on its own. Sizes are in bytes, the unit SpeedPitchAudioProcessor counts in.
 */
final class SonicStream {
    private final int channels;
    private final double step; // input frames per output frame
    private short[] in = new short[0], out = new short[0];
    private int inLen, outLen; // in shorts
    private double pos; // read position in input frames
    private boolean ended;

    /**
     * The pitch argument is ignored, and interpolating changes speed and pitch together: at speed
     * 2 with equal rates, step is 2, so frames 0, 2, 4 are kept and the sound is an octave higher.
     * The media library's Sonic instead changes speed while keeping pitch, and applies pitch as a
     * separate setting.
     */
    SonicStream(int sampleRate, int channelCount, float speed, float pitch, int outputSampleRate) {
        channels = channelCount;
        step = (double) speed * sampleRate / outputSampleRate;
    }

    void writeInput(ShortBuffer buffer) {
        int n = buffer.remaining();
        in = grow(in, inLen + n);
        buffer.get(in, inLen, n);
        inLen += n;
        process();
    }

    void signalEndOfInput() {
        ended = true;
        process();
    }

    void flushStream() {
        inLen = outLen = 0;
        pos = 0;
        ended = false;
    }

    /** Bytes of output waiting to be read. */
    int availableSamples() {
        return outLen * 2;
    }

    /** Bytes of input written but not yet resampled. */
    long getSamplesProcessed() {
        return inLen * 2L;
    }

    void readOutput(ShortBuffer buffer) {
        int n = Math.min(buffer.remaining(), outLen);
        buffer.put(out, 0, n);
        System.arraycopy(out, n, out, 0, outLen - n);
        outLen -= n;
    }

    private void process() {
        int frames = inLen / channels;
        while (pos + 1 < frames || (ended && pos < frames)) {
            int i = (int) pos;
            double f = pos - i;
            out = grow(out, outLen + channels);
            for (int c = 0; c < channels; c++) {
                int a = in[i * channels + c], b = i + 1 < frames ? in[(i + 1) * channels + c] : a;
                out[outLen++] = (short) Math.round(a + (b - a) * f);
            }
            pos += step;
        }
        int used = Math.min((int) pos, frames);
        System.arraycopy(in, used * channels, in, 0, inLen - used * channels);
        inLen -= used * channels;
        pos -= used;
    }

    private static short[] grow(short[] a, int n) {
        return a.length >= n ? a : Arrays.copyOf(a, Math.max(n, 2 * a.length));
    }
}
