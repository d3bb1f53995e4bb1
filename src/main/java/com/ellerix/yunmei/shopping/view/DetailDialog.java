/*
 * Shows a title-less dialog with a name line, a description line and a close button. The
 * constructor inflates the layout and looks up its views, so setDialogName and setDialogDes work
 * before show(); onCreate only installs that prepared view.
 */
package com.ellerix.yunmei.shopping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class DetailDialog extends Dialog {

    private TextView mName;
    private TextView mDes;
    private View inflate;


    public DetailDialog(Context context) {
        // Theme id 0 leaves the choice of theme to Dialog's default.
        this(context,0);
    }

    public DetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    private void init(){
        inflate = UIUtils.inflate(R.layout.dialog_detail);
        ImageButton mButton = (ImageButton) inflate.findViewById(R.id.dialog_pre_entry_close);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailDialog.this.dismiss();
            }
        });
        mName = (TextView) inflate.findViewById(R.id.tv_name_dialog_detail);
        mDes = (TextView) inflate.findViewById(R.id.tv_des_dialog_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(inflate);
    }

    public void setDialogName(String name){
        mName.setText(name);
    }

    public void setDialogDes(String des){
        mDes.setText(des);
    }
}
