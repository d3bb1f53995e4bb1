/*
 * Backs a ListView of orders. getView reuses rows through a ViewHolder, while the public static
 * initViewHolder and setOrderItemView do the lookup and binding, so another screen with the same
 * layout can fill a holder from getHolder. Binding picks one of two panels by order_status. Status
 * 1 shows the payment panel with a countdown and a pay or refund button. Any other status shows
 * the status panel, with a diary button for status 3. Clicks launch the payment, login, refund or
 * diary screens through the activity passed in.
 */
package com.ellerix.yunmei.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.activity.PostDiaryActivity;
import com.ellerix.yunmei.community.activity.PostDiraySecondActivity;
import com.ellerix.yunmei.community.domain.COrderDetailBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.Order;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.BackOrderActivity;
import com.ellerix.yunmei.shopping.activity.PayGoods;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.http.XGetShopData;
import com.ellerix.yunmei.shopping.util.CountCalendar;

import java.util.ArrayList;

public class ListOrderAdapter extends BaseAdapter{

    /**
     * Stored by reference from the caller, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<Order.OrderData> mOrderDatas;
    /**
     * Starts every screen launched from a row; when isFinish is true it is also finished once the
     * refund screen opens.
     */
    private final Activity activity;
    /**
     * Sent with the cancel request, the refund screen extras and the order-detail request; the pay
     * click checks stored user info instead.
     */
    private final String token;

    public ListOrderAdapter(Activity activity, ArrayList<Order.OrderData> orderDatas, String token) {
        mOrderDatas = orderDatas;
        this.activity = activity;
        this.token = token;
    }

    @Override
    public int getCount() {
        return mOrderDatas.size();
    }

    @Override
    public Order.OrderData getItem(int position) {
        return mOrderDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated only when nothing is recycled; the holder is kept as the tag so later
        // binds skip the findViewById lookups.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.adapter_me_order_list);
            // Each newly inflated row gets 10dp of top padding, converted to pixels; recycled rows
            // already carry it.
            convertView.setPadding(0, UIUtils.dip2px(10),0,0);
            initViewHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // isFinish is false here, so opening the refund screen leaves this list's activity
        // running.
        setOrderItemView(viewHolder, getItem(position), activity, token,false);

        return convertView;
    }


