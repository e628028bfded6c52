/*
 * Pulls decoded frames from the video decoder's MediaCodec and releases each one, either rendered
 * to the codec's Surface or dropped as VideoDecoder decides. This continues until the output flag
 * is cleared, after which it releases the decoder's resources.
 */
package com.sk.csplayer.impl.vcs.android.decoder;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.sk.csplayer.impl.utils.Log;

class VideoOutputTask implements Runnable {

    private final VideoDecoder decoder;

    VideoOutputTask(VideoDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        //Video Decode Info
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        while (VideoDecoder.isOutputRunning(decoder)) {
            try {
                int outIndex = VideoDecoder.getCodec(decoder).dequeueOutputBuffer(mBufferInfo, 10000);

                if (outIndex >= 0) {
                    //Render the decoded data to Surface
                    VideoDecoder.getCodec(decoder).releaseOutputBuffer(outIndex, VideoDecoder.shouldRender(decoder));
                    if (VideoDecoder.isFirstFrame(decoder)) {
                        VideoDecoder.setFirstFrame(decoder, false);
                        Log.out("VcsVideoDecoder", "mVideoRenderThread : First Video Frame Render!!!");
                    }
                    // Together with the 1 ms sleep below, each released frame costs at least 31
                    // ms, capping output near 32 frames per second.
                    SystemClock.sleep(30);
                } else {
                    SystemClock.sleep(1);
                }
            } catch (Exception e) {
            }
            SystemClock.sleep(1);
        }
        Log.err("VcsVideoDecoder", "mVideoRenderThread Exit!!!");
        VideoDecoder.releaseResources(decoder);
        Log.err("VcsVideoDecoder", "VideoDecoder Exit!!!");
    }//END: run()

}
