/*
 * Shows a list of categories fetched from the network, and opens HotDetailActivity for the tapped
 * one with its name, note and image. initData shows the spinner and sends the first request; the
 * same callback serves pull-to-refresh, storing the result in mCatgories and attaching a new
 * HotListAdapter that reads that field. The click handler indexes the same field, so a tapped
 * position maps straight to its category.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.shopping.domain.CategoryData;

import java.util.ArrayList;

public class HotListActivity extends YunBaseActivity {

    private HotListActivity mContext;
    private ListView mListView;
    private SwipeRefreshLayout mSwipe;
    /**
     * Stays null until the first successful response; the adapter is only attached after this is
     * set, so getCount and the click handler never see it null.
     */
    private ArrayList<CategoryData.Catgory> mCatgories;
    private BaseNetCallback<CategoryData> netCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView imageView = new ImageView(UIUtils.getContext());
                imageView.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(imageView);
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20));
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
                toolBarName.setText("圈子");
            }
        });
        setContentView(R.layout.activity_hot_list);
        mContext = this;
        initFindView();
        initData();
        initView();
        initRefresh();
    }

    private void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HotDetailActivity.class);
                // The position indexes mCatgories directly, which holds only because this list has
                // no header views to shift positions.
                CategoryData.Catgory catgory = mCatgories.get(position);
                HotDetailActivity.setIntentTo(intent, catgory.cat_name, catgory.cat_note, catgory.show_img);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initFindView() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_view_hot_list_activity);
        mListView = (ListView) findViewById(R.id.list_view_hot_list_activity);
    }

    @Override
    public void initData() {
        netCallback = new BaseNetCallback<CategoryData>() {
            @Override
            public void hasFinished() {
                CategoryData mData = getFromGson(CategoryData.class);
                // On success the field is replaced and a fresh adapter attached, so a refresh
                // swaps the whole list; a false status leaves the old list and only stops the
                // spinner.
                if (mData.status) {
                    mCatgories = mData.Data;
                    mListView.setAdapter(new HotListAdapter());
                    mSwipe.setRefreshing(false);
                } else {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void getNetError() {
                UIUtils.showToast("网络连接失败");
                mSwipe.setRefreshing(false);
            }
        };

        // Turned on by hand for the first load, since no pull started it; both callback paths turn
        // it off.
        mSwipe.setRefreshing(true);
        CMnityRequst.getCategoryListGet(netCallback);
    }

    @Override
    public void initRefresh() {
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses the same callback, so its result goes through the same
                // replace-and-attach path as the first load.
                CMnityRequst.getCategoryListGet(netCallback);
            }
        });
    }

    /**
     * Reads mCatgories at call time; getItemId just returns the position.
     */
    private class HotListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCatgories.size();
        }

        @Override
        public CategoryData.Catgory getItem(int position) {
            return mCatgories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its three views cached in a ViewHolder
            // tag only when no convertView is offered; otherwise the cached views are reused.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Reuses the row layout that HotDetailActivity inflates as its header, so both
                // screens show a category the same way.
                convertView = UIUtils.inflate(R.layout.items_hot_detail_adapter_detail_activity);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image_view_items_hot_detail_adapter_detail_activity);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_items_hot_detail_adapter_detail_activity);
                viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des_items_hot_detail_adapter_detail_adapter_detail_activity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UIUtils.setImageView(viewHolder.image, getItem(position).show_img);
            viewHolder.name.setText(getItem(position).cat_name);
            viewHolder.des.setText(getItem(position).cat_note);
            // The note is cut to one line with a trailing ellipsis; the HotDetailActivity header
            // doesn't set these.
            viewHolder.des.setLines(1);
            viewHolder.des.setEllipsize(TextUtils.TruncateAt.END);
            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView name;
            public TextView des;
        }
    }
}
