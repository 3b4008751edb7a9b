// Stand-in for the decoder's renderer (ExoPlayer's audio/video renderers, which Robolectric does not
// run): it fetches its connection's WAV or MP4 for real and reads the length from its header (an
// MP4's movie header box, mvhd), then plays
// nothing: while playing, its position advances on the main looper's clock (SystemClock), and it
// tells its listener, on the main looper, when it is ready, at the end, or that the fetch failed.
package uk.co.quarator.smpan;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.playback.ConnectionSelector;

/**
 * Unlike ExoPlayer, which probes many container formats and keeps a play request until it is
 * ready, only a WAV whose fmt chunk comes before its data chunk, or an MP4 whose first box is
 * ftyp, gives a length here, and play() does nothing until that length has arrived on the main
 * looper. A non-200 answer or a read error reaches the listener as onError. The position is the
 * main looper's uptime clock since play(), scaled by the rate and capped at the length.
 */
public final class PlainDecoder implements Decoder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::ended;
    private DecoderListener listener;
    private long durationMs = -1;
    private long positionMs;
    private long playingSince = -1;
    private float rate = 1f;
    private float volume = 1f;
    private boolean released;
    private boolean started;

    public PlainDecoder(String href) {
        new Thread(() -> {
            try {
                long duration = fetchDuration(href);
                main.post(() -> loaded(duration, null));
            } catch (IOException e) {
                main.post(() -> loaded(-1, new ConnectionSelector("Failed to load " + href, e)));
            }
        }, "PlainDecoder").start();
    }

    /** A WAV's data chunk's size over the format chunk's bytes a second; an MP4's movie length. */
    private static long fetchDuration(String href) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(href).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            DataInputStream in = new DataInputStream(connection.getInputStream());
            byte[] riff = new byte[12];
            in.readFully(riff);
            if (new String(riff, 4, 4, "US-ASCII").equals("ftyp")) {
                skip(in, bigEndian(riff, 0) - 12);
                return mp4Duration(in);
            }
            long byteRate = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = littleEndian(in, 4);
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    littleEndian(in, 8);
                    byteRate = littleEndian(in, 4);
                    skip(in, size - 12);
                } else if (chunk.equals("data")) {
                    if (byteRate == 0) {
                        throw new IOException("No format before the data");
                    }
                    return size * 1000 / byteRate;
                } else {
                    skip(in, size);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The movie header's duration over its timescale: boxes in order, into the movie box. */
    private static long mp4Duration(DataInputStream in) throws IOException {
        while (true) {
            long size = in.readInt() & 0xffffffffL;
            String box = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
            if (box.equals("moov")) {
                continue;
            }
            if (!box.equals("mvhd")) {
                skip(in, size - 8);
                continue;
            }
            boolean wide = in.readInt() >>> 24 == 1;
            skip(in, wide ? 16 : 8);
            long timescale = in.readInt() & 0xffffffffL;
            long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
            return duration * 1000 / timescale;
        }
    }

    private static long bigEndian(byte[] bytes, int at) {
        return (bytes[at] & 0xffL) << 24 | (bytes[at + 1] & 0xff) << 16 | (bytes[at + 2] & 0xff) << 8 | (bytes[at + 3] & 0xff);
    }

    private static long littleEndian(InputStream in, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Truncated WAV");
            }
            value |= (long) b << (8 * i);
        }
        return value;
    }

    private static void skip(DataInputStream in, long bytes) throws IOException {
        in.skipBytes((int) bytes);
    }

    private void loaded(long duration, ConnectionSelector error) {
        if (released || listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(error);
            return;
        }
        durationMs = duration;
        listener.onReady();
    }

    private long now() {
        return SystemClock.uptimeMillis();
    }

    private long position() {
        if (playingSince < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + (long) ((now() - playingSince) * rate));
    }

    private void ended() {
        positionMs = durationMs;
        playingSince = -1;
        if (listener != null) {
            listener.onEnded();
        }
    }

    @Override
    public void play() {
        if (playingSince >= 0 || durationMs < 0) {
            return;
        }
        playingSince = now();
        started = true;
        main.postDelayed(end, (long) ((durationMs - positionMs) / rate));
    }

    @Override
    public void pause() {
        positionMs = position();
        playingSince = -1;
        main.removeCallbacks(end);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        pause();
        released = true;
    }

    @Override
    public void seekTo(long milliseconds) {
        boolean playing = playingSince >= 0;
        pause();
        positionMs = Math.max(0, durationMs < 0 ? milliseconds : Math.min(milliseconds, durationMs));
        if (playing) {
            play();
        }
    }

    /** The volume is kept; the stand-in sounds nothing. */
    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setPlaybackRate(float rate) {
        boolean playing = playingSince >= 0;
        pause();
        this.rate = rate;
        if (playing) {
            play();
        }
    }

    @Override
    public DecoderProgress getMediaProgress() {
        return new DecoderProgress(0, position(), Math.max(durationMs, 0), durationMs > 0);
    }

    @Override
    public Object pendingEvent() {
        return null;
    }

    @Override
    public Object playbackState() {
        return started ? getMediaProgress() : null;
    }

    @Override
    public void setDecoderListener(DecoderListener listener) {
        this.listener = listener;
    }
}
