/*
 * Shows one hospital's name, type, description and up to nine photos, all taken from the launching
 * Intent's extras. A caller fills the Intent with setIntent, and getIntentDatas reads the same
 * keys back. onCreate builds the title bar, then finds the views, loads the extras and wires the
 * grid click, and only then fills the views, because filling reads the loaded fields. Tapping a
 * photo opens PhotoViewActivity with the full image list and the tapped index.
 */
package com.ellerix.yunmei.hosiptal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;

import java.util.ArrayList;

public class HospDetailActivity extends YunBaseActivity {

    private TextView mNameHospView;
    private TextView mKindsHospView;
    private TextView mDesHospView;
    private GridView mGridVieView;
    private String mHospName;
    private String mHospType;
    private String mHospDes;
    private ArrayList<String> mHospING;
    public static final String HOSP_NAME = "HOSP_NAME";
    public static final String HOSP_TYPE = "HOSP_TYPE";
    public static final String HOSP_DES = "HOSP_DES";
    public static final String HOSP_IMG = "HOSP_IMG";

    /**
     * Writes the four extras under the same key constants that getIntentDatas reads, so both sides
     * must keep using these constants. The whole image list goes in, not just the part the grid
     * shows.
     */
    public static void setIntent(Intent intent, String name, String type, String des, ArrayList<String> img) {
        intent.putExtra(HOSP_NAME, name);
        intent.putExtra(HOSP_TYPE, type);
        intent.putExtra(HOSP_DES, des);
        intent.putExtra(HOSP_IMG, img);
    }

    /**
     * Any extra the caller did not put comes back as null, since getStringExtra and
     * getStringArrayListExtra return null for a missing key.
     */
    public void getIntentDatas() {

        mHospName = getIntent().getStringExtra(HOSP_NAME);
        mHospType = getIntent().getStringExtra(HOSP_TYPE);
        mHospDes = getIntent().getStringExtra(HOSP_DES);
        mHospING = getIntent().getStringArrayListExtra(HOSP_IMG);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar option is set before super.onCreate, ahead of any setup the base class does
        // there.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {

                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
                // The 20dp padding is on the container that receives the click, so the tappable
                // area around the back arrow is larger than the image itself.
                leftBarIcon.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20));
                leftBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospDetailActivity.this.finish();
                    }
                });

            }

            @Override
            public void setRightBarIcon(LinearLayout toolBarIcon) {

            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("医院资料");
            }
        });
        setContentView(R.layout.activity_hosp_detail);
        // The order matters: initData sets a listener on the grid found here, and initView reads
        // the fields that initData loads from the Intent.
        initFindView();
        initData();
        initView();
    }

    private void initView() {

        mNameHospView.setText(mHospName);
        mKindsHospView.setText("医院类型：" + mHospType);
        mDesHospView.setText("医院简介：" + mHospDes);
        mGridVieView.setAdapter(new HospImgGridAdapter());

    }


    @Override
    public void initFindView() {

        mNameHospView = (TextView) findViewById(R.id.tv_name_hosp_detail_activity);
        mKindsHospView = (TextView) findViewById(R.id.tv_kinds_hosp_detail_activity);
        mDesHospView = (TextView) findViewById(R.id.tv_hosp_des_hosp_detail_activity);
        mGridVieView = (GridView) findViewById(R.id.grid_view_hosp_des_hosp_detail_activity);


    }

    @Override
    public void initData() {

        getIntentDatas();
        mGridVieView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(HospDetailActivity.this, PhotoViewActivity.class);
                // The full list and the raw grid position are passed. The grid shows the list's
                // first entries in order, so position 3 is the list's fourth image.
                PhotoViewActivity.setIntentData(intent, mHospING, position);
                startActivity(intent);

            }
        });
    }

    @Override
    public void initRefresh() {

    }

    private class HospImgGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the grid at nine cells: a list of 12 URLs shows 9 cells and a list of 4 shows
            // 4. Images past the ninth can be reached only by swiping in the photo viewer.
            return mHospING.size() < 9 ? mHospING.size() : 9;
        }

        @Override
        public String getItem(int position) {
            return mHospING.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new cell and loads the URL at that position into its image
            // view.
            View view = UIUtils.inflate(R.layout.itmes_grid_view_hosp_img_hosp_detail_activity);
            ImageView mHospImg = (ImageView) view.findViewById(R.id.image_view_hosp_img_items_hosp_detail_activity);
            UIUtils.setImageView(mHospImg, getItem(position));
            return view;
        }
    }
}