    /**
     * Must run once per inflated row before setOrderItemView, which writes to all eleven fields
     * filled here; the layout must contain every one of these ids.
     */
    public static void initViewHolder(ViewHolder viewHolder, View convertView){
        viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.image_goods_img_my_order);
        viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name_my_order);
        viewHolder.goodsNumber = (TextView) convertView.findViewById(R.id.tv_goods_number_my_oder);
        viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price_me_order);
        viewHolder.preLayout = (RelativeLayout) convertView.findViewById(R.id.layout_pre_me_order);
        viewHolder.prePayTime = (TextView) convertView.findViewById(R.id.tv_pre_pay_time_me_order);
        viewHolder.preButton = (Button) convertView.findViewById(R.id.button_pre_layout_me_order);
        viewHolder.hasPreLayout = (RelativeLayout) convertView.findViewById(R.id.layout_has_pre_me_order);
        viewHolder.hasPreValue = (TextView) convertView.findViewById(R.id.tv_has_pre_layout_value_me_order);
        viewHolder.layoutName = (TextView) convertView.findViewById(R.id.tv_layout_name);
        viewHolder.mWriteDriay = (Button) convertView.findViewById(R.id.button_has_use_layout_me_order);
    }

    /**
     * Rewrites the row's texts, panel visibility and click listeners from item, because a recycled
     * holder still shows the previous order. isFinish only matters for the refund click.
     */
    public static void setOrderItemView(final ViewHolder viewHolder, final Order.OrderData item, final Activity activity, final String token,final boolean isFinish){

        UIUtils.setImageView(viewHolder.goodsImage, item.goods_img);
        viewHolder.goodsName.setText(item.goods_name);
        viewHolder.goodsNumber.setText("数量x" + item.goods_number);
        // goods_amount is turned into a string and formatted by priceSub before the ￥ sign is
        // prefixed.
        viewHolder.goodsPrice.setText("￥" + UIUtils.priceSub(item.goods_amount + ""));
        viewHolder.layoutName.setText(item.order_status_msg);

        // Status 1 shows the payment panel; every other status falls through to the status panel
        // below.
        if (item.order_status == 1){
            viewHolder.preLayout.setVisibility(View.VISIBLE);
            viewHolder.hasPreLayout.setVisibility(View.GONE);
            viewHolder.preButton.setVisibility(View.VISIBLE);

            if (item.pay_status == 0){
                // countTime turns end_time into remaining-time text; an empty result is taken to
                // mean the payment window has closed.
                String time = CountCalendar.countTime(item.end_time);
                if (TextUtils.isEmpty(time)){

                    viewHolder.preButton.setVisibility(View.GONE);
                    viewHolder.prePayTime.setText("订单已过期！");

                    // Sends a cancel request for the expired order from inside the bind, each time
                    // such a row is bound.
                    XGetShopData.cancelOrder(item.order_id + "", token);
                }else {
                    viewHolder.prePayTime.setText("剩余付款时间" + time);
                    viewHolder.preButton.setText("付款");
                }

            }else if (item.pay_status == 1){
                // Paid orders show no countdown, and the same button becomes a refund request.
                viewHolder.prePayTime.setText("长期有效");
                viewHolder.preButton.setText("申请退款");
            }


            // The listener reads pay_status when clicked and is replaced on every bind of a
            // status-1 row, so it always acts on the order bound at that moment.
            viewHolder.preButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.pay_status == 0){

                        // Login is checked again from stored user info at click time; missing info
                        // or an empty token sends the user to LoginActivity instead of PayGoods.
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)){
                            // 购买操作
                            Intent intent = new Intent(UIUtils.getContext(), PayGoods.class);
                            intent.putExtra("goods_name", item.goods_name);
                            intent.putExtra("goods_number", item.goods_number);
                            // order_amount is sent as a string here, while the refund path sends
                            // it unconverted.
                            intent.putExtra("order_amount", item.order_amount + "");
                            intent.putExtra("order_id", item.order_id);

                            activity.startActivity(intent);
                        }else{//如果用户没有登录
                            Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                            activity.startActivity(intent);
                        }

                    }else if (item.pay_status == 1){

                        Intent intent = new Intent(UIUtils.getContext(), BackOrderActivity.class);
                        // Only the order id key comes from a constant on BackOrderActivity; the
                        // other keys are literals it has to read under the same names.
                        intent.putExtra("TOKEN", token);
                        intent.putExtra("ORDDER_SN", item.order_sn);
                        intent.putExtra("AMOUNT", item.order_amount);
                        intent.putExtra(BackOrderActivity.ORDER_ID, item.order_id);

                        activity.startActivity(intent);
                        // Finishing right after startActivity removes the caller from the back
                        // stack, so backing out of the refund screen skips it.
                        if (isFinish){
                            activity.finish();
                        }
                    }

                }
            });

        }else {
            viewHolder.preLayout.setVisibility(View.GONE);
            viewHolder.hasPreLayout.setVisibility(View.VISIBLE);

            viewHolder.hasPreValue.setText(item.order_status_msg);

            // Only status 3 shows the diary button; other statuses hide it so a recycled row does
            // not keep it.
            if (item.order_status == 3){
                viewHolder.mWriteDriay.setVisibility(View.VISIBLE);

                viewHolder.mWriteDriay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_diary is read at click time, before the request, and later picks
                        // which diary screen opens.
                        final boolean is_diary = item.is_diary;
                        BaseNetCallback<COrderDetailBean> baseNetCallback = new BaseNetCallback<COrderDetailBean>(){

                            @Override
                            public void hasFinished() {
                                // Parses the response into COrderDetailBean; nothing opens unless
                                // its status flag is true.
                                COrderDetailBean detailData = getFromGson(COrderDetailBean.class);
                                if (detailData.status){
                                    GoodsData goods = detailData.Data.goods;
                                    // false opens PostDiaryActivity and true opens
                                    // PostDiraySecondActivity; both get the same goods name,
                                    // hospital, doctor, add time, tag and order id.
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

                            // Empty, so a failed request leaves the screen unchanged with no
                            // message.
                            @Override
                            public void getNetError() {
                            }
                        };

                        // The diary screen opens only after this request returns, so a tap shows
                        // nothing until then.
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
     * Gives callers outside this adapter an empty holder to fill with initViewHolder.
     */
    public static ViewHolder getHolder(){
        return new ViewHolder();
    }

    /**
     * Fields are public so the static helpers and outside callers can reach the row views
     * directly.
     */
    public static class ViewHolder{
        public ImageView goodsImage;
        public TextView goodsName;
        public TextView goodsNumber;
        public TextView goodsPrice;
        public TextView prePayTime;
        public RelativeLayout preLayout;
        public Button preButton;
        public RelativeLayout hasPreLayout;
        public TextView hasPreValue;
        public TextView layoutName;
        public Button mWriteDriay;
    }

}
