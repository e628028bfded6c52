/*
 * Exercises the ICS rendering path. Each rendering test first initialises the ImageRenderer
 * singleton with a TextureView, then creates a 64x48 AndroidRenderManager. The tests cover
 * decoding a PNG from the middle of a buffer into a shared bitmap, flush blocking until queued
 * nodes are added back, readiness of an animation finished at once, and drawing a sprite strip one
 * band at a time.
 */
package com.sk.csplayer.impl.ics.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.data.EffectType;
import com.sk.csplayer.impl.ics.scene.AnimatedImage;
import com.sk.csplayer.impl.utils.CsRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Collections;

/**
 * Native graphics mode makes Robolectric decode PNGs into real pixels, which the getPixel checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.evtavik.google.tv.global.STBGlobal.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidRenderManagerTest {
    @Test
    public void imageFromTheMiddleOfAFrameIsDecodedIntoTheSharedBitmapAtItsRect() throws Exception {
        byte[] png;
        try (InputStream in = getClass().getResourceAsStream("/com/sk/csplayer/home.png")) {
            png = in.readAllBytes();
        }
        // The PNG sits after 5 padding bytes with 3 more after it, so createSurface must honour
        // the offset and length instead of reading the whole array.
        byte[] frame = new byte[5 + png.length + 3];
        System.arraycopy(png, 0, frame, 5, png.length);
        // The renderer is initialised before the manager is constructed.
        ImageRenderer.getInstance().init(new TextureView(RuntimeEnvironment.getApplication()));
        AndroidRenderManager manager = new AndroidRenderManager(64, 48, false);

        SurfaceImage image = manager.createSurface(frame, 5, png.length);
        // The rect at (10, 20) with size 4x2 covers x 10..13 and y 20..21. Pixel (14, 21) lies
        // just right of it and (10, 22) just below, so both stay transparent.
        image.setPixelBuffer(new CsRectangle(10, 20, 4, 2));

        // The cast targets the surface package's SurfaceImage, a different class with the same
        // simple name.
        Bitmap shared = ((com.sk.csplayer.impl.ics.renderer.surface.SurfaceImage) image).getBitmap();
        assertEquals(0xff123456, shared.getPixel(10, 20));
        assertEquals(0xff123456, shared.getPixel(13, 21));
        assertEquals(0, shared.getPixel(14, 21));
        assertEquals(0, shared.getPixel(10, 22));
    }

    @Test
    public void flushWaitsUntilEveryQueuedNodeIsDrawn() throws Exception {
        ImageRenderer.getInstance().init(new TextureView(RuntimeEnvironment.getApplication()));
        AndroidRenderManager manager = new AndroidRenderManager(64, 48, false);
        AnimatedImage first = new AnimatedImage(1), second = new AnimatedImage(2);
        // Both removals are queued before flush starts.
        manager.removeSurface(first);
        manager.removeSurface(second);
        // flush blocks, so it runs on its own thread. The 200 ms sleep lets it begin waiting
        // before any node is added.
        Thread flush = new Thread(manager::flush);
        flush.start();
        Thread.sleep(200);
        manager.addSurface(first);
        flush.join(500);
        // With only one of the two nodes added back, flush is still waiting after 500 ms.
        assertTrue(flush.isAlive());
        manager.addSurface(second);
        flush.join(5000);
        assertFalse(flush.isAlive());
    }

    @Test
    public void animationFinishedInTheMillisecondItStartedIsReady() {
        AnimatedImage image = new AnimatedImage(1);
        image.getProgress(); // starts its clock
        // Finishing in the same millisecond the clock started means zero elapsed time, and the
        // image must still count as ready.
        image.finishAnimation();
        assertTrue(image.isReady());
    }

    @Test
    public void aSingleSpriteStripIsDrawnBandByBand() {
        ImageRenderer.getInstance().init(new TextureView(RuntimeEnvironment.getApplication()));
        AndroidRenderManager manager = new AndroidRenderManager(64, 48, false);
        AnimatedImage img = new AnimatedImage(0);
        img.setContext(manager);
        // The source surface matches the strip's 4x2 size.
        img.setSource(manager.createSurface(new CsRectangle(0, 0, 4, 2)));
        img.setFromRect(new CsRectangle(0, 0, 4, 2));
        img.setToRect(new CsRectangle(0, 0, 4, 2));
        img.setEffectType(EffectType.LAYER_SPRITES);
        img.setAnimType(0);
        AnimationEffect effect = img.getEffect();
        // home.png is a 4x2 strip: two frames of one row each
        effect.setSources(Collections.singletonList(getClass().getResource("/com/sk/csplayer/home.png").toString()));
        effect.setFrameCount(2);
        effect.setRepeatCount(1);
        img.prepare();

        // After start, layer 0 holds only the first band: pixel (3, 0) is coloured and row 1 is
        // still empty.
        effect.start();
        Bitmap layer = ((com.sk.csplayer.impl.ics.renderer.surface.SurfaceImage) manager.getScreen().getLayer(0)).getBitmap();
        assertEquals(0xff123456, layer.getPixel(3, 0));
        assertEquals(0, layer.getPixel(0, 1));
        // The following draws step through the remaining band and repeat. Nothing is asserted
        // beyond their not throwing.
        effect.draw();
        effect.draw();
    }
}
