/*
 * Shows the first step of writing a diary: a header with the stored user's avatar, name, gender
 * and age, a five-row list of order details taken from the launching intent, and three photo slots
 * for front, 45-degree and profile pictures. Tapping a slot opens the system image picker.
 * onActivityResult turns the picked item into a file path, shows it in that slot and records it in
 * mMapPath under key 1, 2 or 3. The toolbar's next button opens PostDiaryFristActivity only once
 * all three slots hold a photo, passing the order id, tag array, time and the three paths in slot
 * order. onCreate runs initData before initView because initView fills the views from the user and
 * intent fields.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PostDiaryActivity extends YunBaseActivity {

    /**
     * Intent extra keys written by setIntentToDiary and read back by getIntentData.
     */
    public static String GOODS_NAME = "goods_name";
    public static String HOSP_NAME = "hosp_name";
    public static String DOCT_NAME = "doct_name";
    public static String TIME = "time";
    public static String TAGS = "tags";
    /**
     * Private, so code outside this class can set the order id only through setIntentToDiary.
     */
    private static String ORDER_ID = "order_id";
    private TextView mUserName;
    private TextView mUserInfo;
    private UseInfo.UseInfoData mUseInfo;
    private ListView mListView;
    private String mGoodsName;
    private String mHospName;
    private String mDoctName;
    private String mTime;
    private String[] mTags;
    private String mSpaceTags;
    private ImageView mFront;
    private ImageView mProfile45;
    private ImageView mProfile;
    /**
     * Request codes for the three photo pickers. onActivityResult switches on the same values
     * written as the literals 1001 to 1003, so changing a value here needs the matching case
     * changed too.
     */
    public int UPDATA_PHOTO_FRONT = 1001;
    public int UPDATA_PHOTO_PROFILE_45 = 1002;
    public int UPDATA_PHOTO_PROFILE = 1003;
    private DiaryApater mDiaryApater;
    /**
     * Picked file paths keyed 1 (front), 2 (45-degree) and 3 (profile), created on the first
     * successful pick. Picking a slot again overwrites its key, so a size of 3 means every slot
     * holds a photo.
     */
    private Map<Integer, String> mMapPath;
    private Context mContext;
    /**
     * Order id from the launching intent, or -1 when the intent carries none.
     */
    private int mOrderId;
    private ImageView mUserLogo;
    private SweetAlertDialog mDialog;
    private boolean isSelectDialog = false;

    // 快捷设置 intent
    public static void setIntentToDiary(Intent intent, String goods_name, String hosp, String doc, String time, String tags, int order_id) {
        // Tags travel as one string. getIntentData splits it into mTags and also keeps a
        // space-joined copy for the list row.
        intent.putExtra(GOODS_NAME, goods_name);
        intent.putExtra(HOSP_NAME, hosp);
        intent.putExtra(DOCT_NAME, doc);
        intent.putExtra(TIME, time);
        intent.putExtra(TAGS, tags);
        intent.putExtra(ORDER_ID, order_id);
    }

    // 获取 intent 中的数据
    public void getIntentData(Intent intent) {
        mGoodsName = intent.getStringExtra(GOODS_NAME);
        mHospName = intent.getStringExtra(HOSP_NAME);
        mDoctName = intent.getStringExtra(DOCT_NAME);
        mTime = intent.getStringExtra(TIME);
        mOrderId = intent.getIntExtra(ORDER_ID, -1);
        mTags = UIUtils.convertStrToArray(intent.getStringExtra(TAGS));
        mSpaceTags = UIUtils.getSpaceString(Arrays.asList(mTags)); // 数组转空格分离的字符串
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddTransBar(true); // 改变actionBar 范式
        super.onCreate(savedInstanceState);
        mContext = this;

        // 状态栏接口适配器
        setTransBarAdapter(new TransBarInterface() {

            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtils.getContext());
                back.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_jiantou));
                leftBarIcon.addView(back);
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
                TextView textView = new TextView(UIUtils.getContext());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setText("下一步");
                textView.setBackgroundColor(UIUtils.getColor(R.color.mainText));
                toolBarIcon.addView(textView);
                // The TextView gets default layout params only when addView adds it, so the size
                // is set after the add.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(25);
                layoutParams.width = UIUtils.dip2px(45);
                toolBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keys are only ever 1 to 3, so size 3 means each slot is set. Example:
                        // picking the front photo twice and the profile photo once leaves size 2
                        // and shows the toast.
                        if (mMapPath != null && mMapPath.size() == 3) {
                            // Ordered front, 45-degree, profile; the next screen uploads them by
                            // index in this order.
                            String[] paths = new String[]{mMapPath.get(1), mMapPath.get(2), mMapPath.get(3)};
                            Intent intent = new Intent(mContext, PostDiaryFristActivity.class);
                            PostDiaryFristActivity.setIntentData(intent, mOrderId, mTags, mTime, paths);
                            startActivity(intent);
                        } else {
                            UIUtils.showToast("请上传三张照片");
                        }
                    }
                });

            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("写日记");
            }
        }); // 状态栏接口适配器

        setContentView(R.layout.activty_post_diary);
        initFindView();
        initData();
        initView();
    }

    @Override
    public void initFindView() {
        mUserLogo = (ImageView) findViewById(R.id.image_view_user_logo_post_diary_activity);
        mUserName = (TextView) findViewById(R.id.tv_user_name_post_diary_activity);
        mUserInfo = (TextView) findViewById(R.id.tv_user_info_post_diary_activity);
        mListView = (ListView) findViewById(R.id.list_view_items_post_diary_activity);
        mFront = (ImageView) findViewById(R.id.image_front_image_post_diary_activity);
        mProfile45 = (ImageView) findViewById(R.id.image_profile_45_image_post_diary_activity);
        mProfile = (ImageView) findViewById(R.id.image_profile_image_post_diary_actvity);

    }

    @Override
    public void initData() {
        // initView reads fields of this object without checking it, so a stored user is expected
        // to exist here.
        mUseInfo = UseLocalUtil.getUseInfo();
        getIntentData(getIntent());
    }

    private void initView() {
        // 设置用户背景头像
        UIUtils.setImageCircular(mUserLogo, mUseInfo.user_img);
        // 设置用户名
        mUserName.setText(mUseInfo.user_name);

        // 男女 性别
        if (mUseInfo.user_gender == 0) {
            // A gender value of 0 is shown as male; every other value is shown as female.
            mUserInfo.setText(" 男 " + mUseInfo.user_age + "  岁");
        } else {
            mUserInfo.setText(" 女 " + mUseInfo.user_age + "  岁");
        }

        // listView 填充
        mDiaryApater = new DiaryApater();
        mListView.setAdapter(mDiaryApater);

        // 正面 事件
        mFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot starts an ACTION_PICK for any image type with its own request code,
                // which onActivityResult uses to choose the slot and map key to fill.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, UPDATA_PHOTO_FRONT);
            }
        });
        // profile_45 事件
        mProfile45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, UPDATA_PHOTO_PROFILE_45);

            }
        });
        // profile 事件
        mProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, UPDATA_PHOTO_PROFILE);

            }
        });

        // listView 事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 用户信息 跳转
                if (position == 0) {
                    // Only the first row, the goods row with the arrow, reacts to taps. It opens
                    // MysUsedIndentActivity with the user's token and closes this screen.
                    Intent intent = new Intent(PostDiaryActivity.this, MysUsedIndentActivity.class);
                    intent.putExtra(MysUsedIndentActivity.USER_INFO, mUseInfo.token);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned data, the slots and mMapPath stay as they were.
        if (data != null) {
            Uri selectedImage = UIUtils.getURI(mContext, data);
            // Resolves the picked content URI to a file path through the MediaStore DATA column. A
            // provider that gives no row or no such column leaves the images and mMapPath as they
            // were.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) == -1) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // The request code picks the slot: 1001 is front with key 1, 1002 is 45-degree with
            // key 2, and 1003 is profile with key 3. Any other code matches no case, so the path
            // is dropped.
            switch (requestCode) {
                case 1001:
                    UIUtils.setImageLocation(mFront, picturePath);
                    // The map is created lazily on the first pick, which is why the next button
                    // checks it for null.
                    if (mMapPath == null) {
                        mMapPath = new HashMap<>();
                    }
                    mMapPath.put(1, picturePath);
                    break;
                case 1002:
                    UIUtils.setImageLocation(mProfile45, picturePath);
                    if (mMapPath == null) {
                        mMapPath = new HashMap<>();
                    }
                    mMapPath.put(2, picturePath);
                    break;
                case 1003:
                    UIUtils.setImageLocation(mProfile, picturePath);
                    if (mMapPath == null) {
                        mMapPath = new HashMap<>();
                    }
                    mMapPath.put(3, picturePath);
                    break;
            }
            mDiaryApater.notifyDataSetChanged();
        }

    }

    @Override
    public void initRefresh() {

    }

    /**
     * Fixed five-row adapter: titles supply the labels, and getView takes each row's value from
     * the activity's intent fields.
     */
    private class DiaryApater extends BaseAdapter {

        String[] titles = new String[]{
                "购 :",
                "医院 :",
                "医生 :",
                "时间 :",
                "标签 :"};

        @Override
        public int getCount() {
            // Matches the five titles. getItem indexes titles directly, so a larger count would go
            // past the array.
            return 5;
        }

        @Override
        public String getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = UIUtils.inflate(R.layout.items_post_diary_activity);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_items_biao_ti_post_diary_activity);
                viewHolder.des = (TextView) convertView.findViewById(R.id.tv_items_des_post_diary_activity);
                viewHolder.arrow = convertView.findViewById(R.id.image_view_jian_tou_diary_activity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(getItem(position));

            // Visibility is set for every position because a recycled row may still carry another
            // row's arrow state.
            if (position == 0) {
                viewHolder.arrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrow.setVisibility(View.GONE);
            }
            // Rows 0 to 3 show their value in black; row 4 shows the space-separated tags in the
            // main text color.
            if (position == 0) {
                viewHolder.des.setTextColor(UIUtils.getColor(R.color.colorBlack));
                viewHolder.des.setText(mGoodsName);
            } else if (1 == position) {
                viewHolder.des.setText(mHospName);
                viewHolder.des.setTextColor(UIUtils.getColor(R.color.colorBlack));
            } else if (2 == position) {
                viewHolder.des.setText(mDoctName);
                viewHolder.des.setTextColor(UIUtils.getColor(R.color.colorBlack));
            } else if (3 == position) {
                viewHolder.des.setText(mTime);
                viewHolder.des.setTextColor(UIUtils.getColor(R.color.colorBlack));
            } else if (4 == position) {
                viewHolder.des.setTextColor(UIUtils.getColor(R.color.mainText));
                viewHolder.des.setText(mSpaceTags);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView title;
            public TextView des;
            public View arrow;
        }
    }

}
