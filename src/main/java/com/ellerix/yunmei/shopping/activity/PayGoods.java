/*
 * Shows an order confirmation screen and pays for the order through the Alipay PayTask. onCreate
 * wires the toolbar and views, then reads the goods name, amount and order id from the launching
 * Intent. After that it puts those values into the views and sets the pay button. The pay button
 * reads the saved login token. With no token it opens LoginActivity. With a token it starts a
 * background thread, which fetches a pay string for orderId from PostShopPay, runs PayTask.pay and
 * posts the raw result to mHandler. mHandler parses the result on the main thread, shows a toast,
 * and on success opens the order detail screen.
 */
package com.ellerix.yunmei.shopping.activity;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.http.PostShopPay;
import com.ellerix.yunmei.shopping.pay.PayResult;

/**
 * 支付
 */

public class PayGoods extends AppCompatActivity {

    //zhifubao(0),weixin(1)
    private int ZHI_FU_BAO = 0;
    private int WEI_XIN = 1;

    private View mZhifubao;
    private View mWeixin;
    private ImageView mWeiXinSwitc;
    private ImageView mZhifubaoSwitch;
    private Button mButtonPay;
    private TextView mGoodsName;
    private TextView mGoodsAmount;
    /**
     * Starts on ZHI_FU_BAO; initOnClick hides the WeChat row, so the pay button only ever takes
     * the Alipay path.
     */
    private int mSwitchState = ZHI_FU_BAO;
    private String goodsName;
    private int goodsNumber;
    private String orderAmount;
    /**
     * Falls back to -1 when the launching Intent has no order_id. That value then goes unchanged
     * to PostShopPay and to OrderDetailActivity.
     */
    private int orderId;

    private Toolbar mToolsbar;
    private TextView mToolBarName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_goods);
        // The screen uses the Toolbar from its own layout as its title bar, so the theme's action
        // bar is hidden.
        getSupportActionBar().hide();
        StatusBarBack.setStatusBar(this, UIUtils.getColor(R.color.colorBlack));
        // The calls must stay in this order: initOnClick writes goodsName and orderAmount into
        // views, so initFindView and initViewData must run before it.
        initToolsBar(findViewById(R.id.include_tools_bar_pay_goods));
        initFindView();
        initViewData();
        initOnClick();
    }

    private void initFindView() {
        mGoodsName = (TextView)findViewById(R.id.tv_goods_name_pay_goods);
        mGoodsAmount = (TextView)findViewById(R.id.tv_goods_total_prince_pay_goods);
        mZhifubaoSwitch = (ImageView)findViewById(R.id.image_zhifubao_switch_pay_goods);
        mWeiXinSwitc = (ImageView)findViewById(R.id.image_weixin_switch_pay_goods);
        mZhifubao = findViewById(R.id.layoyt_zhifubao_goods_pay);
        mWeixin = findViewById(R.id.layout_weixin_goods_pay);
        mButtonPay = (Button)findViewById(R.id.button_pay_pay_goods);
    }

    /**
     *  初始化toolsbar
     * @param include
     */
    private void initToolsBar(View include) {
        mToolsbar = (Toolbar)include.findViewById(R.id.tb_base_tools_bar);
        mToolBarName = (TextView)include.findViewById(R.id.tv_tool_bar_name);
        mToolsbar.setNavigationIcon(UIUtils.getDrawable(R.drawable.back));
        mToolsbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The back arrow closes this screen without paying.
              finish();
            }
        });
        mToolBarName.setText("确认订单");
    }

    private void initViewData() {

        goodsName = getIntent().getStringExtra("goods_name");
        // Defaults to 1 when the extra is missing.
        goodsNumber = getIntent().getIntExtra("goods_number",1);
        orderAmount = getIntent().getStringExtra("order_amount");
        orderId = getIntent().getIntExtra("order_id",-1);

    }

    private void initOnClick() {
        mGoodsName.setText(goodsName);
        // For example, order_amount "128.00" is shown as ￥128.00元.
        mGoodsAmount.setText("￥" + orderAmount + "元");

        //隐藏微信
        mWeixin.setVisibility(View.GONE);

        mButtonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token is read on each tap, so a login finished in LoginActivity counts on
                // the next press.
                final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                if(TextUtils.isEmpty(useInfo.token)) {
                    UIUtils.showToast("请先登入");
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    // This screen is not finished here, so returning from login lands back on it.
                    startActivity(intent);
                }else {
                    // Both the server call and PayTask.pay block, so they run off the main thread.
                    // The result cannot touch views from this thread, so it is handed to mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String payInfo = PostShopPay.getBuildAliPay(useInfo.token, orderId);
                            PayTask alipay = new PayTask(PayGoods.this);
                            String result = alipay.pay(payInfo,true);
                            Message msg = new Message();
                            // The what code lets handleMessage tell this result apart from any
                            // other message.
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }

            }
        });

    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is built on the main thread during field setup, so it is tied to the main Looper
     * and handleMessage can update the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask; resultStatus is taken
                    // from it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        UIUtils.showToast("支付成功");
                        // On success the order detail opens with the same orderId and the current
                        // token. This screen then finishes, so pressing back does not return to
                        // the paid order's pay screen.
                        Intent intent = new Intent(UIUtils.getContext(),OrderDetailActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("TOKEN",UseLocalUtil.getUseInfo().token);
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            UIUtils.showToast("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            UIUtils.showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
