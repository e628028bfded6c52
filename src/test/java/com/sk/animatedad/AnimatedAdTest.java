/*
 * Exercises AnimatedAd with an animated WebP whose frames show red, green and blue at the top-left
 * pixel. setUp attaches an ImageView to a started activity and records the ad's start and stop
 * callbacks in events. play() then draws the view's drawable onto a FrameCanvas while idling the
 * main looper, until a stop has followed the latest start, and returns the colours in the order
 * they appeared. The tests cover a single pass of the frames, rejection of non-WebP data, one
 * start replacing another, and a stop/start while a decode is still queued.
 */
package com.sk.animatedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The pause ad as PauseADManager plays it: an animated WebP shown frame by frame in an ImageView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimatedAdTest {
    /**
     * Opaque ARGB values expected at pixel (0, 0) of each frame, in playback order.
     */
    private static final int RED = 0xffff0000;
    private static final int GREEN = 0xff00ff00;
    private static final int BLUE = 0xff0000ff;

    /** Keeps the frame bitmap that the drawable draws. */
    private static class FrameCanvas extends Canvas {
        /**
         * The last bitmap handed to drawBitmap. It stays null until the drawable has drawn a
         * frame.
         */
        Bitmap frame;

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // The bitmap is recorded instead of drawn, and only this drawBitmap overload is
            // captured.
            frame = bitmap;
        }
    }

    /**
     * Appended to by the listener and read by play's loop condition, so the order of callbacks is
     * what the tests compare.
     */
    private final List<String> events = new ArrayList<>();
    private ImageView imageView;
    private AnimatedAd ad;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the ImageView is
        // attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageView = new ImageView(activity);
        activity.setContentView(imageView);
        ad = new AnimatedAd();
        ad.setOnAnimateListener(new AnimatedAd.OnAnimateListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
    }

    @Test
    public void playsEachFrameOnceAndClearsTheView() throws Exception {
        assertTrue(ad.start(imageView, frames()));
        assertEquals("[start]", events.toString());
        Drawable drawable = imageView.getDrawable();
        // The intrinsic width of 8 comes from the WebP's canvas.
        assertEquals(8, drawable.getIntrinsicWidth());
        assertEquals(List.of(RED, GREEN, BLUE), play(drawable));
        // Once the single pass ends, the ad removes its drawable from the view.
        assertNull(imageView.getDrawable());
    }

    @Test
    public void dataThatIsNoWebpLeavesTheViewAlone() {
        ColorDrawable placeholder = new ColorDrawable(RED);
        imageView.setImageDrawable(placeholder);

        // A RIFF header whose form type is WAVE instead of WEBP must be refused before anything
        // changes: no start callback and the placeholder stays.
        assertFalse(ad.start(imageView, new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'}));
        assertTrue(events.isEmpty());
        assertEquals(placeholder, imageView.getDrawable());
    }

    @Test
    public void aSecondStartReplacesTheRunningAnimation() throws Exception {
        byte[] webp = frames();
        assertTrue(ad.start(imageView, webp));
        AnimatedWebpDrawable first = (AnimatedWebpDrawable) imageView.getDrawable();
        assertTrue(ad.start(imageView, webp));
        // The second start destroys the first drawable. Only the second animation's end produces a
        // stop, so the events read start, start, stop.
        assertTrue(first.isDestroyed());
        assertEquals(List.of(RED, GREEN, BLUE), play(imageView.getDrawable()));
        assertEquals("[start, start, stop]", events.toString());
    }

    @Test
    public void stopAndStartWhileAFrameIsQueuedPlaysOn() throws Exception {
        byte[] webp = frames();
        assertTrue(ad.start(imageView, webp));
        // The first animation is stopped before the decoding thread is blocked.
        ad.stop();
        // hold the decoding thread, so that the new drawable's first decode stays queued
        Field handler = AnimatedWebpDrawable.class.getDeclaredField("sDecodingThreadHandler");
        handler.setAccessible(true);
        CountDownLatch hold = new CountDownLatch(1);
        ((Handler) handler.get(null)).post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        assertTrue(ad.start(imageView, webp));
        AnimatedWebpDrawable drawable = (AnimatedWebpDrawable) imageView.getDrawable();
        // Stopping and restarting while the first decode is still queued must not lose that
        // decode. After the latch is released, all three frames must still play.
        drawable.stop();
        drawable.start();
        hold.countDown();
        assertEquals(List.of(RED, GREEN, BLUE), play(drawable));
    }

    private byte[] frames() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("frames.webp")) {
            return in.readAllBytes();
        }
    }

    /** Draws until the ad stops and gives the colours shown, each once. */
    private List<Integer> play(Drawable drawable) throws Exception {
        List<Integer> shown = new ArrayList<>();
        FrameCanvas canvas = new FrameCanvas();
        // The deadline is ten seconds of wall-clock time, after which the test fails with the
        // colours seen so far.
        long end = System.currentTimeMillis() + 10000;
        // lastIndexOf returns -1 when a value is absent, so the loop runs until a stop appears
        // after the most recent start.
        while (events.lastIndexOf("stop") < events.lastIndexOf("start")) {
            if (System.currentTimeMillis() > end) fail("frames shown: " + shown);
            drawable.draw(canvas);
            // Only the top-left pixel is read. If draw has not yet drawn a bitmap, frame is null
            // and this line throws.
            int color = canvas.frame.getPixel(0, 0);
            // Consecutive repeats collapse into one entry, so a frame drawn many times counts
            // once, while a colour that returns after another is recorded again.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != color) shown.add(color);
            // The sleep lets real time pass for the frame delays. Idling then runs main-looper
            // tasks due within the next 50 ms on Robolectric's clock.
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return shown;
    }
}
