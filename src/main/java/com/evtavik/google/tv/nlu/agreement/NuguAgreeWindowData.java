/*
 * Holds the settings for one agreement window: its type, a dim flag, an optional detail title and
 * text, and a flag for opening from the half UI. Instances come from WindowBuilder, whose
 * constructor takes the required type and whose setters return the builder for chaining. build
 * copies every field into a new object.
 */
package com.evtavik.google.tv.nlu.agreement;

import androidx.annotation.StringDef;

public class NuguAgreeWindowData {
    /**
     * Lint limits this to the six AgreementType strings; the fields are public and can still be
     * changed after build.
     */
    public @AgreementType String mType;
    public boolean mIsDimmed;
    public String mDetailTitle;
    public String mDetailInfo;
    public boolean mIsFromHalfUi;

    /**
     * Package-private, so code outside the package must go through WindowBuilder.build.
     */
    NuguAgreeWindowData(WindowBuilder windowBuilder) {
        this.mType = windowBuilder.mType;
        this.mIsDimmed = windowBuilder.mIsDimmed;
        this.mDetailTitle = windowBuilder.mDetailTitle;
        this.mDetailInfo = windowBuilder.mDetailInfo;
        this.mIsFromHalfUi = windowBuilder.mIsFromHalfUi;
    }

    public static class WindowBuilder {
        private @AgreementType String mType;
        private boolean mIsDimmed;
        private String mDetailTitle;
        private String mDetailInfo;
        private boolean mIsFromHalfUi;
        /**
         * Defaults: not dimmed, no detail title or info (null), and not from the half UI.
         */
        public WindowBuilder(@AgreementType String type) {
            this.mType = type;
            this.mIsDimmed = false;
            this.mDetailTitle = null;
            this.mDetailInfo = null;
            this.mIsFromHalfUi = false;
        }

        public WindowBuilder setDimmed(boolean isDimmed) {
            this.mIsDimmed = isDimmed;
            return this;
        }

        public WindowBuilder setDetailTitle(String detailTitle) {
            this.mDetailTitle = detailTitle;
            return this;
        }

        public WindowBuilder setDetailInfo(String detailInfo) {
            this.mDetailInfo = detailInfo;
            return this;
        }

        public WindowBuilder setHalfUi(boolean isFromHalfUi) {
            this.mIsFromHalfUi = isFromHalfUi;
            return this;
        }


        /**
         * Each call returns a new object, so one builder can produce several windows.
         */
        public NuguAgreeWindowData build() {
            return new NuguAgreeWindowData(this);
        }
    }

    /**
     * StringDef is checked only by lint, which flags callers that pass any string other than these
     * six constants.
     */
    @StringDef({AgreementType.AGREE, AgreementType.DISAGREE, AgreementType.DETAIL, AgreementType.BEFORE_AGREE,AgreementType.USING_CONFIRM,AgreementType.CALL_OF_TERMS})
    public @interface AgreementType {

        String AGREE = "AGREE";
        String DISAGREE = "DISAGREE";
        String DETAIL = "DETAIL";
        String BEFORE_AGREE = "BEFORE_AGREE";
        String USING_CONFIRM = "USING_CONFIRM";
        String CALL_OF_TERMS = "CALL_OF_TERMS";
    }
}
