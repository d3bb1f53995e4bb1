/*
 * A wrapping row of TagView children built from strings; setTags replaces all children and
 * recounts tagCount. onMeasure and onLayout walk the children in the same order with the same
 * rule: a child moves to a new line when it would pass the right edge, unless it is first on its
 * line. mGap separates tags and lines alike. Each TagView paints its own rounded background from
 * its checked flag and sends clicks to the group's single listener, identified by the tag text.
 */
package com.ellerix.yunmei.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerix.yunmei.R;

import java.util.List;

/**
 * 标签组：标签自动换行排列。删除模式（tagDeleteMode）下点击标签即移除它，
 * 否则点击切换选中状态；点击只在设置了监听后生效。
 */
public class TagGroup extends ViewGroup {

    /** 组内标签数 */
    public int tagCount;
    /**
     * Read once from the tagDeleteMode XML attribute, and fixed for the group's life, including
     * the text each new TagView shows.
     */
    private final boolean mDeleteMode;
    /**
     * 6dp, used both between tags on a line and between lines.
     */
    private final int mGap;
    private InputUseDefineTagOnClick mListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup);
        mDeleteMode = a.getBoolean(R.styleable.TagGroup_tagDeleteMode, false);
        a.recycle();
        mGap = dp(6);
    }

    public void setTags(List<String> tags) {
        setTags(tags.toArray(new String[tags.size()]));
    }

    public void setTags(String... tags) {
        removeAllViews();
        for (String tag : tags) {
            addView(new TagView(getContext(), tag));
        }
        // Counts the children just added, so duplicate strings count separately; delete-mode
        // clicks lower it.
        tagCount = getChildCount();
    }

    public void setInputUseDefineTagOnClickListenning(InputUseDefineTagOnClick listener) {
        mListener = listener;
    }

    /**
     * Compares against the plain tag text, returns the first match among duplicates, and returns
     * null when none matches.
     */
    public TagView getTagView(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            TagView view = (TagView) getChildAt(i);
            if (view.mTag.equals(tag)) return view;
        }
        return null;
    }

    public void setTagsStates(String tag, boolean checked) {
        TagView view = getTagView(tag);
        // Unknown tags are ignored, and setChecked never calls the listener.
        if (view != null) view.setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so every tag stays on one line.
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test lets a tag wider than the row start its own line without an empty
            // line before it.
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                x = 0;
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            // Subtracting mGap drops the trailing gap. For example, with max 200, gap 6 and three
            // 80-wide tags: x reaches 172 after two tags, 172 + 80 > 200 wraps the third, and
            // width ends at 166.
            width = Math.max(width, x - mGap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height covers every line, the gaps between lines and the padding, but is never below the
        // suggested minimum.
        int height = Math.max(y + lineHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Because x starts at the left padding here, this limit leaves the same usable width as
        // onMeasure's max, so lines break at the same children.
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > max) {
                x = getPaddingLeft();
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mGap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with this view's display metrics, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 单个标签 */
    public class TagView extends TextView {
        /**
         * The plain tag without the delete mark that the shown text may carry; callbacks and
         * getTagView use this value, not getText.
         */
        private final String mTag;
        private boolean mChecked;

        public TagView(Context context, final String tag) {
            super(context);
            mTag = tag;
            setText(mDeleteMode ? tag + "  ×" : tag);
            setTextSize(13);
            setPadding(dp(10), dp(4), dp(10), dp(4));
            setChecked(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) return;
                    if (mDeleteMode) {
                        // The view is removed and the count lowered before the callback, so the
                        // listener already sees the group without this tag.
                        removeView(TagView.this);
                        tagCount--;
                        mListener.deleteOnClick(mTag);
                    } else {
                        setChecked(!mChecked);
                        // The new state picks the callback: checked leads to isClick, unchecked to
                        // noClick.
                        if (mChecked) mListener.isClick(mTag);
                        else mListener.noClick(mTag);
                    }
                }
            });
        }

        public boolean isChecked() {
            return mChecked;
        }

        public void setChecked(boolean checked) {
            mChecked = checked;
            // Checked tags are filled with the mainText colour and have white text; unchecked tags
            // are white with a mainText border and text. Each call builds a new drawable.
            int accent = getResources().getColor(R.color.mainText);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setStroke(dp(1), accent);
            background.setColor(checked ? accent : Color.WHITE);
            setBackgroundDrawable(background);
            setTextColor(checked ? Color.WHITE : accent);
        }
    }

    /** 标签点击：isClick 选中，noClick 取消选中，deleteOnClick 删除 */
    public interface InputUseDefineTagOnClick {
        void isClick(String tag);

        void noClick(String tag);

        void deleteOnClick(String tag);
    }
}
