/*
 * Builds and shows an AlertDialog from a layout the caller supplies. The layout must contain a
 * name TextView, a confirm Button and an EditText with the ids used below. The confirm listener
 * also comes from the caller, who reads the typed text through getEdit.
 */
package com.ellerix.yunmei.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class EditDialog {
    /**
     * Each EditDialog keeps the dialog it showed last.
     */
    private AlertDialog dialog ;
    private EditText mEdit;

    /**
     * Dismiss, setAnimation, getEdit and setEditDes all use fields assigned here, so this method
     * must run before any of them. Each call replaces both the stored dialog and the stored
     * EditText.
     */
    public void setShowDialog(Context context,String name,int layout, View.OnClickListener onclick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = UIUtils.inflate(layout);
        TextView nameView = (TextView) inflate.findViewById(R.id.tv_name_dialog_edit);
        nameView.setText(name);
        Button confirmButton = (Button) inflate.findViewById(R.id.bt_confirm_dialog_edit);
        confirmButton.setOnClickListener(onclick);
        mEdit = (EditText) inflate.findViewById(R.id.edit_edit_dialog);
        dialog = builder.create();
        dialog.setView(inflate);
        dialog.show();
    }

    public void Dismiss(){
        dialog.dismiss();
    }

    public void setAnimation(int location,int animationStyle){
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(location);
        dialogWindow.setWindowAnimations(animationStyle);// 动画效果
        dialog.show();
    }

    public AlertDialog getDialog(){
        return dialog;
    }

    public EditText getEdit(){
        return mEdit;
    }

    public void setEditDes(String des){
        mEdit.setText(des);
        // Places the cursor after the last character of the new text. A null des fails at setText
        // before this line runs.
        mEdit.setSelection(des.length());
    }
}
