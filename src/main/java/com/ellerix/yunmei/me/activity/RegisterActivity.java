/*
 * One screen serves both sign-up and password reset, chosen by whether the intent flags equal
 * WeConstant.REGISTER_POST or FORGET_PWS_POST; the title and button text come from the tool_name
 * extra. Each click first checks its fields on the UI thread, then runs the blocking PostRequset
 * call on a new thread, stores the result in a field and sends a message to handler, which updates
 * views on the main thread. A successful code request starts getTime, a 30-second countdown thread
 * that sets hasCode so the get-code button is swapped for a countdown label and later restored. A
 * successful sign-up saves the user, broadcasts the login and closes; a successful reset just
 * closes.
 */
package com.ellerix.yunmei.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.develibrary.broadcast.BroadCastUtils;
import com.mivobex.develibrary.utils.baseUtil.RegularUtils;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.enums.BroadCastRefresh;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.BaseData;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.http.PostRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.me.utils.WeConstant;

public class RegisterActivity extends AppCompatActivity {

    private Toolbar mToolsbar;
    private TextView mToolBarName;

    private EditText mPhone; //手机
    private EditText mPws;   //密码
    private EditText mCode;  //验证码
    private Button mRegister; //注册按钮
    private Button mGetCode; //获取验证码
    private TextView mHasCode; //已获取验证码
    /**
     * Result of the last code request, written by a worker thread and read by handler for messages
     * 2 and 4; null when no answer came back.
     */
    private BaseData registerSMS;

    /**
     * Sign-up result; stays null when the request got no answer.
     */
    private UseInfo useInfo; //登陆数据

    /**
     * Null when the reset request got no answer, in which case the network message is shown.
     */
    private  BaseData mFind; //找回密码
    public  static int  RESULT_CODE = 0;

    /**
     * True while the countdown runs: the get-code button ignores taps and each tick message shows
     * the countdown label.
     */
    private boolean hasCode;
    /**
     * Seconds left in the countdown, lowered only by the getTime thread and put back to 30 by
     * handler once the countdown ends.
     */
    private int time = 30;

