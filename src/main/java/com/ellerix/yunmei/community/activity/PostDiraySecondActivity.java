/*
 * Lets a user add a follow-up diary entry to an existing order. The caller fills an Intent with
 * setIntentToDiary, and onCreate reads those extras back through initData before initView builds
 * the screen. The fixed five-row list shows the goods, hospital, doctor, start time and tags from
 * those extras. The date picker turns a chosen day into a count of days after the start time, held
 * in mAfterday. Photos arrive through onActivityResult into mPathList and the image grid.
 * Publishing checks the date, text and photos, compresses and uploads the images through NiuUtil,
 * then posts the entry, and on success opens DiaryDetailActivity and closes this screen.
 */
package com.ellerix.yunmei.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.baseUtil.TimeUtils;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.utils.NiuUtil;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.GridScrollView;
import com.ellerix.yunmei.community.adapter.ImageGridAdapter;
import com.ellerix.yunmei.community.domain.DiaryDetailBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class PostDiraySecondActivity extends YunBaseActivity{
    private PostDiraySecondActivity mContext;
    /**
     * Extra keys shared by setIntentToDiary and getIntentData; an Intent built by hand must use
     * the same keys.
     */
    public static String GOODS_NAME = "goods_name";
    public static String HOSP_NAME = "hosp_name";
    public static String DOCT_NAME = "doct_name";
    public static String TIME = "time";
    public static String TAGS = "tags";
    /**
     * Private, so the order id can only be written through setIntentToDiary; getIntentData falls
     * back to -1 when it is absent.
     */
    private static String ORDER_ID = "order_id";
    private ImageView mUseLogo;
    private TextView mNameView;
    private TextView mInfoView;
    private ListView mListView;
    private View mSelectionView;
    private TextView mTimeView;
    private GridScrollView mSelectImg;
    private EditText mContent;
    /**
     * True while a date picker is showing. initTimeSelect sets it and the picker's dismiss
     * listener clears it, so repeated taps open only one picker.
     */
    private boolean isSelectDialog = false;
    /**
     * Request code matched in onActivityResult for the photo selection result.
     */
    private int REQUEST_CODE = 1000;
    /**
     * Local paths of the chosen photos. It stays null until onActivityResult first runs, and
     * setDataToNet treats null the same as an empty list.
     */
    private ArrayList<String> mPathList;
    private ImageGridAdapter mGridAdapter;
    private String mGoodsName;
    private String mHospName;
    private String mDoctName;
    private SweetAlertDialog mDialog;
    /**
     * Start date string from the TIME extra, parsed with the yyyy-MM-dd pattern in initTimeSelect.
     * It is both the start of the picker's scope and the base for mAfterday.
     */
    private String mBefroeTime;
    /**
     * Days between mBefroeTime and the picked date; -1 means no date has been picked yet and
     * blocks publishing in setDataToNet.
     */
    private long mAfterday = -1;
    /**
     * Tags parsed from the TAGS extra string; mSpaceTags is the same list joined by
     * UIUtils.getSpaceString for the last list row.
     */
    private String[] mTags;
    private String mSpaceTags;
    private int mOrderId;


    /**
     * Writes every extra that getIntentData reads; call it on the Intent that starts this
     * activity, since the date picker and the day count rely on the time extra.
     */
    public static void setIntentToDiary(Intent intent, String goods_name, String hosp_name, String doct_name, String time, String tags, int order_id) {
        intent.putExtra(GOODS_NAME, goods_name);
        intent.putExtra(HOSP_NAME, hosp_name);
        intent.putExtra(DOCT_NAME, doct_name);
        intent.putExtra(TIME, time);
        intent.putExtra(TAGS, tags);
        intent.putExtra(ORDER_ID, order_id);
    }

    /**
     * Copies the extras into the fields read by the list adapter, the date picker and the upload;
     * the tag text is split into an array and then joined again for display.
     */
    public void getIntentData(Intent intent) {
        mGoodsName = intent.getStringExtra(GOODS_NAME);
        mHospName = intent.getStringExtra(HOSP_NAME);
        mDoctName = intent.getStringExtra(DOCT_NAME);
        mBefroeTime = intent.getStringExtra(TIME);
        mOrderId = intent.getIntExtra(ORDER_ID, -1);
        mTags = UIUtils.convertStrToArray(intent.getStringExtra(TAGS));
        mSpaceTags = UIUtils.getSpaceString(Arrays.asList(mTags));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the flag is already set when the base class's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        // Title bar: the back arrow finishes the activity without saving, and the right-hand
        // button starts the publish flow in setDataToNet.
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
                textView.setText("发布");
                textView.setBackgroundColor(UIUtils.getColor(R.color.mainText));
                toolBarIcon.addView(textView);
                // getLayoutParams is read after addView, because a view only gets layout params
                // once it has been added to a parent; the size is then changed on that object in
                // place.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = UIUtils.dip2px(25);
                layoutParams.width = UIUtils.dip2px(45);
                toolBarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDataToNet();
                    }
                });
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("写日记");
            }
        });
        // initData must run before initView, because the list adapter and the date picker read the
        // fields that getIntentData fills.
        setContentView(R.layout.activity_post_second_activity);
        initFindView();
        initData();
        initView();

    }

    @Override
    public void initFindView() {
        mUseLogo = (ImageView) findViewById(R.id.image_view_user_logo_post_second_diary_activity);
        mNameView = (TextView) findViewById(R.id.tv_user_name_post_second_diary_activity);
        mInfoView = (TextView) findViewById(R.id.tv_user_info_post_second_diary_activity);
        mListView = (ListView) findViewById(R.id.list_view_items_post_second_diary_activity);
        mSelectionView = findViewById(R.id.image_view_selection_time_post_second_diary_activity);
        mTimeView = (TextView) findViewById(R.id.tv_day_post_second_activity);
        // Placeholder until a date is picked; onTimeSelect replaces it with the day count.
        mTimeView.setText("请选择时间");
        mSelectImg = (GridScrollView) findViewById(R.id.grid_view_image_selection_secoend_diary_activity);
        mContent = (EditText) findViewById(R.id.ed_des_post_second_diary_activity);
    }

    private void initView() {
        // Avatar, name, gender and age are filled only for a logged-in user with a token;
        // otherwise the header keeps its layout defaults. A user_gender of 1 is shown as female
        // and any other value as male.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
            UIUtils.setImageCircular(mUseLogo,useInfo.user_img);
            mNameView.setText(useInfo.user_name);
            if (useInfo.user_gender == 1) {
                mInfoView.setText("女    " + useInfo.user_age + "岁");
            } else {
                mInfoView.setText("男    " + useInfo.user_age + "岁");
            }
        }
        mListView.setAdapter(new DiaryApater());
        mSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimeSelect();
            }
        });
        // The grid starts empty; onActivityResult fills it with the chosen photos.
        mGridAdapter = new ImageGridAdapter(this);
        mSelectImg.setAdapter(mGridAdapter);
    }

    @Override
    public void initData() {
        getIntentData(getIntent());
    }

    @Override
    public void initRefresh() {

    }

    /**
     * The callback is built up front, but it is only handed to the request once the image upload
     * succeeds.
     */
    public void setDataToNet() {
        BaseNetCallback<DiaryDetailBean> callback = new BaseNetCallback<DiaryDetailBean>() {
            @Override
            public void hasFinished() {
                DiaryDetailBean listBean = getFromGson(DiaryDetailBean.class);
                // On success, the new entry's ddtl_id goes to DiaryDetailActivity and this screen
                // closes. Otherwise the server's msg is shown and the dialog is closed, so the
                // user can publish again.
                if (listBean.status) {
                    dismissDialog();
                    Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                    intent.putExtra(DiaryDetailActivity.DDTL_ID, listBean.Data.ddtl_id);
                    // 成功发日记
                    startActivity(intent);
                    dismissDialog();
                    finish();
                } else {
                    dismissDialog();
                    UIUtils.showToast(listBean.msg);
                }
            }

            @Override
            public void getNetError() {
                dismissDialog();
                UIUtils.showToast("发日记失败");
            }
        };
        // Checks run in order and stop at the first failure: a picked date, then non-empty text,
        // then at least one photo. The progress dialog is shown only after all of them pass, so
        // every dismissDialog in the callbacks has a dialog to close.
        if (mAfterday == -1) {
            UIUtils.showToast("请选择时间");
        } else if (TextUtils.isEmpty(mContent.getText().toString())) {
            UIUtils.showToast("内容不能为空");
        } else if ((mPathList == null || mPathList.size() == 0)) {
            UIUtils.showToast("照片不能为空");
        } else {
            initLoadDialog();
            // Images are compressed and uploaded first; the listener then receives the uploaded
            // image strings, which are joined with commas for the request.
            NiuUtil.compressUpImages(mContext, mPathList);
            NiuUtil.setUpdatasListenning(new NiuUtil.UpdatasListenning() {
                @Override
                public void updatasSucces(ArrayList<String> imgs) {
                    // The login is checked again when the upload finishes; without a token the
                    // post is dropped and the dialog is closed.
                    UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                    if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                        // mAfterday is a long and is narrowed to int for the request.
                        CMnityRequst.postDiarySecondAdd(useInfo.token,
                                mOrderId,(int)mAfterday,
                                mContent.getText().toString(),
                                UIUtils.getCommaString(imgs),
                                callback);
                    } else {
                        dismissDialog();
                        UIUtils.showToast("发表失败");
                    }
                }

                @Override
                public void updataError() {
                    dismissDialog();
                    UIUtils.showToast("发表失败");
                }
            });
        }
    }

    private void initTimeSelect() {
        // Ignores taps while a picker is already open; the flag is reset in the dismiss listener
        // below.
        if (!isSelectDialog) {
            isSelectDialog = true;
            // The same pattern formats today's date for the scope and parses both dates for the
            // interval, so the range and the day count use one format.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            TimePickerView pickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            // The start date and today's date, both as yyyy-MM-dd strings, are passed as the
            // picker's scroll scope; the initial selection is the current date.
            pickerView.setOnScrollScope(mBefroeTime, TimeUtils.getCurTimeString(format));
            pickerView.setTime(TimeUtils.getCurTimeDate());
            pickerView.setCyclic(false);
            pickerView.setCancelable(true);
            pickerView.setDismissDes();
            pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    String time = TimeUtils.date2String(date, format);
                    // 86400000 ms is one day, the unit passed for the interval. The result
                    // replaces the -1 sentinel, so publishing is unblocked once a date is picked.
                    mAfterday = TimeUtils.getIntervalTime(time, mBefroeTime, 86400000, format);
                    mTimeView.setText("术后第" + mAfterday + "天");
                }
            });
            pickerView.show();
            // Registered after show(); clearing isSelectDialog on dismiss lets the next tap open a
            // new picker.
            pickerView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    isSelectDialog = false;
                }
            });
        }
    }

    /**
     * An OK result with data replaces the photo list and the grid. Any other result for this
     * request code empties the grid and the photo list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mPathList = data.getStringArrayListExtra("select_result");
            mGridAdapter.setList(mPathList);
        } else if (requestCode == REQUEST_CODE) {
            mGridAdapter.setList(mPathList = new ArrayList<String>());
        }
    }

    /**
     * Read-only summary of the order. The row count and titles are fixed, and each position maps
     * to one field from the intent extras.
     */
    private class DiaryApater extends BaseAdapter {
        String[] titles = {"购 :", "医院 :", "医生 :", "时间 :", "标签 :"};

        @Override
        public int getCount() {
            // Must match titles.length, because getItem indexes titles directly.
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
            ViewHolder viewHolder;
            // View-holder reuse: the row's child views are looked up once per inflated row and
            // cached in the row's tag.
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
            // Only the goods row shows the arrow. Rows are recycled, so every position sets
            // visibility explicitly; otherwise a reused row would keep the old state.
            if (position == 0) {
                viewHolder.arrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrow.setVisibility(View.GONE);
            }
            // Rows 0 to 3 use black text and the tag row uses the mainText colour. Each branch
            // sets the colour because a recycled row keeps its previous colour.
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
                viewHolder.des.setText(mBefroeTime);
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


    private void initLoadDialog() {
        // Not cancelable, so the user cannot close it while the upload and request run; only the
        // callbacks dismiss it.
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(UIUtils.getColor(R.color.mainText));
        mDialog.setTitleText("Loading");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Assumes initLoadDialog has run; every call in this activity comes from a callback started
     * after the dialog is shown.
     */
    private void dismissDialog() {
        mDialog.dismiss();
    }

}
