/*
 * Shows a horizontally scrolling strip of circle items inside one row of an outer list. The outer
 * holder looks up its nested RecyclerView once, in the constructor. showHotCircle then gives that
 * list a horizontal layout manager and a new GalleryAdapter. The adapter inflates a gallery item
 * layout for each row, and each row's holder can fill its image and name from the locally stored
 * user info.
 */
package com.ellerix.yunmei.community.holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class HotOragnizationHolder extends RecyclerView.ViewHolder {
    /**
     * The Activity serves as the Context for the layout manager built in showHotCircle.
     */
    private final Activity mActivity;
    private final RecyclerView mRecyclerView;

    public HotOragnizationHolder(Activity activity, View itemView) {
        super(itemView);
        mActivity = activity;
        // findViewById returns null if itemView has no view with this id, and showHotCircle would
        // then fail on its first call.
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycle_hot_organization_community_fragment);

    }
    /**
     * Each call builds a new layout manager and adapter and replaces the ones set before.
     */
    public void showHotCircle(){
        //初始化水平排列
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //热门圈子适配器
        mRecyclerView.setAdapter(new GalleryAdapter());
    }
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.HotGalleryHolder>{


        @Override
        public HotGalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = UIUtils.inflate(R.layout.items_hot_oragnization_gallery);
            return new HotGalleryHolder(view);
        }

        @Override
        public void onBindViewHolder(HotGalleryHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The count is fixed at 7 and does not depend on any data, so the strip always holds
            // seven item views.
            return 7;
        }

        public class HotGalleryHolder extends RecyclerView.ViewHolder {
            private final View hotGalleryView;

            public HotGalleryHolder(View view) {
                super(view);
                hotGalleryView = view;

            }

            /**
             * This reads the user info again on every call and uses the result without a null
             * check, so stored user info must exist before it runs.
             */
            public void setHotUI() {
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                ImageView imageLogo = (ImageView) hotGalleryView.findViewById(R.id.image_hot_oraginzation_graller_items);
                UIUtils.setImageCircular(imageLogo,useInfo.user_img);
                TextView textView = (TextView) hotGalleryView.findViewById(R.id.tv_hot_oraginzation_graller_items);
                textView.setText(useInfo.user_name);
            }
        }
    }
}
