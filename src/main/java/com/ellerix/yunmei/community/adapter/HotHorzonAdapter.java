/*
 * Binds each CategoryData.Catgory in the given list to a gallery item, showing show_img as a
 * circular image and cat_name as its label; the list is kept as given and its size is the item
 * count.
 */
package com.ellerix.yunmei.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.shopping.domain.CategoryData;

import java.util.ArrayList;

public class HotHorzonAdapter extends RecyclerView.Adapter<HotHorzonAdapter.ViewHolder>{
    private final ArrayList<CategoryData.Catgory> datas;

    public HotHorzonAdapter(ArrayList<CategoryData.Catgory> datas) {
        this.datas = datas;
    }

    @Override
    public HotHorzonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored and the item is inflated without the parent, so every item uses
        // this one layout.
        View view = UIUtils.inflate(R.layout.items_hot_oragnization_gallery);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotHorzonAdapter.ViewHolder holder, int position) {
        // setView overwrites both image and name on each bind, so a recycled holder shows nothing
        // of its previous category.
        holder.setView(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHotImage;
        private TextView mNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }
        private void init(View view){
            mHotImage = (ImageView) view.findViewById(R.id.image_hot_oraginzation_graller_items);
            mNameView = (TextView) view.findViewById(R.id.tv_hot_oraginzation_graller_items);
        }

        public void setView (CategoryData.Catgory data){
            UIUtils.setImageCircular(mHotImage,data.show_img);
            mNameView.setText(data.cat_name);
        }
    }
}
