/*
 * Draws one image onto a render layer, either once as a static draw or as a timed animation driven
 * by an effect. Setters supply the from and to rectangles, alphas, duration, effect, curve and
 * replay mode, and prepare() then derives the offset and base rectangles and the starting alpha.
 * Each start() call moves the node on: startAnimation on the first call, beginAnimation each frame
 * while computeProgress is below 100, and finishAnimation at 100 or once a finish is requested.
 * computeProgress stores the start time on its first call and, for dynamic nodes, recomputes three
 * rectangles and the current alpha, which are exposed through getSize, getMinBounds and
 * getMaxBounds. Another node claims this one through contains(), which requests a finish and
 * resets the effect.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.RenderLayers;
import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.animation.EffectFactory;
import com.sk.csplayer.impl.ics.animation.curve.Curve;
import com.sk.csplayer.impl.ics.animation.curve.CurveFactory;
import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.ics.animation.data.EffectType;
import com.sk.csplayer.impl.ics.animation.data.PrevImageActionType;
import com.sk.csplayer.impl.ics.animation.effect.ClipLayerEffect;
import com.sk.csplayer.impl.ics.animation.effect.FlipEffect;
import com.sk.csplayer.impl.ics.animation.effect.OverlayLayerEffect;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class AnimatedImage implements ImageHost, AnimationNode {
    private CsRectangle fromRect;
    private CsRectangle toRect;
    private long startTime;
    private long duration;
    private SurfaceImage target;
    private AnimationActionType replayMode;
    private PrevImageActionType animType;
    private Curve accelCurve;
    /**
     * Holds toRect minus offsetRect after prepare(), so it lies one offset beyond toRect on the
     * side away from fromRect.
     */
    private Rectangle baseRect = new Rectangle();
    // current size
    private Rectangle endRect = new Rectangle();
    /**
     * startRect and deltaRect are rewritten on each dynamic computeProgress call and returned by
     * getMinBounds and getMaxBounds.
     */
    private Rectangle startRect = new Rectangle();
    private Rectangle deltaRect = new Rectangle();
    /**
     * fromRect minus toRect per component, set in prepare(); each component is the amplitude the
     * curve scales on every frame.
     */
    private Rectangle offsetRect = new Rectangle();
    /**
     * Both alphas default to 1, so the layer alpha is touched only after a setter makes them
     * differ.
     */
    private float startAlpha = 1, endAlpha = 1, deltaAlpha;
    private boolean started = false;
    private boolean finished = false;
    /**
     * Set by reset() or by a successful contains() on a dynamic node; the next start() then goes
     * straight to finishAnimation.
     */
    private boolean finishRequested = false;
    private boolean prepared = false;
    /**
     * Set through setVisible; while true, finishAnimation restarts the clock instead of marking
     * the node finished.
     */
    private boolean alphaChanging = false;
    private boolean accepted = false;
    /**
     * Counts frames for which computeProgress returned below 100; -1 marks the statistics as
     * already logged.
     */
    private int frameCount = 0;
    private String tag;
    private SurfaceFactory source;
    private float alphaValue; // current alpha value
    protected AnimationEffect effect = EffectFactory.NULL_EFFECT;
    /**
     * Claims another node only when both sit on the same z-order and their origin rectangles
     * intersect.
     */
    private Matcher2 conflictRule = new RectMatcher(this);

    public AnimatedImage(int count) {
        tag = Log.formatTag(this, count);
    }

    /**
     * underlay gives a flip callback, underlay2 an overlay one, and any other value, null
     * included, a clip callback.
     */
    private EffectCallback createEffect(PrevImageActionType type) {
        if (type == PrevImageActionType.underlay) {
            return new FlipEffect(this);
        } else if (type == PrevImageActionType.underlay2) {
            return new OverlayLayerEffect(this);
        }
        return new ClipLayerEffect(this);
    }

    private void applyAlpha(RenderSurface layer, float alpha) {
        // Parameter 3 receives the alpha clamped to 0..1, so 1.2 becomes 1 and -0.1 becomes 0.
        layer.setFloatParam(3, alpha > 1f ? 1f : alpha < 0f ? 0f : alpha);
    }

    /**
     * Keeps the smaller left and top but treats width and height as right and bottom edges:
     * lenient {0,0,100,100} with rect {50,20,80,30} gets width 130, while height stays 100 because
     * 20+30 is below 100.
     */
    public static void unionRect(Rectangle lenient, Rectangle rect) {
        if (lenient.left > rect.left) {
            lenient.left = rect.left;
        }
        if (lenient.top > rect.top) {
            lenient.top = rect.top;
        }
        if (lenient.width < rect.left + rect.width) {
            lenient.width = rect.left + rect.width;
        }
        if (lenient.height < rect.top + rect.height) {
            lenient.height = rect.top + rect.height;
        }
    }

    private void applyFrameAlpha(float alpha) {
        // Skipped when start and end alpha are equal, so nodes with a fixed alpha never touch the
        // layer parameter.
        if (!hasAlphaChange()) {
            return;
        }
        RenderSurface dest = source.getScreen().getLayer(getOriginRect().getZOrder());
        applyAlpha(dest, alpha);
    }

    /**
     * One frame: the layer alpha is set to the value computeProgress last derived, the effect
     * updates, and the alpha goes back to 1 so later drawing on that layer is not faded.
     */
    public void beginAnimation() {
        applyFrameAlpha(alphaValue);
        effect.update();
        applyFrameAlpha(1f);
    }

    public void finishAnimation() {
        if (finished) {
            return;
        }
        // Frame statistics are logged only on the first finish; for example, 30 frames over 500 ms
        // report 60.
        if (frameCount != -1) {
            long time = (System.currentTimeMillis() - startTime);
            // time is zero when finish comes in the same millisecond as the start, so the frame
            // rate is reported as 0 then.
            Log.out(tag, "count=" + frameCount + ", time=" + time + ", frame=" + (time > 0 ? frameCount * 1000 / time : 0));
            frameCount = -1;
        }
        applyFrameAlpha(endAlpha);
        effect.draw();
        applyFrameAlpha(1f);

        // With alphaChanging set, zeroing startTime makes the next computeProgress store a new
        // start time, and isReady stays false.
        if (alphaChanging) {
            startTime = 0;
        } else {
            finished = true;
        }
    }

    public int getProgress() {
        return computeProgress();
    }

    @Override
    public SurfaceFactory getContext() {
        return source;
    }

    public void setStartAlpha(float alpha) {
        startAlpha = alpha;
    }

    /**
     * The callback goes to the effect held at this moment; setEffectType installs a new effect
     * object, so it has to be called first.
     */
    public void setAnimType(int value) {
        animType = PrevImageActionType.fromValue(value);
        effect.setCallback(createEffect(animType));
    }

    public boolean hasAlphaChange() {
        return startAlpha != endAlpha;
    }

    public AnimationEffect getEffect() {
        return effect;
    }

    public boolean isStarted() {
        return started;
    }

    public void onStarted() {
    }

    /**
     * Only logs when prepare() has not run and still starts the effect.
     */
    public void startAnimation() {
        if (!prepared) {
            Log.err(tag, "#### ERROR animation not initialized!");
        }
        applyFrameAlpha(startAlpha);
        effect.start();
        applyFrameAlpha(1f);
        started = true;
        onStarted();
    }

    /**
     * The whole source image is drawn at its own pixel-buffer rectangle once; finished then blocks
     * redraws and makes isReady true.
     */
    public void render(RenderSurface dest) {
        if (finished) {
            return;
        }
        CsRectangle toRect = target.getPixelBuffer();
        dest.setRect(toRect.left, toRect.top, toRect.width, toRect.height);
        dest.drawImage(target, toRect.left, toRect.top, toRect.width, toRect.height);
        finished = true;
    }

    public void setDuration(long value) {
        // Non-positive values become 1 ms, so a zero duration reaches 100 percent after one
        // millisecond.
        duration = (value <= 0) ? 1 : value;
    }

    public void setEffectType(EffectType value) {
        effect = EffectFactory.create(value, this);
    }

    public void setContext(SurfaceFactory surface) {
        source = surface;
    }

    @Override
    public SurfaceImage getSource() {
        return target;
    }

    @Override
    public void setSource(SurfaceImage image) {
        target = image;
    }

    @Override
    public void setRect(CsRectangle rect) {
        target.setPixelBuffer(rect);
    }

    @Override
    public void layout(Rectangle rect) {
        unionRect(rect, getOriginRect());
    }

    /**
     * Takes only a decimal string; null, "undefined" or unparsable text keep the current curve,
     * and computeProgress falls back to a factory curve when none was set.
     */
    public void setAccel(Object o) {
        if (o == null) {
            return;
        }
        if ("undefined".equals(o)) {
            return;
        }
        try {
            int value = Integer.parseInt((String) o);
            accelCurve = CurveFactory.create(value, 0);
            Log.out(tag, "acceleration=" + accelCurve + "(" + value + ")");
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void setVisible(boolean visible) {
        alphaChanging = visible;
    }

    @Override
    public boolean contains(AnimationNode image) {
        if (finished) {
            return false;
        }
        // A finished node refuses every claim; a null node always matches, which is how
        // AnimationLock forces exit nodes, and otherwise the other node's matcher decides.
        boolean ok = (image == null) || image.getMatcher().matches(this);
        if (ok) {
            accepted = true;
            // Only dynamic nodes are sent to finishAnimation on the next start(); static ones
            // still draw once.
            finishRequested = isDynamic();
            effect.reset();
        }
        return ok;
    }

    @Override
    public RenderLayers getState() {
        return source.getScreen();
    }

    public void setEndAlpha(float alpha) {
        endAlpha = alpha;
    }

    public void setReplayMode(int value) {
        replayMode = AnimationActionType.fromValue(value);
    }

    public void setFromRect(CsRectangle r) {
        fromRect = r;
    }

    public boolean containsRect(Rectangle r) {
        return getOriginRect().intersects(r);
    }

    public void setToRect(CsRectangle toRect) {
        this.toRect = toRect;
    }

    @Override
    public CsRectangle getRect() {
        return fromRect;
    }

    @Override
    public CsRectangle getClipRect() {
        return toRect;
    }

    @Override
    public CsRectangle getOriginRect() {
        return target.getPixelBuffer();
    }

    @Override
    public Rectangle getSize() {
        return endRect;
    }

    @Override
    public Rectangle getMinBounds() {
        return startRect;
    }

    @Override
    public Rectangle getMaxBounds() {
        return deltaRect;
    }

    @Override
    public PrevImageActionType getAnimationInfo() {
        return animType;
    }

    /**
     * Needs fromRect and toRect set first; for example, from.left 100 and to.left 40 give
     * offset.left 60 and base.left 40 - 60 = -20.
     */
    public void prepare() {
        offsetRect.left = fromRect.left - toRect.left;
        offsetRect.top = fromRect.top - toRect.top;
        offsetRect.width = fromRect.width - toRect.width;
        offsetRect.height = fromRect.height - toRect.height;

        baseRect.left = toRect.left - offsetRect.left;
        baseRect.top = toRect.top - offsetRect.top;
        baseRect.width = toRect.width - offsetRect.width;
        baseRect.height = toRect.height - offsetRect.height;

        deltaAlpha = endAlpha - startAlpha;
        // With no alpha change, the current alpha is the end alpha from the start.
        alphaValue = (deltaAlpha != 0) ? startAlpha : endAlpha;

        if (isDynamic()) {
            effect.prepare();
        }
        prepared = true;
    }

    @Override
    public void reset() {
        finishRequested = true;
    }

    @Override
    public void start() {
        // Called once per frame: finish on request, start on the first call, then update until
        // progress reaches 100.
        if (isDynamic()) {
            if (finishRequested) {
                finishAnimation();
            } else if (!isStarted()) {
                startAnimation();
            } else {
                if (getProgress() != 100) {
                    beginAnimation();
                } else {
                    finishAnimation();
                }
            }
        } else {
            // A static node draws onto the layer chosen by its image's z-order.
            RenderSurface dest = source.getScreen().getLayer(getOriginRect().getZOrder());
            render(dest);
        }
    }

    @Override
    public boolean isReady() {
        return finished;
    }

    @Override
    public AnimationActionType getAnimType() {
        return replayMode;
    }

    /**
     * A null effect and the factory's null effect both count as static.
     */
    @Override
    public boolean isDynamic() {
        AnimationEffect e = effect;
        if (e == null) {
            return false;
        }
        return !EffectFactory.isNull(e);
    }

    @Override
    public Matcher2 getMatcher() {
        return conflictRule;
    }

    @Override
    public boolean isSequence() {
        return true;
    }

    @Override
    public void release() {
        if (isDynamic()) {
            effect.release();
        }
    }

    @Override
    public String getName() {
        return tag;
    }

    public int computeProgress() {
        // While startTime is 0, the first call stores the current time as the start and reports 0
        // percent; a negative elapsed time reports 100.
        long time = System.currentTimeMillis() - startTime;
        if (time < 0) {
            return 100;
        } else if (startTime == 0) {
            startTime = time;
            time = 0;
        }
        long duration = this.duration;
        // A duration that was never set stays 0 and reports 100 at once.
        if (duration < 1) {
            return 100;
        }
        // For example, 250 ms into a 500 ms run gives 50; reaching 100 returns early without
        // counting a frame or moving the rectangles.
        long percent = time * 100 / duration;
        if (percent >= 100) {
            return 100;
        }
        ++frameCount;
        if (!isDynamic()) {
            return (int) percent;
        }
        Curve curve = this.accelCurve;
        if (curve == null) {
            // Falls back to a factory curve when setAccel supplied none.
            curve = CurveFactory.ofType(6);
        }
        // Each offset component goes through the curve with the remaining time, giving this
        // frame's deltas.
        int delta1 = (int) (curve.getValue(this.duration - time, offsetRect.left, this.duration));
        int delta2 = (int) (curve.getValue(this.duration - time, offsetRect.top, this.duration));
        int delta3 = (int) (curve.getValue(this.duration - time, offsetRect.width, this.duration));
        int delta4 = (int) (curve.getValue(this.duration - time, offsetRect.height, this.duration));
        // With to.left 40, base.left -20, from.left 100 and offset 60, a delta of 60 gives endRect
        // 100, startRect 40 and deltaRect 40, while a delta of 0 gives 40, -20 and 100.
        endRect.left = toRect.left + delta1;
        endRect.top = toRect.top + delta2;
        endRect.width = toRect.width + delta3;
        endRect.height = toRect.height + delta4;
        startRect.left = baseRect.left + delta1;
        startRect.top = baseRect.top + delta2;
        startRect.width = baseRect.width + delta3;
        startRect.height = baseRect.height + delta4;
        deltaRect.left = fromRect.left - delta1;
        deltaRect.top = fromRect.top - delta2;
        deltaRect.width = fromRect.width - delta3;
        deltaRect.height = fromRect.height - delta4;
        if (hasAlphaChange()) {
            long t = (duration - time);
            float a = curve.getValue(t, deltaAlpha, duration);
            // The alpha is endAlpha minus the curve's share of deltaAlpha, rounded to two
            // decimals, so 0.456 becomes 0.46.
            alphaValue = (float) (Math.round((endAlpha - a) * 100.0) / 100.0);
        }
        return (int) percent;
    }

    @Override
    public String toString() {
        return "CsImageV1{" +
                (isDynamic() ?
                        "Duration=" + duration + ", " + replayMode + ", " + animType +
                                ", Effect=" + effect + ", Accel=" + accelCurve + ", " : "")
                + target + ", Alpha={" + startAlpha + ":" + endAlpha + "}" +
                '}';
    }
}
