/*
 * Shares a Surface-bound AVC decoder with its input and output task threads through package-level
 * static accessors. start sets both flags and launches the threads, and initCodec builds and
 * starts the codec at the VCS screen size held in Environment. close only clears the flags, and
 * releaseResources frees the codec. The output side reads setEnabled and the first-frame flag
 * through shouldRender and isFirstFrame.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.packet.ByteRingBuffer;

import java.nio.ByteBuffer;

/**
 * H.264 decoder that renders onto the given Surface. Packets come from the video ring buffer,
 * one input thread feeds the codec and one output thread renders; the output thread releases the
 * codec when it ends.
 */
public class VideoDecoder {
    private static final String TAG = "VcsVideoDecoder";
    private static final String MIME = "video/avc";

    private final Surface surface;
    private final ByteRingBuffer packetBuffer;
    private MediaCodec codec;
    /**
     * Only input buffers are kept, because with a Surface configured the decoded frames go to the
     * Surface.
     */
    private ByteBuffer[] inputBuffers;
    private volatile boolean inputRunning;
    private volatile boolean outputRunning;
    /**
     * Volatile because callers or close write these flags on one thread while the task threads
     * read them.
     */
    private volatile boolean enabled = true;
    /**
     * Starts true; setFirstFrame lets the tasks change it.
     */
    private volatile boolean firstFrame = true;

    public VideoDecoder(Surface surface, ByteRingBuffer packetBuffer) {
        this.surface = surface;
        this.packetBuffer = packetBuffer;
    }

    public void start() {
        inputRunning = true;
        // Set before the threads exist, so their loops start out running.
        outputRunning = true;
        new Thread(new VideoInputTask(this), "VcsVideoInput").start();
        new Thread(new VideoOutputTask(this), "VcsVideoOutput").start();
    }

    public void close() {
        inputRunning = false;
        outputRunning = false;
    }

    /**
     * With rendering off, decoded frames are still drained but not shown.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean initCodec() {
        MediaCodec mediaCodec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, Environment.vcsScreenWidth, Environment.vcsScreenHeight);
            mediaCodec = MediaCodec.createDecoderByType(MIME);
            // Passing the surface makes the codec render its output there instead of into readable
            // buffers.
            mediaCodec.configure(format, surface, null, 0);
            mediaCodec.start();
            inputBuffers = mediaCodec.getInputBuffers();
            // Assigned last, so codec is non-null only after a successful start.
            codec = mediaCodec;
            return true;
        } catch (Exception e) {
            Log.logError(TAG, e);
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            // Both flags are cleared, so both threads stop when setup fails.
            inputRunning = false;
            outputRunning = false;
            return false;
        }
    }

    static boolean isInputRunning(VideoDecoder decoder) {
        return decoder.inputRunning;
    }

    static void setInputRunning(VideoDecoder decoder, boolean running) {
        decoder.inputRunning = running;
    }

    static boolean isOutputRunning(VideoDecoder decoder) {
        return decoder.outputRunning;
    }

    static ByteRingBuffer getPacketBuffer(VideoDecoder decoder) {
        return decoder.packetBuffer;
    }

    static MediaCodec getCodec(VideoDecoder decoder) {
        return decoder.codec;
    }

    static ByteBuffer[] getInputBuffers(VideoDecoder decoder) {
        return decoder.inputBuffers;
    }

    static boolean shouldRender(VideoDecoder decoder) {
        return decoder.enabled;
    }

    static boolean isFirstFrame(VideoDecoder decoder) {
        return decoder.firstFrame;
    }

    static void setFirstFrame(VideoDecoder decoder, boolean first) {
        decoder.firstFrame = first;
    }

    static void releaseResources(VideoDecoder decoder) {
        MediaCodec mediaCodec = decoder.codec;
        // Cleared before stopping, so a second call does nothing.
        decoder.codec = null;
        if (mediaCodec != null) {
            try {
                // A stop failure is logged and release still runs.
                mediaCodec.stop();
            } catch (Exception e) {
                Log.logError(TAG, e);
            }
            mediaCodec.release();
        }
    }
}
