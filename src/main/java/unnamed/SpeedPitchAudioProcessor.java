/*
 * Changes the speed, pitch and sample rate of 16-bit PCM audio by passing samples through a
 * SonicStream. configure only records the pending input and output formats. flush makes those
 * formats active and then, when the processor is active, either builds a new SonicStream or
 * flushes the existing one. queueInput, getOutput and queueEndOfStream then move data through that
 * stream. inputBytes and outputBytes count traffic since the last flush, and scaleDuration uses
 * them to map a duration.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Objects;

public final class SpeedPitchAudioProcessor implements AudioProcessor {

    /**
     * 1 means unchanged; the setters mark configChanged only on an actual change, so flush
     * rebuilds the stream only then.
     */
    public float speed;
    public float pitch;
    /**
     * -1 means the output keeps the input sample rate.
     */
    public int outputSampleRate;
    public AudioFormat inputFormat;
    public AudioFormat outputFormat;
    /**
     * Formats in use since the last flush; inputFormat and outputFormat stay pending until flush
     * copies them here.
     */
    public AudioFormat activeInputFormat;
    public AudioFormat activeOutputFormat;

    /**
     * Both counters are reset by every flush and by reset.
     */
    public long inputBytes;
    public long outputBytes;
    public boolean ended;

    public SonicStream sonicStream;
    public ByteBuffer buffer;
    public ShortBuffer outputShortBuffer;
    public ByteBuffer outputBuffer;
    /**
     * Set by configure and by real speed or pitch changes; flush reads it to choose between a new
     * SonicStream and flushStream.
     */
    public boolean configChanged;

    public SpeedPitchAudioProcessor() {
        speed = 1f;
        pitch = 1f;
        inputFormat = AudioFormat.NOT_SET;
        outputFormat = AudioFormat.NOT_SET;
        activeInputFormat = AudioFormat.NOT_SET;
        activeOutputFormat = AudioFormat.NOT_SET;
        buffer = EMPTY_BUFFER;
        outputShortBuffer = buffer.asShortBuffer();
        outputBuffer = buffer;
        outputSampleRate = -1;
    }

    public void setSpeed(float speed) {
        if (this.speed != speed) {
            this.speed = speed;
            configChanged = true;
        }
    }

    public void setPitch(float pitch) {
        if (this.pitch != pitch) {
            this.pitch = pitch;
            configChanged = true;
        }
    }

    public long scaleDuration(long durationUs) {
        // Below 1024 output bytes the duration is scaled by speed alone, so speed 1.5 turns 1000
        // into 1500.
        if (outputBytes >= 1024) {
            long inputDurationUs = inputBytes;
            // The input count minus the stream's processed-sample count is scaled against
            // outputBytes; when the rates differ, each side is multiplied by the other format's
            // sample rate.
            long scaledInputDurationUs =
                    inputDurationUs - Objects.requireNonNull(sonicStream).getSamplesProcessed();
            return activeOutputFormat.sampleRate == activeInputFormat.sampleRate
                    ? MathUtil.scaleLargeTimestamp(durationUs, scaledInputDurationUs, outputBytes)
                    : MathUtil.scaleLargeTimestamp(
                    durationUs,
                    scaledInputDurationUs * activeOutputFormat.sampleRate,
                    outputBytes * activeInputFormat.sampleRate);
        } else {
            return (long) ((double) speed * durationUs); // Too little output yet; scale by the speed alone.
        }
    }

    @Override
    public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        // Only 16-bit PCM input is handled
        if (inputAudioFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(
                    "Unhandled input format:", inputAudioFormat);
        }
        // -1 keeps the input sample rate
        int outputSampleRateHz =
                outputSampleRate == -1
                        ? inputAudioFormat.sampleRate
                        : outputSampleRate;
        // Stored only as pending; the stream does not change until flush.
        inputFormat = inputAudioFormat;
        outputFormat =
                new AudioFormat(outputSampleRateHz, inputAudioFormat.channelCount, 2);
        configChanged = true;
        return outputFormat;
    }

    @Override
    public boolean isActive() {
        // Active once configured, when speed or pitch differs from 1 by at least 0.0001 or the
        // output rate differs from the input rate; speed 1.00005 alone leaves it inactive.
        return outputFormat.sampleRate != -1
                && (Math.abs(speed - 1f) >= 0.0001f
                || Math.abs(pitch - 1f) >= 0.0001f
                || outputFormat.sampleRate != inputFormat.sampleRate);
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // Empty input returns early and leaves the stream and the counters untouched.
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        // requireNonNull throws if input arrives before a flush has built a stream.
        SonicStream sonicStream = Objects.requireNonNull(this.sonicStream);
        ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
        // remaining() counts bytes, while shortBuffer views the same bytes as 16-bit samples.
        int inputSize = inputBuffer.remaining();
        inputBytes += inputSize;
        sonicStream.writeInput(shortBuffer);
        // Moves the position past everything written so the caller sees the buffer drained.
        inputBuffer.position(inputBuffer.position() + inputSize);
    }

    @Override
    public void queueEndOfStream() {
        // Ending is recorded even without a stream, so isEnded can then be true at once.
        if (sonicStream != null) {
            sonicStream.signalEndOfInput();
        }
        ended = true;
    }

    @Override
    public ByteBuffer getOutput() {
        if (sonicStream != null) {
            // availableSamples is used directly as both the needed capacity and the limit.
            int outputSize = sonicStream.availableSamples();
            if (outputSize > 0) {
                // A larger direct buffer is allocated only when the current one is too small;
                // otherwise the same buffer is cleared and reused.
                if (buffer.capacity() < outputSize) {
                    buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
                    outputShortBuffer = buffer.asShortBuffer();
                } else {
                    buffer.clear();
                    outputShortBuffer.clear();
                }
                sonicStream.readOutput(outputShortBuffer);
                outputBytes += outputSize;

                buffer.limit(outputSize);

                outputBuffer = buffer;
            }
        }
        ByteBuffer outputBuffer = this.outputBuffer;
        // The returned buffer is handed out once; a later call with no new output returns
        // EMPTY_BUFFER.
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream is queued and the stream has no output left.
        return ended && (sonicStream == null || sonicStream.availableSamples() == 0);
    }

    @Override
    public void flush() {
        // When inactive, the active formats and the stream are left as they were, but the counters
        // and the ended flag still reset.
        if (isActive()) {
            activeInputFormat = inputFormat;
            activeOutputFormat = outputFormat;
            if (configChanged) {
                sonicStream =
                        new SonicStream(
                                activeInputFormat.sampleRate,
                                activeInputFormat.channelCount,
                                speed,
                                pitch,
                                activeOutputFormat.sampleRate);
            } else if (sonicStream != null) {
                sonicStream.flushStream();
            }
        }
        outputBuffer = EMPTY_BUFFER;
        inputBytes = 0;
        outputBytes = 0;
        ended = false;
    }

    @Override
    public void reset() {
        speed = 1f;
        pitch = 1f;
        inputFormat = AudioFormat.NOT_SET;
        outputFormat = AudioFormat.NOT_SET;
        activeInputFormat = AudioFormat.NOT_SET;
        activeOutputFormat = AudioFormat.NOT_SET;
        buffer = EMPTY_BUFFER;
        outputShortBuffer = buffer.asShortBuffer();
        outputBuffer = buffer;
        outputSampleRate = -1;
        configChanged = false;
        sonicStream = null;
        inputBytes = 0;
        outputBytes = 0;
        ended = false;
    }
}
