/*
 * Lets the user ask for a refund on one order. It reads the order's token, serial number, amount
 * and id from the launching Intent, shows the number and amount, and lists refund reasons through
 * BackOrderAdapter. On a tap of the commit button it checks the network, takes the reasons picked
 * in the adapter, and sends them with the order id and token through XGetShopData.backOrder. The
 * callback parses the reply as an Order; when its status is true it opens OrderDetailActivity for
 * the same order and closes this screen.
 */
package com.ellerix.yunmei.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.shopping.adapter.BackOrderAdapter;
import com.ellerix.yunmei.shopping.http.XGetShopData;

import java.util.HashMap;

public class BackOrderActivity extends BaseActivity {

    /**
     * These are Intent extra keys, so the launching screen must put its values under these same
     * strings. After a refund succeeds, the id and token are passed on to OrderDetailActivity
     * under ORDER_ID and TOKNE.
     */
    public static String ORDER_ID = "ORDER_ID";
    public static final String TOKNE = "TOKEN";
    public static final String ORDER_SN = "ORDDER_SN";
    public static final String AMOUNT = "AMOUNT";

    private String token;
    private String order_sn;
    private double amount;
    private int order_id;

    private TextView mOrderID;
    private TextView mAmount;
    private ListView mListView;
    private Button mButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_order);
        mOrderID = (TextView) findViewById(R.id.tv_oder_info_back_order_activity);
        mAmount = (TextView) findViewById(R.id.tv_order_price_back_order_activity);
        mListView = (ListView) findViewById(R.id.lv_back_order_reason_back_order_activity);
        mButton = (Button) findViewById(R.id.bt_back_order_commit_back_order_activity);
        // initData must run before initView, because initView writes order_sn and amount into the
        // text views.
        initData();
        initView();
    }

    private void initView() {

        mOrderID.setText("订单号："+order_sn);
        mAmount.setText("现金："+amount+"元");

        mListView.setAdapter(new BackOrderAdapter());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkConnection.isNetworkConnected()) {
                    UIUtils.showToast("网络连接异常");
                } else {

                    // hasError and result come from the base callback. An Order whose status is
                    // false leaves the screen open with no message, while an error shows the
                    // failure toast.
                    BaseCommCallBack<Order> callBack =new BaseCommCallBack<Order>() {
                        @Override
                        public void onFinished() {
                            if (!hasError){
                                Order order = getFromGson(result,Order.class);
                                if (order.status){
                                    UIUtils.showToast("申请退款成功");
                                    Intent intent =new Intent(UIUtils.getContext(), OrderDetailActivity.class);
                                    intent.putExtra(ORDER_ID,order_id);
                                    intent.putExtra(TOKNE,token);
                                    startActivity(intent);
                                    finish();
                                }
                            }else{
                                UIUtils.showToast("退款失败");
                            }
                        }
                    };

                    // The reasons come from the adapter's static map, so they reflect whatever is
                    // selected in the list when the button is tapped. The map's toString, in the
                    // form {key=value, key=value}, is what gets sent as the reason text.
                    HashMap<Integer,String> reasons = BackOrderAdapter.getReasons();
                    if (reasons.size()==0){
                        createToast("请选择退订原因!");
                    }else{
                        XGetShopData.backOrder(""+order_id,reasons.toString(),token,callBack);
                    }

                }
            }
        });

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        token = intent.getStringExtra(TOKNE);
        order_sn =intent.getStringExtra(ORDER_SN);
        // With no extra present, amount and order_id fall back to -1, so the screen shows
        // "现金：-1.0元" and "-1" is sent as the order id.
        amount =intent.getDoubleExtra(AMOUNT,-1);
        order_id = intent.getIntExtra(ORDER_ID,-1);
    }

    @Override
    public void initRefresh() {

    }

    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {

    }

    @Override
    public void setToolBarName(TextView toolBarName) {
        toolBarName.setText("申请退款");
    }

    /**
     * Static, so it can be called without an instance. It builds a short, vertically centred toast
     * from its own layout, using the context from UIUtils rather than this activity.
     */
    public static void createToast(String des){
        View contentView = UIUtils.inflate(R.layout.toast_create_back_order_activity);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_toast_create_back_order_activity);
        textView.setText(des);
        Toast toast =new Toast(UIUtils.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setView(contentView);
        toast.show();
    }

}
