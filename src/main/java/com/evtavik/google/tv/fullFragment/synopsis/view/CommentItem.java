/*
 * A self-inflating comment row: it shows a comment statement with a progress bar, a percent label
 * and a check icon whose background follows the focused and selected states. Callers pass a
 * ResponseME_091.commentItem through setCommentItem and a fractional ratio through setRatio. Click
 * and key listeners attach to the inner container, which also carries the item as its tag, so
 * handlers can read it back with getTag. When the container is not selected, focus switches both
 * labels between bold and medium fonts; isSelectedComment reads the container's selection.
 */
package com.evtavik.google.tv.fullFragment.synopsis.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_091;

public class CommentItem extends ConstraintLayout {

    private ConstraintLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mComment;
    private TextView mPercent;
    private ImageView mChecked;

    private ResponseME_091.commentItem mCommentItem;

    public CommentItem(Context context) {
        super(context);
        initialize();
    }

    public CommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Every constructor runs this. Inflating with this as root attaches the layout's views under
     * this ConstraintLayout and returns this, so the lookups below search the inflated children.
     */
    private void initialize() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.v_comment_item, this);

        mContainer = view.findViewById(R.id.comment_container);
        mContainer.setOnFocusChangeListener(mOnFocusChangeListener);
        mProgressBar = view.findViewById(R.id.comment_progress_bar);
        mComment = view.findViewById(R.id.comment_text);
        mPercent = view.findViewById(R.id.comment_percent);
        mChecked = view.findViewById(R.id.comment_checked);

        // The state sets depend on mChecked's own drawable state. The check appears when the view
        // is enabled and selected, whether focused or not. Nothing appears when it is unselected,
        // and a disabled view matches no set at all.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_focused,
                        android.R.attr.state_selected

                }
                , Res.getDrawable(getContext(), Res.drawable.ic_check)
        );
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_focused,
                        -android.R.attr.state_selected

                }
                , null

        );
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_focused,
                        android.R.attr.state_selected
                }
                , Res.getDrawable(getContext(), Res.drawable.ic_check)
        );
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_focused,
                        -android.R.attr.state_selected
                }
                , null
        );

        mChecked.setBackground(drawable);
    }


    /**
     * Handlers go on the inner container, the view that holds the tag and the focus listener, so v
     * in their callbacks is that container.
     */
    public void registerOnClickListener(View.OnClickListener listener) {
        mContainer.setOnClickListener(listener);
    }

    public void registerOnKeyListener(View.OnKeyListener listener) {
        mContainer.setOnKeyListener(listener);
    }

    /**
     * Returns an empty string instead of null when no item or code is set, so callers can call
     * string methods on the result.
     */
    public String getCommentCode() {
        if (mCommentItem != null && mCommentItem.commentCode != null)
            return mCommentItem.commentCode;

        return "";
    }


    /**
     * This is a suffix match, not equality. For example, a stored code "C03" matches both "03" and
     * "3".
     */
    public boolean isSameCommentCode(String commentCode) {
        return getCommentCode().endsWith(commentCode);
    }

    public boolean isSelectedComment() {
        return mContainer.isSelected();
    }

    /**
     * commentItem must be non-null, because its statement is read right away. Storing it as the
     * container's tag lets click handlers reach the item from v.getTag().
     */
    public void setCommentItem(ResponseME_091.commentItem commentItem) {
        mCommentItem = commentItem;
        mContainer.setTag(mCommentItem);

        setComment(mCommentItem.commentStatement);
    }

    /**
     * Expects a fraction. For example, 0.456 rounds to 46, which sets the progress to 46 and the
     * label to "46%".
     */
    public void setRatio(double ratio) {

        int _ratio = (int) Math.round(ratio * 100);

        setProgress(_ratio);
        setPercent(_ratio);
    }

    /**
     * A selected container ignores focus changes, so its labels keep whichever typeface was set
     * last.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        if (!v.isSelected()) {
            if (hasFocus) {
                mComment.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
                mPercent.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
            } else {
                mComment.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
                mPercent.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            }
        }
    };

    private void setComment(String comment) {
        mComment.setText(comment);
    }

    private void setProgress(int ratio) {
        mProgressBar.setProgress(ratio);
    }

    private void setPercent(int ratio) {
        // %% writes a literal percent sign, so 46 is shown as "46%".
        mPercent.setText(String.format("%s%%", ratio));
    }

}
