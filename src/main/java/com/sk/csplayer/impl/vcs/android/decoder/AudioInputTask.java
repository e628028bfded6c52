/*
 * Moves queued audio packets into the decoder's MediaCodec. After initializing the codec, it loops
 * while the decoder's input flag is set, parsing one packet into each free input buffer and
 * queuing it with that packet's timestamp. The codec, input buffers, packet buffer and flag are
 * all reached through AudioDecoder's static accessors.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.os.SystemClock;

import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.packet.PacketParser;

import java.nio.ByteBuffer;

class AudioInputTask implements Runnable {
    private final AudioDecoder decoder;

    AudioInputTask(AudioDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        PacketParser parser = new PacketParser();
        // If codec setup fails the task returns at once, without clearing the input flag.
        if (!decoder.initCodec()) {
            return;
        }

        while (AudioDecoder.isInputRunning(decoder)) {
            if (!AudioDecoder.getPacketBuffer(decoder).isEmpty()) {
                try {
                    // Waits at most 10000 microseconds (10 ms) for a free input buffer; -1 means
                    // none was free, and since take() has not run yet the packet stays buffered
                    // for the next pass.
                    int inIndex = AudioDecoder.getCodec(decoder).dequeueInputBuffer(10000);
                    if (inIndex != -1) {
                        ByteBuffer buffer = AudioDecoder.getInputBuffers(decoder)[inIndex];
                        parser.setData(AudioDecoder.getPacketBuffer(decoder).take());
                        int length = parser.readRecords(buffer, 0);
                        // When the parser yields no bytes, the dequeued input buffer is queued
                        // empty so it goes back to the codec.
                        if (length > 0) {
                            long timestamp = parser.getTimestamp();
                            // milliseconds to microseconds
                            AudioDecoder.getCodec(decoder).queueInputBuffer(inIndex, 0, length, timestamp * 1000, 0);
                        } else {
                            AudioDecoder.getCodec(decoder).queueInputBuffer(inIndex, 0, 0, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    AudioDecoder.getPacketBuffer(decoder).reset();
                }
            }
            SystemClock.sleep(5);
        }

        Log.err("VcsAudioDecoder", "mAudioDecoderThread Exit!!!");
        AudioDecoder.setInputRunning(decoder, false);
    }
}
