/*
 * Shows one order's details, identified by the ORDER_ID and TOKEN intent extras. onCreate reads
 * the extras, initFindView binds the views, including an order-row layout reused from
 * ListOrderAdapter, and initData fetches the detail when a network is available. initView fills
 * the hospital, doctor, consumer code, amount, pay time and phone, and decides whether the toolbar
 * view stored by setToolBarIcon in mToolIcon is shown as a cancel action. creatDiarg asks for
 * confirmation, posts the cancel request with the stored login token and closes the screen when
 * the server reports success.
 */
package com.ellerix.yunmei.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.hosiptal.https.HospRequset;
import com.ellerix.yunmei.me.adapter.ListOrderAdapter;
import com.ellerix.yunmei.me.domain.CancelOrder;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.domain.OrderDetail;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.http.xGetRequest;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Keys of the extras a caller must set; the token goes to the detail request and to the
     * order-row helper.
     */
    public static final String TOKEN = "TOKEN";
    public static final String ORDER_ID = "ORDER_ID";

    /**
     * -1 when the ORDER_ID extra is missing; that value is still sent to the detail request.
     */
    private int order_id;
    private String token;

    private View mTicketLayout;
    private TextView mTicketNumber;


    private View mHospital;
    private ImageView mHospLogo;

    private TextView mHospName;
    private TextView mDoctorName;
    private TextView mHospLocation;
    private TextView mOrderSN;
    private TextView mPhoneNumber;
    private TextView mPayTime;
    private TextView mOrderAmount;

    private ListOrderAdapter.ViewHolder mHolder;

    private LinearLayout mToolIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before any other setup, since initData uses them as soon as it
        // runs.
        order_id = getIntent().getIntExtra(ORDER_ID, -1);
        token = getIntent().getStringExtra(TOKEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initFindView();
        initData();
    }

    @Override
    public void initData() {

        // With no network only a toast is shown; no request is sent and the screen keeps its empty
        // views.
        if (!NetWorkConnection.isNetworkConnected()) {
            UIUtils.showToast("网络连接异常！");
        } else {
            BaseCommCallBack<OrderDetail> callBack = new BaseCommCallBack<OrderDetail>() {
                @Override
                public void onFinished() {

                    // Any failed load shows a toast and closes the screen instead of leaving the
                    // empty layout visible.
                    if (hasError) {
                        UIUtils.showToast("数据加载失败");
                        finish();
                    } else {
                        OrderDetail orderDetail = getFromGson(result, OrderDetail.class);

                        // A response with a false status draws nothing and leaves the screen open.
                        if (orderDetail.status) {

                            initView(orderDetail.Data);
                        }
                    }
                }
            };

            xGetRequest.getOrderDetail(token, order_id, callBack);
        }
    }

    private void initFindView() {

        View include = findViewById(R.id.include_adapter_me_order_order_detail_activity);
        // The included layout is the same row the order list uses: a holder from ListOrderAdapter
        // is bound to it here and filled in initView with the list's own helper.
        mHolder = ListOrderAdapter.getHolder();
        ListOrderAdapter.initViewHolder(mHolder, include);

        mTicketLayout = findViewById(R.id.rlayout_ticket_order_detail_activity);
        mTicketNumber = (TextView) findViewById(R.id.tv_ticket_number_order_detail_activity);

        mHospital = findViewById(R.id.relative_hosp_order_detail_activity);
        mHospLogo = (ImageView) findViewById(R.id.hosp_logo_order_detail_activity);
        mHospName = (TextView) findViewById(R.id.tv_hosp_name_order_detail_activity);
        mDoctorName = (TextView) findViewById(R.id.tv_doctor_name_order_detail_activity);
        mHospLocation = (TextView) findViewById(R.id.tv_location_hosp_order_detail_activity);
        mOrderSN = (TextView) findViewById(R.id.order_sn_order_detail_activity);
        mPhoneNumber = (TextView) findViewById(R.id.phone_number_order_detail_activity);
        mPayTime = (TextView) findViewById(R.id.pay_time_order_detail_activity);
        mOrderAmount = (TextView) findViewById(R.id.order_amount_order_detail_activity);

    }

    /**
     * Expects data.order and data.hospital to be present, while data.doctor may be null; mToolIcon
     * must already be set by setToolBarIcon.
     */
    private void initView(final OrderDetail.OrderDetailData data) {
        //隐藏取消按钮,需带判断条件
        if (data.order.order_status == 1 && data.order.pay_status == 0) {
            mToolIcon.setVisibility(View.VISIBLE);
            mToolIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creatDiarg(data.order);
                }
            });
        } else {
            mToolIcon.setVisibility(View.GONE);
        }

        ListOrderAdapter.setOrderItemView(mHolder, data.order, this, token, true);

        String ticket = data.order.consumer_code;
        // Only an order with a consumer code shows the ticket row; tapping it opens the general
        // MyTicket list, not a page for this code.
        if (ticket != null && !TextUtils.isEmpty(ticket)) {
            mTicketLayout.setVisibility(View.VISIBLE);
            mTicketNumber.setText(ticket);
            mTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, MyTicket.class);
                    startActivity(intent);
                }
            });
        } else {
            mTicketLayout.setVisibility(View.GONE);
        }

        UIUtils.setImageCircular(mHospLogo, data.hospital.hosp_logo);

        // Tapping the hospital block opens HospitalActivity with the hospital id under the
        // HOSPITAL_ID key.
        mHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, HospitalActivity.class);
                intent.putExtra("HOSPITAL_ID", data.hospital.hosp_id);
                startActivity(intent);
            }
        });

        mHospName.setText(data.hospital.hosp_name);

        // A missing doctor hides the name view instead of showing an empty line.
        if (data.doctor == null) {
            mDoctorName.setVisibility(View.GONE);
        } else {
            mDoctorName.setVisibility(View.VISIBLE);
            mDoctorName.setText(data.doctor.doctor_name);
        }

        mHospLocation.setText(data.hospital.address);

        mOrderSN.setText("订单号：" + data.order.order_sn);

        // goods_amount is turned into a string before priceSub gets it, and the result is framed
        // by the label and the yuan unit.
        mOrderAmount.setText("预约金：" + UIUtils.priceSub(data.order.goods_amount + "") + "元");

        // An empty or missing pay time shows the label followed by 无.
        if (!TextUtils.isEmpty(data.order.pay_time))
            mPayTime.setText("付款时间：" + data.order.pay_time);
        else
            mPayTime.setText("付款时间：无");

        mPhoneNumber.setText("手机号：" + data.order.mobile);
    }

    @Override
    public void initRefresh() {

    }

    @Override
    public void setToolBarIcon(final LinearLayout toolBarIcon) {
        TextView textView = new TextView(this);
        textView.setText("取消订单");
        textView.setTextColor(UIUtils.getColor(R.color.mainText));
        textView.setPadding(0, 0, UIUtils.dip2px(10), 0);
        toolBarIcon.addView(textView);

        mToolIcon = toolBarIcon;
    }

    @Override
    public void setToolBarName(TextView toolBarName) {
        toolBarName.setText("订单详情");
    }

    /**
     * Confirm dialog for cancelling; only the positive button sends the request, and the negative
     * button just closes the dialog.
     */
    public void creatDiarg(final Order.OrderData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();

        builder.setTitle("取消订单");

        builder.setMessage("确定取消订单吗？");
        builder.setPositiveButton(getString(R.string.alertDialog_confrim), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //取消订单
                BaseNetCallback<CancelOrder> cancelCallback = new BaseNetCallback<CancelOrder>() {
                    @Override
                    public void hasFinished() {

                        // A false status or a network error leaves the screen open with no
                        // message.
                        CancelOrder cancelResult = getFromGson(CancelOrder.class);

                        if (cancelResult.status) {
                            OrderDetailActivity.this.finish();
                            UIUtils.showToast("订单取消成功！");
                        }
                    }

                    @Override
                    public void getNetError() {

                    }
                };

                // Uses the locally stored login token, not the TOKEN extra this screen was opened
                // with.
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                HospRequset.postCancelOrder(useInfo.token, data.order_id, cancelCallback);

            }
        });
        builder.setNegativeButton(getString(R.string.alertDialog_cancel), null);
        // Back dismisses the dialog without cancelling the order.
        builder.setCancelable(true);
        builder.show();
    }
}
