/*
 * Signs the user in with a phone number and password. The login button checks the input, then runs
 * PostRequset.login on a new thread, keeps the result in mUseInfo and posts message 0 to handler.
 * The handler deals with it on the thread the activity was created on: it stores the user,
 * broadcasts the login and closes, or else shows a message. The toolbar's register link and the
 * forgot-password button both open RegisterActivity with different flags, and cancelling
 * registration also closes this screen.
 */
package com.ellerix.yunmei.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.broadcast.BroadCastUtils;
import com.mivobex.develibrary.utils.baseUtil.RegularUtils;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.enums.BroadCastRefresh;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.http.PostRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.me.utils.WeConstant;

/**
 * @ClassName: LoginActivity
 * @Description:登入账号
 */
public class LoginActivity extends AppCompatActivity {

    private TextView mToolBarName;
    private Toolbar mToolsbar;
    private LinearLayout mToolsLayout;
    private Button mLogin;
    private EditText mPhone;
    private EditText mPws;
    private Button mForget;
    private UseInfo mUseInfo;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, and the toast and finish calls run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // On success the user is stored locally, other screens are told about the login,
                // and this screen closes. On failure only the server message is shown, or the
                // network message when the request got no answer.
                if (mUseInfo == null) {
                    UIUtils.showToast(UIUtils.getString(R.string.no_net_work_connection));
                } else if (mUseInfo.status) {
                    UseLocalUtil.saveUseInfo(mUseInfo);
                    LogD.d("保存的数据：" + UseLocalUtil.getUseInfo());
                    UIUtils.showToast(mUseInfo.msg);
                    BroadCastUtils.sendBroadCast(LoginActivity.this, BroadCastRefresh.UserIsLogin.getIndex());
                    finish();
                } else {
                    UIUtils.showToast(mUseInfo.msg);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        StatusBarBack.setStatusBar(LoginActivity.this, UIUtils.getColor(R.color.colorBlack));
        initToolsBar(findViewById(R.id.include_tools_bar_login));
        initFindView();
        initViewData();
        initOnClick();
    }

    private void initToolsBar(View include) {
        mToolsbar = (Toolbar) include.findViewById(R.id.tb_base_tools_bar);
        mToolBarName = (TextView) include.findViewById(R.id.tv_tool_bar_name);
        mToolsLayout = (LinearLayout) include.findViewById(R.id.linear_right_view);
        mToolsbar.setNavigationIcon(UIUtils.getDrawable(R.drawable.back));
        mToolsbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolBarName.setText("登入");
        TextView textView = new TextView(UIUtils.getContext());
        textView.setText("注册");
        textView.setTextColor(UIUtils.getColor(R.color.mainText));
        textView.setPadding(0, 0, UIUtils.dip2px(10), 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), RegisterActivity.class);
                intent.putExtra("tool_name", "注册");
                // RegisterActivity gets REGISTER_POST here, and FORGET_PWS_POST from the
                // forgot-password button, along with the toolbar title in tool_name.
                intent.setFlags(WeConstant.REGISTER_POST);
                // Request code 0 lets onActivityResult recognise the return from registration.
                startActivityForResult(intent, 0);
            }
        });
        mToolsLayout.addView(textView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED return from registration closes this screen; any other result
        // keeps it open.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initViewData() {

    }

    private void initFindView() {
        mLogin = (Button) findViewById(R.id.bt_login_login);
        mPhone = (EditText) findViewById(R.id.ed_phone_in_login);
        mPws = (EditText) findViewById(R.id.ed_pws_in_login);
        mForget = (Button) findViewById(R.id.bt_forget_pws_login);
    }


    private void initOnClick() {
        //登入按钮点击
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogD.d("手机号码" + mPhone.getText().toString());
                // The phone number must pass RegularUtils.isMobileExact, while the password is
                // only checked for being non-empty.
                if (!RegularUtils.isMobileExact(mPhone.getText().toString())) {
                    LogD.d("手机号码");
                    UIUtils.showToast("手机号码错误或为空");
                } else if (TextUtils.isEmpty(mPws.getText().toString())) {
                    UIUtils.showToast("密码格式不对或为空");
                } else {
                    // The request runs off the main thread. mUseInfo is set before the message is
                    // sent, so handleMessage reads the result that was written just before it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mUseInfo = PostRequset.login(mPhone.getText().toString(), mPws.getText().toString());
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                }
            }
        });
        //忘记密码点击
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), RegisterActivity.class);
                intent.putExtra("tool_name", "找回密码");
                intent.setFlags(WeConstant.FORGET_PWS_POST);
                // Started without a result, so returning from it leaves this screen open.
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Every time the activity stops, it sets result code 10 for whoever started it for a
        // result.
        setResult(10);
    }
}
