/*
 * Extends the animated image with cut data: version, cut type, group number, current index, total
 * and an animation rectangle. These values are only stored and read back here. A node counts as a
 * sequence only when its total is above one, and toString adds the cut part only for a nonzero
 * total and the rectangle and effect part only for a dynamic node.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.utils.CsRectangle;

public class CutImage extends AnimatedImage {
    private String version;
    private String cutType;
    private int groupNo, currentIndex, total;
    private CsRectangle animRect = new CsRectangle();

    public CutImage(int count) {
        super(count);
    }

    private String describeCut() {
        // With total 0 the cut fields are left out of toString.
        if (total == 0) {
            return "";
        }
        return ", CutType='" + cutType + '\'' +
                ", GroupNo=" + groupNo +
                ", CurrentIndex=" + currentIndex +
                ", Total=" + total;
    }

    private String describeRect() {
        // Static nodes leave out the animation rectangle, types and effect.
        if (!isDynamic()) {
            return "";
        }
        return ", AnimationRect(x=" + animRect.left + " y=" + animRect.top + " width=" + animRect.width + " height=" + animRect.height + "), " +
                getAnimationInfo() + ", " + getAnimType() + ", Effect=" + effect;
    }

    public String getVersion() {
        return version;
    }

    public String getCutType() {
        return cutType;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotal() {
        return total;
    }

    public CsRectangle getAnimRect() {
        return animRect;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCutType(String cutType) {
        this.cutType = cutType;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAnimRect(CsRectangle animRect) {
        this.animRect.copyFrom(animRect);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public boolean isSequence() {
        // A total of 0 or 1 is not a sequence, unlike the base class, which always reports true.
        return getTotal() > 1;
    }

    @Override
    public String toString() {
        return "CsImageV2{" +
                "Version='" + version + '\'' +
                describeCut() + describeRect() +
                ", " + getOriginRect() +
                '}';
    }
}
