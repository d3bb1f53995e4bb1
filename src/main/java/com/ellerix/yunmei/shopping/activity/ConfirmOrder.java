/*
 * Loads the goods and user details for one goods id on a background thread and hands the result to
 * the main-thread handler, which fills in the views. The quantity picker recomputes the total from
 * the single price, and the confirm button submits the order with that quantity on another worker
 * thread. The handler's PUT_ORDER_INFO branch then either opens PayGoods with the created order's
 * details, or shows the server message and enables the button again. Worker threads reach the
 * views only by posting one of the three message codes to the handler.
 */
package com.ellerix.yunmei.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.domain.ConfirmInfo;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.OrderInfo;
import com.ellerix.yunmei.shopping.http.GetShoppingData;
import com.ellerix.yunmei.shopping.view.OrderNunberView;

/**
 * 提交订单页面
 */
public class ConfirmOrder extends AppCompatActivity {


    /**
     * Each is set on a worker thread before the matching handler message is posted, so the handler
     * branch for that message finds it filled.
     */
    private ConfirmInfo mConfirmInfo;
    private OrderInfo mOrderInfo;

    /**
     * The handler compares msg.what against these codes, so the three values must stay distinct.
     */
    private int DATA_SUCCESS = 0;
    private int DATA_ERROR = 1;
    private int PUT_ORDER_INFO = 2;

    private Toolbar mToolsbar;
    private TextView mToolBarName;

    private OrderNunberView mOrder;
    private ImageView mGoodsImage;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mPhone;
    private TextView mTotalPrince;
    private TextView mEnterFoot;
    private TextView mTotalPrinceFoot;

    /**
     * This is the quantity sent with the order. It starts at 1 to match the initial totals, and
     * the number picker listener updates it.
     */
    private int mTotalNumber = 1;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        getSupportActionBar().hide();
        StatusBarBack.setStatusBar(this,UIUtils.getColor(R.color.colorBlack));
        initToolsBar(findViewById(R.id.include_tools_bar_confirm_order));
        initFindView();
        initViewData();
        initOnClick();
    }


    private void initToolsBar(View include) {
        mToolsbar =(Toolbar) include.findViewById(R.id.tb_base_tools_bar);
        mToolBarName = (TextView) include.findViewById(R.id.tv_tool_bar_name);

        //设置ToolBar返回键
        mToolsbar.setNavigationIcon(UIUtils.getDrawable(R.drawable.back));
        mToolsbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolBarName.setText("确认订单");

    }

    private void initFindView() {
        mOrder = (OrderNunberView) findViewById(R.id.order_number_confirm_order);
        mGoodsImage = (ImageView) findViewById(R.id.image_goods_img_confirm_order);
        mGoodsName = (TextView) findViewById(R.id.tv_goods_name_confirm_order);
        mGoodsPrice = (TextView) findViewById(R.id.tv_goods_price_goods_confirm_order);
        mPhone = (TextView) findViewById(R.id.tv_user_phone_confirm_order);
        mTotalPrince = (TextView) findViewById(R.id.tv_totle_price_goods_confirm_order);
        View footerView =  findViewById(R.id.footer_shop_confirm_order);
        mEnterFoot = (TextView) footerView.findViewById(R.id.tv_enter_shop_goods_detail);
        mTotalPrinceFoot = (TextView) footerView.findViewById(R.id.tv_yuyue_price_footer_goods_detail);
    }

    private void initViewData() {
        // Network calls run off the main thread. The thread never touches views and reports back
        // only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token =getIntent().getStringExtra("token");
                // The goods id travels in the "goods_id" extra.
                int goodsId = getIntent().getIntExtra("goods_id", 0);
                // The id is sent as a string, so a missing extra is sent as "0". Only a reply with
                // a true status is stored for initSetView; any other reply posts DATA_ERROR.
                ConfirmInfo confirmInfo = GetShoppingData.submitOrder(token,""+goodsId);
                if (confirmInfo.status){
                    mConfirmInfo = confirmInfo;
                    handler.sendEmptyMessage(DATA_SUCCESS);
                }else{
                    handler.sendEmptyMessage(DATA_ERROR);
                }

            }
        }).start();
    }

    private void initSetView(){
        final GoodsData goodsData = mConfirmInfo.Data.goods;
        UIUtils.setImageView(mGoodsImage,goodsData.goods_img);
        mGoodsName.setText(goodsData.goods_name);
        // The unit price is fixed once here, and every total is this value times the quantity. For
        // example, a price of 12.5 with quantity 3 makes both total views read "￥37.5元".
        final double priceSub = UIUtils.priceSub(goodsData.shop_price);
        mGoodsPrice.setText("￥"+priceSub);
        mOrder.setOnNumberChangeListenner(new OrderNunberView.OnNumberChangeListenner() {
            @Override
            public void onNumberChange(int number) {
                mTotalPrince.setText("￥"+priceSub*number+"元");
                mTotalPrinceFoot.setText("￥"+priceSub*number+"元");
                mTotalNumber =number;
            }
        });
        mPhone.setText(mConfirmInfo.Data.user.user_phone);
        // The first totals assume one item, matching the starting value of mTotalNumber.
        mTotalPrince.setText("￥"+priceSub+"元");
        mTotalPrinceFoot.setText("￥"+priceSub+"元");
        mEnterFoot.setText("确认订单");
        mEnterFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off until the reply, so a second tap makes no second order.
                mEnterFoot.setEnabled(false);
                //点击完成下单提交，生成订单信息
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The order uses the token from UseLocalUtil's stored user info, not the
                        // "token" extra used to load the page. It also sends the goods id from the
                        // loaded data and the current quantity.
                        mOrderInfo = GetShoppingData.putOrder(UseLocalUtil.getUseInfo().token,mConfirmInfo.Data.goods.goods_id,mTotalNumber);
                        handler.sendEmptyMessage(PUT_ORDER_INFO);
                    }
                }).start();
            }
        });


    }

    private void initOnClick() {

    }

    private void setConfirmOrder(){
        // On success, the created order's name, count, amount (as a string) and id go to PayGoods
        // and this screen closes. On failure, the button is enabled again so the user can retry.
        if (mOrderInfo.status){
            UIUtils.showToast("已生成订单！");
            Intent intent = new Intent(UIUtils.getContext(),PayGoods.class);
            intent.putExtra("goods_name",mOrderInfo.Data.goods_name);
            intent.putExtra("goods_number",mOrderInfo.Data.goods_number);
            intent.putExtra("order_amount",""+mOrderInfo.Data.order_amount);
            intent.putExtra("order_id",mOrderInfo.Data.order_id);
            startActivity(intent);
            finish();
        }else{
            UIUtils.showToast(mOrderInfo.msg);
            mEnterFoot.setEnabled(true);
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. The activity
     * is built on the main thread, so handleMessage runs where views may be changed.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DATA_SUCCESS){

                initSetView();

            }else if (msg.what == DATA_ERROR){

                UIUtils.showToast(UIUtils.getString(R.string.data_loading_error));

            }else if (msg.what == PUT_ORDER_INFO){

                setConfirmOrder();


            }
        }
    };
}
