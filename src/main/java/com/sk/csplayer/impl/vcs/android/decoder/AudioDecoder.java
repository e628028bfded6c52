/*
 * Gives the AudioInputTask and AudioOutputTask threads, both started by start, package-level
 * static accessors to the codec, the buffer arrays and the two volatile flags. start only sets the
 * flags and launches the threads, and initCodec creates the codec and the track. close just clears
 * the flags. releaseResources frees codec and track and nulls both fields, so it takes effect
 * once.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.packet.ByteRingBuffer;

import java.nio.ByteBuffer;

/**
 * AAC (ADTS) decoder that plays 16-bit PCM through an AudioTrack. Like the video decoder, one
 * thread feeds the codec and one drains it; the draining thread releases codec and track.
 */
public class AudioDecoder {
    private static final String TAG = "VcsAudioDecoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 2;

    private final ByteRingBuffer packetBuffer;
    private MediaCodec codec;
    private AudioTrack audioTrack;
    /**
     * Legacy MediaCodec buffer arrays, indexed by the buffer index that the codec returns.
     */
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    /**
     * Volatile because close writes them on one thread while the task threads read them.
     */
    private volatile boolean inputRunning;
    private volatile boolean outputRunning;

    public AudioDecoder(ByteRingBuffer packetBuffer) {
        this.packetBuffer = packetBuffer;
    }

    public void start() {
        // Both flags are set before the threads start, so neither thread sees a stopped decoder.
        inputRunning = true;
        outputRunning = true;
        new Thread(new AudioInputTask(this), "VcsAudioInput").start();
        new Thread(new AudioOutputTask(this), "VcsAudioOutput").start();
    }

    public void close() {
        inputRunning = false;
        outputRunning = false;
    }

    boolean initCodec() {
        MediaCodec mediaCodec = null;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, CHANNELS);
            // Tells the codec that each input buffer begins with an ADTS header.
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            mediaCodec = MediaCodec.createDecoderByType(MIME);
            mediaCodec.configure(format, null, null, 0);
            mediaCodec.start();
            // The track's buffer is the platform minimum for 48 kHz stereo 16-bit PCM.
            int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            inputBuffers = mediaCodec.getInputBuffers();
            outputBuffers = mediaCodec.getOutputBuffers();
            // codec is assigned only after every step has succeeded, so a non-null codec means a
            // started decoder.
            codec = mediaCodec;
            return true;
        } catch (Exception e) {
            Log.logError(TAG, e);
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            // Clearing both flags makes both task threads stop when setup fails.
            inputRunning = false;
            outputRunning = false;
            return false;
        }
    }

    static boolean isInputRunning(AudioDecoder decoder) {
        return decoder.inputRunning;
    }

    static void setInputRunning(AudioDecoder decoder, boolean running) {
        decoder.inputRunning = running;
    }

    static boolean isOutputRunning(AudioDecoder decoder) {
        return decoder.outputRunning;
    }

    static ByteRingBuffer getPacketBuffer(AudioDecoder decoder) {
        return decoder.packetBuffer;
    }

    static MediaCodec getCodec(AudioDecoder decoder) {
        return decoder.codec;
    }

    static ByteBuffer[] getInputBuffers(AudioDecoder decoder) {
        return decoder.inputBuffers;
    }

    static ByteBuffer[] getOutputBuffers(AudioDecoder decoder) {
        return decoder.outputBuffers;
    }

    static void setOutputBuffers(AudioDecoder decoder, ByteBuffer[] buffers) {
        // With this buffer API the codec's output buffer array can change while decoding, so the
        // stored array can be replaced.
        decoder.outputBuffers = buffers;
    }

    static AudioTrack getAudioTrack(AudioDecoder decoder) {
        return decoder.audioTrack;
    }

    static void releaseResources(AudioDecoder decoder) {
        MediaCodec mediaCodec = decoder.codec;
        AudioTrack track = decoder.audioTrack;
        // The fields are cleared first, so a second call finds null and does nothing.
        decoder.codec = null;
        decoder.audioTrack = null;
        if (mediaCodec != null) {
            try {
                // stop may throw when the codec is in the wrong state; the error is logged and
                // release still runs.
                mediaCodec.stop();
            } catch (Exception e) {
                Log.logError(TAG, e);
            }
            mediaCodec.release();
        }
        if (track != null) {
            track.release();
        }
    }
}
