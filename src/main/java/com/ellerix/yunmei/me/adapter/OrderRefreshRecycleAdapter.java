/*
 * Feeds a refreshable RecyclerView with orders, binding each row through the static
 * setOrderItemView into a private holder that looks up its views once. Tapping a whole row opens
 * the order detail when the network is up. The payment panel (status 1) and the status panel
 * (other statuses) launch payment, login, refund or diary screens through the activity passed in.
 * The token for requests is read from stored user info on each bind. Whether the status panel
 * shows follows the flag set through setBottom.
 */
package com.ellerix.yunmei.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.PostDiaryActivity;
import com.ellerix.yunmei.community.activity.PostDiraySecondActivity;
import com.ellerix.yunmei.community.domain.COrderDetailBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.OrderDetailActivity;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.BackOrderActivity;
import com.ellerix.yunmei.shopping.activity.PayGoods;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.http.XGetShopData;
import com.ellerix.yunmei.shopping.util.CountCalendar;

public class OrderRefreshRecycleAdapter extends RefreshRecycleAdapter<Order.OrderData> {

    /**
     * Type reported for position 0; all other positions report CONTENT. onViewHolderCreate
     * inflates the same layout for both.
     */
    private int HEADER = 0;
    private int CONTENT = 1;

    /**
     * Starts as true, so the status panel shows until setBottom(false) is called.
     */
    private boolean mIsBottom = true;

    private final Activity activity;
    private final String token;

    public OrderRefreshRecycleAdapter(Activity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // Same row layout as the ListView order adapter, so the holder uses the same view ids plus
        // the row container.
        View rootView = UIUtils.inflate(R.layout.adapter_me_order_list);
        return new ViewHolder(rootView);
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // list is the base adapter's data; isFinish is false, so a refund click keeps this screen
        // open.
        setOrderItemView(viewHolder,list.get(position), activity,false, mIsBottom);

    }

    /**
     * Stored as mIsBottom and applied only on later binds. Rows already on screen keep their
     * current visibility.
     */
    public void setBottom(boolean isBottom){
        mIsBottom = isBottom;
    }

    @Override
    public int getItemViewTypes(int position) {
        return (position == 0) ? HEADER : CONTENT;
    }

