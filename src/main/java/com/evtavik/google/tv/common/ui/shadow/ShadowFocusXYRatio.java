package com.evtavik.google.tv.common.ui.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtavik.google.tv.common.util.LogUtil;

/**
 * X Y 좌표와 Ratio 값을 받아서 Shadow를 처리해주는 클래스
 * <ul>
 *      <li>포커스시에 : OK : 커서가 아니라 해당 View에 Focus가 있어야 합니다.</li>
 * </ul>
 * <pre><p/>onCreate() <p/>{
 *  shadowXYRatio = (ShadowFocusXYRatio)findViewById(R.id.shadowXYRatio);
 *  shadowXYRatio.setShadowRect(0, 0, BTN_SIZE_W, BTN_SIZE_H);
 *  shadowXYRatio.setScale(1.2f);<p/>
 *  }
 * </pre>
 * <xmp>
    &lt;androidx.appcompat.widget.AppCompatButton
    android:id=&quot;@+id/select_item_1&quot;
    android:layout_width=&quot;50dp&quot;
    android:layout_height=&quot;50dp&quot;
    android:layout_centerInParent=&quot;true&quot;/&gt;
 * </xmp>
 */

public class ShadowFocusXYRatio extends ShadowFocus {
    private final String LOGD = "ShadowFocusXYRatio";

    /**
     * 초기화
     * @param context
     * @param w
     * @param h
     * @param scale 애니메이션 배율
     */
    public ShadowFocusXYRatio(Context context, float w, float h, float scale) {
        super(context, w, h);
        this.setScale(scale);
    }

    /**
     * 디폴트 생성자
     *
     * @param context
     */
    public ShadowFocusXYRatio(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.layout_width, // 0
                    android.R.attr.layout_height // 1
            });

            // This throws for wrap_content or match_parent, and in that case neither the rect nor
            // the scale is set.
            int shadowWidth = a.getDimensionPixelSize(0, 200);
            int shadowHeight = a.getDimensionPixelSize(1, 200);
            a.recycle();

            // The rect starts at the origin, so right and bottom are simply the width and height.
            setShadowRect(0, 0, shadowWidth, shadowHeight);
            // 1.2 is the default uniform scale. Callers can replace it with setScale.
            setScale(1.2f);

        } catch (Exception e) {
            LogUtil.info(LOGD, "Not Support XML (WRAP/MATCH)");
            e.printStackTrace();
        }
    }

    /**
     * 좌표 설정
     * @param left 좌측 X 좌표
     * @param top  상단 Y 좌표
     * @param right 좌측 X + 너비 좌표
     * @param bottom 상단 Y + 높이 좌표
     * <i>right, bottom 값 계산</i> : right = X좌표 + (가로길이), bottom = Y좌표 + (세로길이)
     */
    public void setShadowRect(float left, float top, float right, float bottom) {
        // Drawing is turned on because ViewGroups skip onDraw by default, and the shadow would not
        // appear without it.
        setWillNotDraw(false);
        setRect(left, top, right, bottom);
    }

    /**
     * ShadowXYRatio 기반으로 애니메이션 처리
     * @param scale 가로, 세로 공통 배율
     */
    public void setScale(float scale) {
        setAnimation(scale, scale);
    }

}
