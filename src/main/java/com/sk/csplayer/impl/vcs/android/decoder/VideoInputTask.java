/*
 * Moves queued video packets into the video decoder's MediaCodec. After codec setup it loops while
 * the input flag is set, parsing one packet into each free input buffer, queuing it with its
 * timestamp, and sleeping 5 ms between passes.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.os.SystemClock;

import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.packet.PacketParser;

import java.nio.ByteBuffer;

class VideoInputTask implements Runnable {
    private final VideoDecoder decoder;

    VideoInputTask(VideoDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        PacketParser parser = new PacketParser();
        if (!decoder.initCodec()) {
            return;
        }

        // Only a change to the decoder's input flag ends this loop; exceptions inside it are
        // caught and the loop continues.
        while (VideoDecoder.isInputRunning(decoder)) {
            if (!VideoDecoder.getPacketBuffer(decoder).isEmpty()) {
                try {
                    int inIndex = VideoDecoder.getCodec(decoder).dequeueInputBuffer(10000);
                    if (inIndex != -1) {
                        ByteBuffer buffer = VideoDecoder.getInputBuffers(decoder)[inIndex];
                        parser.setData(VideoDecoder.getPacketBuffer(decoder).take());
                        int length = parser.readRecords(buffer, 0);
                        if (length > 0) {
                            long timestamp = parser.getTimestamp();
                            // milliseconds to microseconds
                            VideoDecoder.getCodec(decoder).queueInputBuffer(inIndex, 0, length, timestamp * 1000, 0);
                        } else {
                            // Queuing the buffer empty, with size and timestamp 0, hands it back
                            // to the codec so it is not held by this task.
                            VideoDecoder.getCodec(decoder).queueInputBuffer(inIndex, 0, 0, 0, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
            SystemClock.sleep(5);
        }

        Log.err("VcsVideoDecoder", "mVideoDecoderThread Exit!!!");
        VideoDecoder.setInputRunning(decoder, false);
    } // end run()
}
