/*
 * Drains decoded audio from the decoder's MediaCodec and writes it to the decoder's AudioTrack
 * until the output flag is cleared, then releases the decoder's resources, so this task performs
 * the audio teardown.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.sk.csplayer.impl.utils.Log;

import java.nio.ByteBuffer;

class AudioOutputTask implements Runnable {

    private final AudioDecoder decoder;

    AudioOutputTask(AudioDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Reused copy buffer of 102400 bytes; a decoded chunk larger than this makes the copy
        // throw, and the empty catch absorbs it.
        byte[] audioBuf = new byte[102400];
        while (AudioDecoder.isOutputRunning(decoder)) {
            try {
                int index = AudioDecoder.getCodec(decoder).dequeueOutputBuffer(bufferInfo, 10000);
                if (index >= 0) {
                    ByteBuffer buffer = AudioDecoder.getOutputBuffers(decoder)[index];
                    if (buffer != null) {
                        // Position and limit frame exactly the valid bytes reported in bufferInfo;
                        // clear() afterwards restores the buffer's full range before it goes back
                        // to the codec.
                        buffer.position(bufferInfo.offset);
                        buffer.limit(bufferInfo.offset + bufferInfo.size);
                        buffer.get(audioBuf, 0, bufferInfo.size);
                        buffer.clear();
                        if (bufferInfo.size > 0) {
                            AudioDecoder.getAudioTrack(decoder).write(audioBuf, bufferInfo.offset, bufferInfo.size);
                        }
                    }
                    // Returns the buffer to the codec without rendering; without this the codec
                    // would run out of output buffers.
                    AudioDecoder.getCodec(decoder).releaseOutputBuffer(index, false);
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.out("VcsAudioDecoder", "mAudioRenderThread INFO_OUTPUT_BUFFERS_CHANGED");
                    // The cached array is replaced, since later indices refer to the codec's new
                    // buffer array.
                    AudioDecoder.setOutputBuffers(decoder, AudioDecoder.getCodec(decoder).getOutputBuffers());
                }
            } catch (Exception e) {
            }
            SystemClock.sleep(1);
        }
        Log.err("VcsAudioDecoder", "mAudioRenderThread Exit!!!");
        AudioDecoder.releaseResources(decoder);
        Log.err("VcsAudioDecoder", "AudioDecoder Exit!!!");
    }
}
