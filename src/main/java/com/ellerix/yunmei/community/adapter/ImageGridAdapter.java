/*
 * Drives a grid of picked image paths that ends in an add tile while fewer than nine are chosen.
 * setList replaces the paths and refreshes the grid. getCount and getView decide whether the
 * trailing add tile appears. A tap on any cell calls initSelection, which opens the image selector
 * with the current paths and a limit of nine.
 */
package com.ellerix.yunmei.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter{
    private Activity mActivity;
    private ArrayList<String> imgPath = new ArrayList<>();

    /**
     * Copies the paths into the adapter's own list instead of keeping the caller's list; an empty
     * list brings the grid back to the single add tile.
     */
    public void setList(List<String> path){
        imgPath.clear();
        imgPath.addAll(path);
        notifyDataSetChanged();
    }

    public ImageGridAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 (just the add tile); 1 to 8 paths give size plus one, e.g. 4 paths
        // make 5 cells; exactly 9 gives 9 with no add tile.
        return imgPath != null && imgPath.size() != 0 ? (imgPath != null && imgPath.size() != 9? (imgPath.size()+1): imgPath.size()) : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null){
            view = UIUtils.inflate(R.layout.items_grid_view_image_selection_community_fragment);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) view.findViewById(R.id.iv_grid_view_image_selection_community_fragment);
            // The listener is attached only when a cell is inflated and does not depend on
            // position, so image cells and the add tile all open the selector.
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSelection();
                }
            });
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        if (imgPath != null && imgPath.size() != 0){
            if (imgPath != null && imgPath.size() < 9){
                // With fewer than nine paths, the cell at index size is the add tile, e.g.
                // position 4 when 4 paths are set.
                if (position == imgPath.size() ){
                    viewHolder.img.setImageDrawable(UIUtils.getDrawable(R.drawable.selection_img_post_posts));
                    viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                }else {
                    UIUtils.setImageLocation(viewHolder.img,imgPath.get(position));
                }
            }else if (imgPath != null && imgPath.size() == 9){
                UIUtils.setImageLocation(viewHolder.img,imgPath.get(position));
            }
        }else {
            // With no paths, the only cell is the add tile.
            viewHolder.img.setImageDrawable(UIUtils.getDrawable(R.drawable.selection_img_post_posts));
        }
        return view;
    }

    class ViewHolder{
        public  ImageView img;
    }

    /**
     * Builds the selector configuration: multi-select with crop and camera, at most 9 picks, the
     * current paths passed in, black bars with white submit text, and request code 1000. It then
     * opens the selector from the adapter's activity.
     */
    private void initSelection(){
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(Color.BLACK)
                // 标题的背景颜色
                .titleBgColor(Color.BLACK)
                // 提交按钮字体的颜色
                .titleSubmitTextColor(Color.WHITE)
                // 标题颜色
                .titleTextColor(Color.BLACK)
                // 开启多选
                .mutiSelect()
                .crop()
                // 多选时的最大数量
                .mutiSelectMaxSize(9)
                // 已选择的图片路径
                .pathList(imgPath)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera()
                // 图片选择结果的请求码
                .requestCode(1000)
                .build();

        ImageSelector.open(mActivity, imageConfig);	// 开启图片选择器
    }

    /**
     * Lets the selector load thumbnails through Glide, centre-cropped, with a placeholder shown
     * until each one loads.
     */
    public class GlideLoader implements ImageLoader {


        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // 用 Glide 加载图片
            Glide.with(context)
                    .load(path)
                    .placeholder(R.mipmap.imageselector_photo) //图片加载出来前，显示的图片
                    .centerCrop()
                    .into(imageView);

        }
    }
}
