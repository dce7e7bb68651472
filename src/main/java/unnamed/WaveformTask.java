/*
 * Turns an audio file into waveform bar heights off the UI thread: run decodes the first track to
 * 16-bit PCM with MediaExtractor and MediaCodec, reduces it to the requested number of peaks, and
 * answers the MethodResult on the UI thread. Any failure gives a null success rather than an
 * error, so exactly one reply is sent.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.jackgeek.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public final class WaveformTask implements Runnable {
    private final String path;
    private final int bars;
    private final MainActivity activity;
    private final MethodResult result;

    public WaveformTask(final String path, final int bars, final MainActivity activity, final MethodResult result) {
        this.path = path;
        this.bars = bars;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        List<Double> peaks = null;
        try {
            peaks = peaks(decode());
        }
        catch (final Throwable e) {
        }

        final List<Double> answer = peaks;
        this.activity.runOnUiThread(() -> this.result.success(answer));
    }

    // The file's first track as 16-bit PCM samples.
    private ShortBuffer decode() throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(this.path);
            MediaFormat format = extractor.getTrackFormat(0);
            extractor.selectTrack(0);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Input and output alternate in one loop; it ends only when an output buffer carries
            // the end-of-stream flag.
            while (true) {
                if (!inputDone) {
                    int input = codec.dequeueInputBuffer(10000);
                    if (input >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(input), 0);
                        // A negative size means no samples are left: an empty buffer flagged end
                        // of stream is queued and input stops.
                        inputDone = size < 0;
                        codec.queueInputBuffer(input, 0, inputDone ? 0 : size, inputDone ? 0 : extractor.getSampleTime(), inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }

                // Negative codes such as try-again are skipped; the 10000 timeouts are
                // microseconds.
                int output = codec.dequeueOutputBuffer(info, 10000);
                if (output >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(output);
                    byte[] bytes = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(bytes);
                    pcm.write(bytes);
                    codec.releaseOutputBuffer(output, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }

            // Read as little-endian shorts; e.g. bytes 00 C0 become -16384.
            return ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        }
        finally {
            if (codec != null) {
                codec.release();
            }

            extractor.release();
        }
    }

    // Each bar is the peak amplitude of its equal part of the samples, scaled to 0..1.
    private List<Double> peaks(final ShortBuffer samples) {
        int count = samples.remaining();
        // Zero bars give an empty list; a negative count throws here and run answers null.
        List<Double> peaks = new ArrayList<>(this.bars);
        for (int bar = 0; bar < this.bars; bar++) {
            int peak = 0;
            // Bar b spans samples b*count/bars up to (b+1)*count/bars, in long to avoid overflow;
            // count 4 and bars 2 give samples 0-1 and 2-3.
            for (int i = (int) ((long) bar * count / this.bars); i < (long) (bar + 1) * count / this.bars; i++) {
                peak = Math.max(peak, Math.abs(samples.get(i)));
            }

            // Peaks 16384 and 8192 give 0.5 and 0.25; -32768 widened to int gives 1.0.
            peaks.add(peak / 32768.0);
        }

        return peaks;
    }
}
