/*
 * Shows a read-only doctor profile: name, duty, speciality and description, all passed in as
 * string extras. Callers build the intent with setIntentData. onCreate sets up a transparent bar
 * with a back arrow and title, then looks up the four text views before initData copies the extras
 * into them.
 */
package com.ellerix.yunmei.hosiptal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;

public class DoctorDetailActivity extends YunBaseActivity {

    /**
     * Keys shared by setIntentData and getIntentData; each field must use the same constant on
     * both sides, or it arrives as null.
     */
    public static final String DOCTOR_NAME = "DOCTOR_NAME";
    public static final String DOCTOR_DUTY = "DOCTOR_DUTY";
    public static final String DOCTOR_SPE = "DOCTOR_SPE";
    public static final String DOCTOR_DESC = "DOCTOR_DESC";

    //医生名字
    private TextView mDoctorName;

    //职责
    private TextView mDoctorDuty;

    //特长
    private TextView mDoctorSpe;

    //介绍
    private TextView mDoctorDesc;

    private String doctorName;

    private String doctorDuty;

    private String doctorSpe;

    private String doctorDesc;

    /**
     * Static, so a caller fills the intent before starting this activity, as DoctorActivity does
     * from its profile row. Null arguments are stored as given.
     */
    public static void setIntentData(Intent intent, String name, String duty, String spe, String desc) {
        intent.putExtra(DOCTOR_NAME, name);
        intent.putExtra(DOCTOR_DUTY, duty);
        intent.putExtra(DOCTOR_SPE, spe);
        intent.putExtra(DOCTOR_DESC, desc);
    }

    private void getIntentData() {
        // getStringExtra returns null for any key that was never put on the intent.
        doctorName = getIntent().getStringExtra(DOCTOR_NAME);
        doctorDuty = getIntent().getStringExtra(DOCTOR_DUTY);
        doctorSpe = getIntent().getStringExtra(DOCTOR_SPE);
        doctorDesc = getIntent().getStringExtra(DOCTOR_DESC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {

            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // 20dp padding on every side around the back arrow; the whole padded area takes
                // the click that finishes the activity.
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20),UIUtils.dip2px(20));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void setRightBarIcon(LinearLayout toolBarIcon) {

            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("医生资料");
            }
        });
        setContentView(R.layout.activity_doctor_detail);
        initFindView();
        // initFindView must precede initData, because initData writes into the views it finds.
        initData();
    }

    @Override
    public void initFindView() {
        mDoctorName = (TextView) findViewById(R.id.tv_doctor_name_doctor_detail_activity);
        mDoctorDuty = (TextView) findViewById(R.id.tv_doctor_duty_doctor_detail_activity);
        mDoctorSpe = (TextView) findViewById(R.id.tv_doctor_speciality_doctor_detail_activity);
        mDoctorDesc = (TextView) findViewById(R.id.tv_doctor_desc_doctor_detail_activity);
    }

    @Override
    public void initRefresh() {

    }

    @Override
    public void initData() {
        getIntentData();
        mDoctorName.setText(doctorName);
        mDoctorDuty.setText(doctorDuty);
        mDoctorSpe.setText(doctorSpe);
        mDoctorDesc.setText(doctorDesc);
    }
}