    public static void setOrderItemView(final ViewHolder viewHolder, final Order.OrderData item, final Activity activity, final boolean isFinish, boolean isButtom){
        UIUtils.setImageView(viewHolder.goodsImage, item.goods_img);
        viewHolder.goodsName.setText(item.goods_name);
        viewHolder.goodsNumber.setText("数量x" + item.goods_number);
        viewHolder.goodsPrice.setText("￥" + UIUtils.priceSub(item.goods_amount + ""));
        viewHolder.layoutName.setText(item.order_status_msg);

        // Read from stored user info on every bind and captured by the listeners below, so they
        // use the token as it was at bind time, not at click time.
        final String token = UseLocalUtil.getUseInfo().token;

        // A tap on the whole row checks connectivity first and shows a toast instead of opening
        // the detail screen when offline.
        viewHolder.mItemsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetWorkConnection.isNetworkConnected()) {
                    Intent intent = new Intent(UIUtils.getContext(),OrderDetailActivity.class);
                    intent.putExtra("ORDER_ID",item.order_id);
                    intent.putExtra("TOKEN", token);
                    activity.startActivity(intent);
                } else {
                    UIUtils.showToast(activity.getString(R.string.no_net_work_connection));
                }
            }
        });

        // Status 1 shows the payment panel and hides the status panel, whatever the bottom flag
        // says.
        if (item.order_status == 1){
            viewHolder.preLayout.setVisibility(View.VISIBLE);
            viewHolder.hasPreLayout.setVisibility(View.GONE);
            viewHolder.preButton.setVisibility(View.VISIBLE);

            if (item.pay_status == 0){
                // An empty countdown means the payment window is over: the button is hidden, the
                // expired text is shown, and a cancel request is sent from inside the bind.
                String time = CountCalendar.countTime(item.end_time);
                if (TextUtils.isEmpty(time)){

                    viewHolder.preButton.setVisibility(View.GONE);
                    viewHolder.prePayTime.setText("订单已过期！");

                    XGetShopData.cancelOrder(item.order_id + "", token);
                }else {
                    viewHolder.prePayTime.setText("剩余付款时间" + time);
                    viewHolder.preButton.setText("付款");
                }

            }else if (item.pay_status == 1){
                // Paid orders show no countdown, and the button becomes a refund request.
                viewHolder.prePayTime.setText("长期有效");
                viewHolder.preButton.setText("申请退款");
            }


            // pay_status is read at click time: unpaid orders recheck login from stored info, and
            // paid orders go to the refund screen.
            viewHolder.preButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.pay_status == 0){

                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)){
                            // 购买操作
                            Intent intent = new Intent(UIUtils.getContext(), PayGoods.class);
                            intent.putExtra("goods_name", item.goods_name);
                            intent.putExtra("goods_number", item.goods_number);
                            intent.putExtra("order_amount", item.order_amount + "");
                            intent.putExtra("order_id", item.order_id);

                            activity.startActivity(intent);
                        }else{//如果用户没有登录
                            Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                            activity.startActivity(intent);
                        }

                    }else if (item.pay_status == 1){

                        Intent intent = new Intent(UIUtils.getContext(), BackOrderActivity.class);
                        intent.putExtra("TOKEN", token);
                        intent.putExtra("ORDDER_SN", item.order_sn);
                        intent.putExtra("AMOUNT", item.order_amount);
                        intent.putExtra(BackOrderActivity.ORDER_ID, item.order_id);

                        activity.startActivity(intent);
                        // With isFinish true, the current screen closes once the refund screen
                        // starts; this adapter's bind passes false.
                        if (isFinish){
                            activity.finish();
                        }
                    }

                }
            });

        }else {
            viewHolder.preLayout.setVisibility(View.GONE);

            // isButtom decides whether the status panel shows for orders with a status other than
            // 1; the diary button and status text below are set either way.
            if (isButtom){
                viewHolder.hasPreLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.hasPreLayout.setVisibility(View.GONE);
            }

            // Status 3 gets a diary button whose click first fetches the order detail; other
            // statuses hide the button so recycled rows do not keep it.
            if (item.order_status == 3){
                viewHolder.mWriteDriay.setVisibility(View.VISIBLE);

                viewHolder.mWriteDriay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final boolean is_diary = item.is_diary;
                        BaseNetCallback<COrderDetailBean> baseNetCallback = new BaseNetCallback<COrderDetailBean>(){

                            @Override
                            public void hasFinished() {
                                // Nothing opens unless the parsed status flag is true, and a
                                // network error is dropped by the empty getNetError.
                                COrderDetailBean detailData = getFromGson(COrderDetailBean.class);
                                if (detailData.status){
                                    GoodsData goods = detailData.Data.goods;
                                   // is_diary, read at click time, picks PostDiaryActivity when
                                   // false and PostDiraySecondActivity when true; each gets the
                                   // same detail fields.
                                   if (!is_diary){
                                       Intent intent = new Intent(activity, PostDiaryActivity.class);
                                       PostDiaryActivity.setIntentToDiary(intent, goods.goods_name,goods.hosp_name,goods.doctor_name,
                                               detailData.Data.add_time,detailData.Data.tag,detailData.Data.order_id);
                                       activity.startActivity(intent);
                                   }else {
                                       Intent intent = new Intent(activity, PostDiraySecondActivity.class);
                                       PostDiraySecondActivity.setIntentToDiary(intent, goods.goods_name,goods.hosp_name,goods.doctor_name,
                                               detailData.Data.add_time,detailData.Data.tag,detailData.Data.order_id);
                                       activity.startActivity(intent);
                                   }

                                }
                            }

                            @Override
                            public void getNetError() {
                            }
                        };

                        CMnityRequst.getCOrderDetail(token, item.order_id, baseNetCallback);
                    }
                });
            }else {
                viewHolder.mWriteDriay.setVisibility(View.GONE);
            }

            viewHolder.hasPreValue.setText(item.order_status_msg);
        }
    }

    /**
     * Unlike the list adapter's holder, this one is private and also holds the row container that
     * takes the detail tap.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView goodsImage;
        private TextView goodsName;
        private TextView goodsNumber;
        private TextView goodsPrice;
        private RelativeLayout preLayout;
        private TextView prePayTime;
        private Button preButton;
        private RelativeLayout hasPreLayout;
        private TextView hasPreValue;
        private TextView layoutName;
        private final Button mWriteDriay;
        private View mItemsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.image_goods_img_my_order);
            goodsName = (TextView) itemView.findViewById(R.id.tv_goods_name_my_order);
            goodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number_my_oder);
            goodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price_me_order);

            preLayout = (RelativeLayout) itemView.findViewById(R.id.layout_pre_me_order);
            prePayTime = (TextView) itemView.findViewById(R.id.tv_pre_pay_time_me_order);
            preButton = (Button) itemView.findViewById(R.id.button_pre_layout_me_order);

            hasPreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_has_pre_me_order);
            hasPreValue = (TextView) itemView.findViewById(R.id.tv_has_pre_layout_value_me_order);
            layoutName = (TextView) itemView.findViewById(R.id.tv_layout_name);
            mWriteDriay = (Button) itemView.findViewById(R.id.button_has_use_layout_me_order);

            mItemsLayout = itemView.findViewById(R.id.relative_order_list);
        }
    }

}
