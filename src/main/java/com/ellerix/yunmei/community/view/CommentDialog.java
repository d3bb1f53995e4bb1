/*
 * Shows a bottom dialog with one text field and a send view. Tapping the send view stores the
 * typed text and hands it to the registered listener. The dialog then closes, hiding the soft
 * keyboard first.
 */
package com.ellerix.yunmei.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bigkoo.pickerview.view.BasePickerView;
import com.ellerix.yunmei.R;

/**
 * Description：留言View
 */
@SuppressWarnings("all")
public class CommentDialog extends BasePickerView {

    private final Context mContext;
    private final EditText mEdit;
    private final View mSetOut;
    /**
     * Holds the text from the most recent tap on the send view, and stays null until the first
     * tap.
     */
    private String commentDes;

    public String getCommentDes() {
        return commentDes;
    }

    public CommentDialog(Context context) {
        super(context);
        this.mContext = context;
        // The layout is inflated into contentContainer, the content holder supplied by
        // BasePickerView, so the views found below come from it.
        LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_edit_comment_community,
                        contentContainer);

        mSetOut = findViewById(R.id.tv_comment_set_out_community);
        mEdit = (EditText) findViewById(R.id.ed_comment_des_comment_community);

        setCancelable(true);
        initView();
    }


    private void initView() {
        mSetOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured on every tap, so getCommentDes returns the last tapped text
                // even when no listener is registered.
                commentDes = mEdit.getText().toString();
                // With no listener registered, a tap only stores the text and the dialog stays
                // open.
                if (mOnClickSetOut != null) {
                    mOnClickSetOut.OnClick(commentDes);
                    dismiss();
                }
            }
        });
    }


    /**
     * 删除miss的时候
     */
    @Override
    public void dismiss() {
        mEdit.clearFocus();
        //强制隐藏键盘
        InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the field's window token before super.dismiss, while the
        // field is still attached to its window.
        inputmanger.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        super.dismiss();
    }

    private OnClickSetOutListenner mOnClickSetOut;

    /**
     * 点击发表评论按钮的回掉
     *
     * @param OnClickSetOut
     */
    public void setOnClickSetOutListenner(OnClickSetOutListenner OnClickSetOut) {
        this.mOnClickSetOut = OnClickSetOut;
    }

    /**
     * 点击发表评论按钮的接口
     */
    public interface OnClickSetOutListenner {
        /**
         * @param content 要发表的内容
         */
        void OnClick(String content);
    }
}
