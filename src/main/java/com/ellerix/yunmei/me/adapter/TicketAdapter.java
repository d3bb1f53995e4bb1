/*
 * Binds a list of TicketData entries to the rows of a refreshable RecyclerView list.
 * onViewHolderCreate inflates one row layout and wraps it in the private ViewHolder, which looks
 * up its five TextViews once. onViewHolderBind then takes the entry at the row's position from the
 * base adapter's list, and the holder copies its fields into those views.
 */
package com.ellerix.yunmei.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.TicketBean;

public class TicketAdapter extends RefreshRecycleAdapter<TicketBean.TicketData> {



    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // The parent argument is not passed to the inflate helper; only the layout id is.
        View rootView = UIUtils.inflate(R.layout.adapter_ticket_refresh);
        return new ViewHolder(rootView);
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onViewHolderCreate only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setViewForData(getList().get(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTicketName;
        private final TextView mTicketAddress;
        private final TextView mYuyue;
        private final TextView mTicketNumner;
        private final TextView mJZMnumber;

        public ViewHolder(View itemView) {
            super(itemView);
            mTicketName = (TextView) itemView.findViewById(R.id.tv_name_my_ticket_activity);
            mTicketAddress = (TextView) itemView.findViewById(R.id.tv_address_my_ticket_activity);
            mYuyue = (TextView) itemView.findViewById(R.id.tv_yuyue_my_ticket_activity);
            mTicketNumner = (TextView) itemView.findViewById(R.id.tv_number_my_ticket_activity);
            mJZMnumber = (TextView) itemView.findViewById(R.id.tv_jzm_number_my_ticket_activity);
        }

        public void setViewForData(TicketBean.TicketData orderData) {

            mTicketName.setText(orderData.goods_name);
            // City and hospital name are joined with two spaces, e.g. city "A" and hospital "B"
            // show as "A  B".
            mTicketAddress.setText(orderData.hosp_city+"  "+orderData.hosp_name);
            // money_paid is an int, so the amount after the label has no decimal part, e.g. 200
            // prints as 200.
            mYuyue.setText("预约金：￥"+orderData.money_paid);
            mTicketNumner.setText("订单编号："+orderData.order_sn);
            mJZMnumber.setText(orderData.consumer_code);

        }

    }
}
