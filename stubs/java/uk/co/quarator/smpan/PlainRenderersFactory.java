// Stand-in for ExoPlayer's audio and video renderers (MediaCodec and AudioTrack, which do not decode
// or sound under Robolectric: there its AudioTrack takes a whole file at once, so the media ends as
// it starts). The player's ExoPlayer keeps its other renderers (text, metadata); in place of the
// audio and video ones, a renderer that reads the samples of its stream as ExoPlayer's clock
// reaches them and draws and sounds nothing: it is ready once it has read a sample, ended once the
// clock passes its stream's last sample. With no renderer's clock, ExoPlayer's own (SystemClock's
// elapsed time) moves the position.
package uk.co.quarator.smpan;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public final class PlainRenderersFactory extends DefaultRenderersFactory {

    public PlainRenderersFactory(Context context) {
        super(context);
    }

    @Override
    protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, AudioSink audioSink, Handler eventHandler,
                                       AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
        out.add(new PlainRenderer(C.TRACK_TYPE_AUDIO));
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, Handler eventHandler,
                                       VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs,
                                       ArrayList<Renderer> out) {
        out.add(new PlainRenderer(C.TRACK_TYPE_VIDEO));
    }

    /** Reads its stream's samples up to the player's position; renders none of them. */
    static final class PlainRenderer extends BaseRenderer {

        private final FormatHolder formatHolder = new FormatHolder();
        private final DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        private boolean sampleRead;
        private boolean inputEnded;
        private long lastSampleUs;
        private long positionUs;

        PlainRenderer(int trackType) {
            super(trackType);
        }

        @Override
        public String getName() {
            return "PlainRenderer";
        }

        @Override
        public int supportsFormat(Format format) {
            return RendererCapabilities.create(MimeTypes.getTrackType(format.sampleMimeType) == getTrackType()
                    ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_TYPE);
        }

        @Override
        public void render(long positionUs, long elapsedRealtimeUs) {
            this.positionUs = positionUs;
            while (!inputEnded && (!sampleRead || lastSampleUs <= positionUs)) {
                buffer.clear();
                int result = readSource(formatHolder, buffer, 0);
                if (result == C.RESULT_NOTHING_READ) {
                    return;
                }
                if (result == C.RESULT_FORMAT_READ) {
                    continue;
                }
                if (buffer.isEndOfStream()) {
                    inputEnded = true;
                } else {
                    sampleRead = true;
                    lastSampleUs = buffer.timeUs;
                }
            }
        }

        @Override
        protected void onPositionReset(long positionUs, boolean joining) {
            sampleRead = false;
            inputEnded = false;
        }

        @Override
        public boolean isReady() {
            return sampleRead && (inputEnded || lastSampleUs > positionUs || isSourceReady());
        }

        @Override
        public boolean isEnded() {
            return inputEnded && positionUs >= lastSampleUs;
        }
    }
}
