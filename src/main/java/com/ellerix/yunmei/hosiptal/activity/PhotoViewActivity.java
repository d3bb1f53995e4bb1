/*
 * Shows a list of images in a swipeable full-screen pager. A caller fills an Intent with
 * setIntentData, and onCreate reads it back through getIntentData. initData builds one inflated
 * page per image string up front, hands them to PhotViewAdapter, and jumps to the requested index.
 * A one-based "position/total" label follows the selected page.
 */
package com.ellerix.yunmei.hosiptal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.StatusBarBack;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.ArrayList;

/**
 * 类    名：PhotoViewActivity
 * 功    能：图片的查看
 */
public class PhotoViewActivity extends AppCompatActivity {

    public static final String PHOTO_VIEW_IMGS = "PHOTO_VIEW_IMGS";//传递过来的图片集合
    /**
     * Zero-based index of the image to open first.
     */
    public static final String IMGS_INDEX = "IMGS_INDEX";//点击的图片


    private ViewPager mViewPager;//图片轮播滚动View
    private TextView mNumber;//显示当前图片的位置
    private ArrayList<String> mImgs;//获取的图片集合
    private int mIndex;//获取到的当前图片位置
    private ArrayList<View> mImageViews;//给ViewPager供应的View数据集

    /**
     * 设置并传递数据
     *
     * @param intent 获取的意图
     * @param imgs   图片集合
     * @param index  当前位置
     */
    public static void setIntentData(Intent intent, ArrayList<String> imgs, int index) {
        intent.putExtra(PHOTO_VIEW_IMGS, imgs);
        intent.putExtra(IMGS_INDEX, index);
    }

    /**
     * 获取图片数据
     */
    public void getIntentData() {
        // initData uses this list without a null check, so callers must supply it through
        // setIntentData.
        mImgs = getIntent().getStringArrayListExtra(PHOTO_VIEW_IMGS);
        mIndex = getIntent().getIntExtra(IMGS_INDEX, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setStatusBar(UIUtils.getColor(R.color.colorBlack));
        initFindView();

        initData();
    }

    /**
     * 初始化视图
     */
    public void initFindView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager_photo_view_activity);
        mNumber = (TextView) findViewById(R.id.tv_photo_number);
    }

    /**
     * 获取数据，设置数据
     */
    public void initData() {
        // Pages must be built before the adapter is set, because instantiateItem reads them from
        // mImageViews.
        getIntentData();
        //设置ViewPager的数据集
        viewPagerManager(mImgs);
        //设置ViewPager的Adapter
        mViewPager.setAdapter(new PhotViewAdapter());
        // The start page is selected only after the adapter is set, with smooth scrolling.
        mViewPager.setCurrentItem(mIndex, true);
        //设置显示当前图片的位置
        mNumber.setText((mIndex + 1) + "/" + mImgs.size());
        //设置滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is one-based; for example, position 2 of five images shows "3/5".
                mNumber.setText((position + 1) + "/" + mImgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 处理ViewPager集合View的方法
     * @param imgs
     */
    private void viewPagerManager(ArrayList<String> imgs) {
        // Every page view is created, and its image load started, at once, so memory grows with
        // the number of images.
        mImageViews = new ArrayList<>();
        for (String img : imgs) {
            View pageView = UIUtils.inflate(R.layout.manager_view_pager_photo);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.image_view_photo_view_manager_activity);
            UIUtils.setImageViewForX(imageView, img);
            mImageViews.add(pageView);
        }
    }

    /**
     * 设置状态栏的颜色
     *
     * @param color
     */
    public void setStatusBar(int color) {
        StatusBarBack.setStatusBar(this, color);
    }


    /**
     * The pages are pre-built views, so instantiateItem adds the stored view and returns it as the
     * key, and destroyItem only detaches it. getCount matches mImageViews because both come from
     * the same list, and isViewFromObject compares by identity because the key is the view itself.
     */
    private class PhotViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