    /**
     * Worker threads post results here so that views are updated on the thread that created this
     * handler. what: 0 sign-up result, 1 countdown tick, 2 code sent, 3 reset result, 4 code
     * request refused or unanswered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // A request that got no answer leaves useInfo null: the network message shows.
                UIUtils.showToast(useInfo != null ? useInfo.msg : UIUtils.getString(R.string.no_net_work_connection));
                // Only a successful answer saves the user, broadcasts the login and closes; a
                // refused one keeps the screen open with the server's message shown.
                if (useInfo != null && useInfo.status) {
                    //保存登陆信息
                    UseLocalUtil.saveUseInfo(useInfo);
                    BroadCastUtils.sendBroadCast(RegisterActivity.this, BroadCastRefresh.UserIsLogin.getIndex());
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else if (msg.what == 1) {
                // handler reads hasCode and time when it handles the message, not when the message
                // was sent, so it always shows the latest values.
                if (hasCode) {
                    mGetCode.setVisibility(View.GONE);
                    mHasCode.setVisibility(View.VISIBLE);
                    mHasCode.setText("重新获取验证码：" + time);
                } else {
                    mHasCode.setVisibility(View.GONE);
                    mGetCode.setVisibility(View.VISIBLE);
                    // Refills the counter so the next code request starts a full 30-second
                    // countdown.
                    time = 30;
                }
            } else if (msg.what ==2) {
                // Started only after the server accepted the code request, so a refused request
                // never blocks the button.
                getTime();
                mHasCode.setVisibility(View.VISIBLE);
                mGetCode.setVisibility(View.GONE);
                UIUtils.showToast(registerSMS.msg);
            } else if(msg.what == 3) { //进入找回密码
                LogD.d("重新设置密码：" + (mFind != null ? mFind.msg : null));
                UIUtils.showToast(mFind != null ? mFind.msg : UIUtils.getString(R.string.no_net_work_connection));
                if(mFind != null && mFind.status) {
                    finish();
                }
            } else if(msg.what == 4) {
                UIUtils.showToast(registerSMS != null ? registerSMS.msg : UIUtils.getString(R.string.no_net_work_connection));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The theme's action bar is hidden and the included toolbar set up next takes its place.
        getSupportActionBar().hide();
        initToolsBar(findViewById(R.id.include_tools_bar_register));
        StatusBarBack.setStatusBar(this, UIUtils.getColor(R.color.colorBlack));

        initFindView();
        initViewData();
        initOnClick();
    }

    private void initToolsBar(View include) {
        mToolsbar = (Toolbar) include.findViewById(R.id.tb_base_tools_bar);
        mToolBarName = (TextView) include.findViewById(R.id.tv_tool_bar_name);
        mToolsbar.setNavigationIcon(UIUtils.getDrawable(R.drawable.back));
        mToolsbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolBarName.setText(getIntent().getStringExtra("tool_name"));
    }

    private void initViewData() {
    }

    private void initFindView() {
        mPhone = (EditText) findViewById(R.id.ed_phone_register);
        mPws  = (EditText) findViewById(R.id.ed_pass_word_in_register);
        mCode = (EditText) findViewById(R.id.ed_code_sms_register);
        mRegister = (Button) findViewById(R.id.bt_register);
        // Flags are compared with ==, so an intent carrying any other flag bits matches neither
        // mode and keeps the layout's button text.
        if(getIntent().getFlags() == WeConstant.REGISTER_POST) {
            mRegister.setText(getIntent().getStringExtra("tool_name"));
        }else if(getIntent().getFlags() == WeConstant.FORGET_PWS_POST) {
            mRegister.setText(getIntent().getStringExtra("tool_name"));
        }
        mGetCode =(Button) findViewById(R.id.tv_get_code_sms_register);
        mHasCode = (TextView) findViewById(R.id.tv_has_get_code_sms_register);
    }

    private void initOnClick() {
        //获取验证码
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone check comes first; while hasCode is true a valid tap does nothing.
                if(!RegularUtils.isMobileExact(mPhone.getText().toString())) { //判断手机号码是否正确
                    UIUtils.showToast("手机号码格式不对或为空");
                } else if(!hasCode){
                    //请求验证码
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With neither flag, registerSMS keeps its earlier value, which alone
                            // then decides whether message 2 or 4 is sent.
                            if(getIntent().getFlags() == WeConstant.REGISTER_POST) {
                                 registerSMS = PostRequset.getRegisterSMS(mPhone.getText().toString());
                            } else if(getIntent().getFlags() == WeConstant.FORGET_PWS_POST){
                                registerSMS = PostRequset.getFindSMS(mPhone.getText().toString());
                            }
                            // No answer (null) or a refused request both end in message 4, which
                            // shows the server's text or the network message.
                            if (registerSMS != null && registerSMS.status) {
                                handler.sendEmptyMessage(2);
                            } else {
                                LogD.d("获取tastsdasd");
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }).start();
                }
            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order phone, password, code; only the first failure is shown, and
                // password and code just need to be non-empty.
                if(!RegularUtils.isMobileExact(mPhone.getText().toString())) { //判断手机号码是否正确
                    UIUtils.showToast("手机号码格式不正确或未空");
                } else if(TextUtils.isEmpty(mPws.getText().toString())) {
                    UIUtils.showToast("密码格式不正确或为空");
                } else if(TextUtils.isEmpty(mCode.getText().toString())){
                    UIUtils.showToast("验证码为空");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The result field is assigned before the message is sent, so handler
                            // always sees the answer for this tap.
                            if(getIntent().getFlags() == WeConstant.REGISTER_POST) { //1:注册 0：找回密码
                                useInfo = PostRequset.register(mPhone.getText().toString(), mPws.getText().toString(),
                                        mCode.getText().toString());
                                handler.sendEmptyMessage(0);
                            } else if(getIntent().getFlags() == WeConstant.FORGET_PWS_POST) {
                                mFind = PostRequset.findPws(mPhone.getText().toString(), mPws.getText().toString(),
                                        mCode.getText().toString());
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Runs the countdown on its own thread, which changes no views itself and only posts tick
     * messages to handler; time must be 30 on entry, as handler leaves it.
     */
    public void getTime() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                hasCode = true;
                // Starting from 30: each pass sleeps about a second, lowers time and posts a tick,
                // so the label shows 29, 28 and so on; after the pass that reaches 0 the loop
                // ends.
                while (time > 0) {
                    SystemClock.sleep(1000);
                    time--;
                    handler.sendEmptyMessage(1);
                }
                // Cleared before the last message, so handler restores the get-code button and
                // resets time.
                hasCode = false;
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
}
