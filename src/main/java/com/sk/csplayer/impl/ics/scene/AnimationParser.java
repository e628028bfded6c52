/*
 * Parses one ICS text fragment per call into an AnimationNode and hands each completed result to
 * the listener. process picks the plain-image or cut-image path. When index is above 1, it buffers
 * nodes across calls in pending (sequence parts) or pendingGroup (a Scene) until they are full.
 * Because these two fields carry state between calls, the fragments of one group are expected to
 * arrive one after another. setContext should precede processing, since parsed images and sequence
 * sets receive that context.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.data.EffectType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;

public class AnimationParser {
    public static final String TAG = Log.getSimpleName(AnimationParser.class);
    public static boolean verbose = false;
    public static boolean checkIntegrity = false;
    private SurfaceFactory context;
    /**
     * Set being filled with sequence parts across process calls; null when none is in progress.
     */
    private AnimationSet2 pending;
    /**
     * Scene collecting index nodes, or finished sequence sets, across calls; null between groups.
     */
    private Scene pendingGroup;
    private Listener listener;

    public static void loadBytes(byte[] src, int srcOffset, int srcLength, SurfaceImage source) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setContext(SurfaceFactory context) {
        this.context = context;
    }

    /**
     * Returns true when the fragment was consumed, whether buffered or delivered, and false only
     * when parsing yields null. An index of 0 or 1 delivers the node on its own.
     */
    public boolean process(SurfaceImage source, String ics, int index) {
        AnimationNode img;
        // Fragments without "imgInfo" are plain RECT images; all others need a ver= attribute and
        // go through the cut-image path.
        if (ics.indexOf("imgInfo") == -1)
            img = parseImage(source, ics);
        else
            img = parseAnimation(source, ics);
        if (img != null && img.isSequence() && index > 1) {  // create animation
            // The first sequence part decides the set type through createSet; later parts are
            // added to that same set.
            if (pending == null)
                pending = createSet(img, index);
            pending.add(img);

            if (!pending.isFull())
                return true;

            // FixedSet and AnimationGroup are sized by index, so this branch takes them. A
            // SequenceSet is sized by the cut's total, so with total 4 and index 2 the finished
            // set becomes one of two children of a Scene.
            if (pending.getCount() == index) { // replace last parsed imgHost with aggregate imgHost
                img = pending;
                pending = null;
            } else {    // scene set
                if (pendingGroup == null) {
                    pendingGroup = new Scene();
                    pendingGroup.setCount(index);
                }
                pendingGroup.addChild(pending);
                pending = null;

                // The scene still lacks sets, so nothing is delivered yet.
                if (!pendingGroup.isFull())
                    return true;
                img = pendingGroup;
                pendingGroup = null;
            }
        } else if (img != null && index > 1) { // group
            if (pendingGroup == null) {
                pendingGroup = new Scene();
                pendingGroup.setCount(index);
            }
            pendingGroup.add(img);
            if (!pendingGroup.isFull())
                return true;
            img = pendingGroup;
            pendingGroup = null;
        }
        // Parsing returned null because RECT, ver=, AnimationGrpInfo or AnimationRECT was missing.
        if (img == null)
            return false;
        if (listener != null)
            listener.onImage(img);
        return true;
    }

    /**
     * A dynamic CutImage gets a SequenceSet sized by its total frame count and not by size. Any
     * other dynamic node gets an AnimationGroup, and a static one gets a FixedSet, both sized by
     * size.
     */
    private AnimationSet2 createSet(AnimationNode first, int size) {
        AnimationSet2 set;
        if (first.isDynamic()) {
            if (first instanceof CutImage) {
                SequenceSet imgSequence = new SequenceSet();
                imgSequence.setCount(((CutImage) first).getTotal()); // frame count of the sequence
                imgSequence.setContext(context);
                return imgSequence;
            } else
                set = new AnimationGroup();
        } else
            set = new FixedSet();
        set.setCount(size);
        return set;
    }

    public AnimationNode parseImage(SurfaceImage source, String ics) {
        // The same offset array is handed to every lookup in turn, so the order of the lookups
        // matters.
        int[] offset = new int[2];
        String header = XmlUtil.findAttribute(ics, "<RECT", offset);
        if (header == null)
            return null;
        AnimatedImage img = new AnimatedImage(source.getWidth());
        img.setSource(source);
        img.setContext(context);
        CsRectangle node = new CsRectangle();
        node.left = XmlUtil.getIntAttribute(ics, "X=", offset);
        node.top = XmlUtil.getIntAttribute(ics, "Y=", offset);
        node.width = XmlUtil.getIntAttribute(ics, "WIDTH=", offset);
        node.height = XmlUtil.getIntAttribute(ics, "HEIGHT=", offset);
        img.setRect(node);
        header = XmlUtil.findAttribute(ics, "<DATA", offset);
        // Without a DATA element, the image keeps its geometry but gets no effect and is never
        // prepared.
        if (header != null) {
            parseData(img, ics, offset);
            img.getOriginRect().zOrder = img.getClipRect().zOrder;
            img.prepare();
        }
        return img;
    }

    /**
     * Returns null when ver= is missing. For cut type "AnimationImg" (any case), it also needs
     * AnimationGrpInfo and AnimationRECT, and reads the group number, current index, total and
     * animation rect before the ordinary RECT.
     */
    public AnimationNode parseAnimation(SurfaceImage source, String ics) {
        int[] offset = new int[2];
        String cutVersion = XmlUtil.getAttributeValue(ics, "ver=", offset);
        if (cutVersion == null)
            return null;
        CutImage img = new CutImage(source.getWidth());
        img.setVersion(cutVersion);
        img.setCutType(XmlUtil.getAttributeValue(ics, "type=", offset));
        if (img.getCutType().equalsIgnoreCase("AnimationImg")) {
            String header = XmlUtil.findAttribute(ics, "<AnimationGrpInfo", offset);
            if (header == null)
                return null;
            img.setGroupNo(XmlUtil.getIntAttribute(ics, "GrpNum=", offset));
            img.setCurrentIndex(XmlUtil.getIntAttribute(ics, "curIdx=", offset));
            img.setTotal(XmlUtil.getIntAttribute(ics, "total=", offset));
            header = XmlUtil.findAttribute(ics, "<AnimationRECT", offset);
            if (header == null)
                return null;
            CsRectangle rect = new CsRectangle();
            rect.left = XmlUtil.getIntAttribute(ics, "X=", offset);
            rect.top = XmlUtil.getIntAttribute(ics, "Y=", offset);
            rect.width = XmlUtil.getIntAttribute(ics, "WIDTH=", offset);
            rect.height = XmlUtil.getIntAttribute(ics, "HEIGHT=", offset);
            img.setAnimRect(rect);
        }
        String header = XmlUtil.findAttribute(ics, "<RECT", offset);
        if (header == null)
            return null;
        img.setSource(source);
        img.setContext(context);
        CsRectangle rect = new CsRectangle();
        rect.left = XmlUtil.getIntAttribute(ics, "X=", offset);
        rect.top = XmlUtil.getIntAttribute(ics, "Y=", offset);
        rect.width = XmlUtil.getIntAttribute(ics, "WIDTH=", offset);
        rect.height = XmlUtil.getIntAttribute(ics, "HEIGHT=", offset);
        img.setRect(rect);
        // Cut types other than AnimationImg get only the RECT geometry and are not prepared.
        if (img.getCutType().equalsIgnoreCase("AnimationImg")) {
            header = XmlUtil.findAttribute(ics, "<DATA", offset);
            if (header != null) {
                parseData(img, ics, offset);
                img.getOriginRect().zOrder = img.getClipRect().zOrder;
                img.getAnimRect().zOrder = img.getClipRect().zOrder;
            }
            // Unlike parseImage, prepare runs here even when DATA is missing.
            img.prepare();
        }
        return img;
    }

    /**
     * Reads the effect and replay settings, the optional layered URL list or repeat counts, the
     * timing, and the from and to rectangles with their alphas.
     */
    private void parseData(AnimatedImage data, String ics, int[] offset) {
        String version_type = XmlUtil.getAttributeValue(ics, "<effect type=", offset);
        data.setEffectType(EffectType.get(version_type));
        data.setReplayMode(XmlUtil.getIntAttribute(ics, "isNextBlock=", offset));

        // Read after setEffectType; the layered and repeating flags of this effect decide which
        // optional attributes are read next.
        AnimationEffect anim = data.getEffect();
        if (anim.isLayered())
            anim.setSources(XmlUtil.getAttributeList(ics, "url=", '|', offset));
        if (anim.isRepeating()) {
            anim.setFrameCount(XmlUtil.getIntAttribute(ics, "totalNum=", offset));
            anim.setRepeatCount(XmlUtil.getIntAttribute(ics, "repeatCnt=", offset));
        }
        data.setAnimType(XmlUtil.getIntAttribute(ics, "isRefresh=", offset));
        data.setDuration(XmlUtil.getIntAttribute(ics, "duration=", offset));
        // accel falls back to "6" when the attribute is absent.
        String accel = XmlUtil.getAttributeOrDefault(ics, "accel=", offset, String.valueOf(6));
        data.setAccel(accel);

        CsRectangle from = new CsRectangle();
        from.left = XmlUtil.getIntAttribute(ics, "X=", offset);
        from.top = XmlUtil.getIntAttribute(ics, "Y=", offset);
        from.width = XmlUtil.getIntAttribute(ics, "W=", offset);
        from.height = XmlUtil.getIntAttribute(ics, "H=", offset);
        // Z and A default to 0 when absent, unlike the fields read with getIntAttribute.
        from.zOrder = XmlUtil.getIntValue(ics, "Z=", offset, 0);
        data.setFromRect(from);
        data.setStartAlpha(XmlUtil.getFloatValue(ics, "A=", offset, 0.0F));

        CsRectangle to = new CsRectangle();
        // Uses the same attribute names as the from rect; the two are told apart only by the order
        // of lookups on the shared offset.
        to.left = XmlUtil.getIntAttribute(ics, "X=", offset);
        to.top = XmlUtil.getIntAttribute(ics, "Y=", offset);
        to.width = XmlUtil.getIntAttribute(ics, "W=", offset);
        to.height = XmlUtil.getIntAttribute(ics, "H=", offset);
        to.zOrder = XmlUtil.getIntValue(ics, "Z=", offset, 0);
        data.setToRect(to);
        data.setEndAlpha(XmlUtil.getFloatValue(ics, "A=", offset, 0.0F));
    }

    /**
     * Receives each completed node: a single image, a finished set or a Scene.
     */
    public interface Listener {
        void onImage(AnimationNode imageHost);
    }
}
