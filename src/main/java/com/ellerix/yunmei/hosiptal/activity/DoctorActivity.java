/*
 * Shows one doctor's page in a single ListView: a profile header, up to two projects, up to two
 * recommended doctors, and a diary list. initSetView inflates the header views once. initData then
 * requests the doctor's data by the id passed under DOCTOR_ID. Its callback fills those headers,
 * adds the ones that have data to the list, sets the adapter, and only then wires the clicks
 * through initOnClick. The shown doctor's follow state lives in mDoctorIsFollow, which the first
 * render and followCallback share; each recommended doctor keeps its own state in its follow
 * button's tag.
 */
package com.ellerix.yunmei.hosiptal.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.OnScrollYListener;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.TransToolBar;
import com.ellerix.yunmei.home.adapter.AppInfoAdapter;
import com.ellerix.yunmei.hosiptal.domian.DoctorInfoBean;
import com.ellerix.yunmei.hosiptal.http.GetHospData;
import com.ellerix.yunmei.hosiptal.https.HospRequset;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

public class DoctorActivity extends BaseActivity {

    private ListView mListView;
    private View mHospInfoHeader;
    private View mHospProjectHeader;
    private View mProjectFirst;
    private View mProjectSec;
    private ImageView mLogo;
    private TextView mDoctorName;
    private View mDoctorInfoItem;
    private View mLoactionItem;
    private TextView mTvLoaction;
    private TextView mToolName;
    private ImageView mBack;
    private View mProjectMore;
    private View mHotDoctorHeader;
    private View mHotFirst;
    private View mHotSec;
    private View mHotItems;
    private View mHotProjectHeader;
    private View mHotMore;
    /**
     * Intent extra key for the int doctor id. initData reads it with -1 as the default, and
     * getHotView reuses it to open another doctor's page in a new instance of this activity.
     */
    public final static String DOCTOR_ID = "DOCTOR_ID";
    private TransToolBar mTransToolBar;
    /**
     * Created once per successful load and shared by every tap on mAttantion. It reads
     * mDoctorIsFollow when the request completes, not when the button was tapped.
     */
    private BaseNetCallback<YunBaseJson> followCallback;
    /**
     * Follow state of the shown doctor. It is seeded from the response's is_follow and flipped
     * only when a follow request reports success, so the icon and this flag change together.
     */
    private boolean mDoctorIsFollow = false;
    private ImageView mAttantion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAddToolsBar(false);
        setContentView(R.layout.activity_hospital);
        // The page draws its own bar from layout views (mTransToolBar, mBack, mToolName), so the
        // support action bar and the base toolbar are both hidden.
        getSupportActionBar().hide();
        getBaseToolbar().setVisibility(View.GONE);
        mListView = ((ListView) findViewById(R.id.lv_main_hospital_activity));
        mTransToolBar = (TransToolBar) findViewById(R.id.trans_tools_bar_hospital_activity);
        mBack = (ImageView) findViewById(R.id.back_hosp_activity);
        mToolName = (TextView) findViewById(R.id.tv_tool_name_activity_hospital);
        // initSetView must run before initData, because the response callback writes into the
        // header views it inflates.
        initSetView();
        initData();
    }

    /**
     * Only the info header is added to the list here. The project, recommended-doctor and diary
     * headers are inflated but added later by initData's callback, depending on what the response
     * holds.
     */
    private void initSetView() {
        mHospInfoHeader = UIUtils.inflate(R.layout.header_head_hosp_info_activity);
        mLogo = (ImageView) mHospInfoHeader.findViewById(R.id.iv_head_logo_header_header_hosp_info_activity);
        mDoctorName = (TextView) mHospInfoHeader.findViewById(R.id.tv_hosp_name_header_hosp_info_activity);
        mDoctorInfoItem = mHospInfoHeader.findViewById(R.id.items_header_hosp_info_header_hosp_info_activity);
        mLoactionItem = mHospInfoHeader.findViewById(R.id.layout_location_header_hosp_info_activity);
        mTvLoaction = (TextView) mHospInfoHeader.findViewById(R.id.tv_header_location_hosp_info_header_hosp_info_activity);
        mAttantion = (ImageView) mHospInfoHeader.findViewById(R.id.image_view_user_guan_zhu_hosp_info_activity);
        mListView.addHeaderView(mHospInfoHeader);
        //项目相关的
        mHospProjectHeader = UIUtils.inflate(R.layout.header_center_hosp_project_hosp_info_activity);
        mProjectMore = mHospProjectHeader.findViewById(R.id.tv_project_more_header_center_hosp_info_activity);
        mProjectFirst = mHospProjectHeader.findViewById(R.id.include_item_project_first_item_hosp_activity);
        mProjectSec = mHospProjectHeader.findViewById(R.id.include_item_project_sec_item_hosp_activity);
        //推荐医生
        mHotDoctorHeader = UIUtils.inflate(R.layout.header_hot_doctor_hosp_info_activity);
        mHotFirst = mHotDoctorHeader.findViewById(R.id.include_hot_doctor_item_first_hosp_info_activity);
        mHotSec = mHotDoctorHeader.findViewById(R.id.include_hot_doctor_item_sec_hosp_info_activity);
        mHotMore = mHotDoctorHeader.findViewById(R.id.tv_hot_doctor_more_hosp_info_activity);
        mHotProjectHeader = findViewById(R.id.tv_header_hot_project_doctor_hosp_info);
        mHotItems = UIUtils.inflate(R.layout.header_hot_items_doctor_hosp_info_activity);
    }

    @Override
    public void initData() {
        // This only warns; the request below is still sent either way.
        if (!NetWorkConnection.isNetworkConnected()) {
            UIUtils.showToast("网络连接异常！");
        }
        // Renders the whole page once the request completes. On hasError or a false status it only
        // shows a toast, so the list keeps just its info header and no adapter or clicks are set.
        BaseCommCallBack<DoctorInfoBean> callBack = new BaseCommCallBack<DoctorInfoBean>() {

            @Override
            public void onFinished() {
                if (hasError) {
                    UIUtils.showToast("数据获取失败！");
                }else {
                    final DoctorInfoBean doctorInfo = getFromGson(result, DoctorInfoBean.class);
                    if (!doctorInfo.status){
                        UIUtils.showToast("获取数据异常！");
                    }else {
                        DoctorInfoBean.DoctorInfoData data = doctorInfo.Data;

                        //设置填充医生相关信息
                        //医生名称
                        mDoctorName.setText(data.doctor.doctor_name);
                        //设置logo
                        UIUtils.setImageCircular(mLogo, data.doctor.doctor_img);
                        // The headers below are added in display order, all before setAdapter.
                        // Project and recommended-doctor headers are added only when their lists
                        // are non-empty, and each shows at most its first two entries.
                        mTvLoaction.setText(data.doctor.address);
                        //设置项目相关的信息
                        if (data.goods.size() != 0){
                            //有项目的时候设置
                            mListView.addHeaderView(mHospProjectHeader);
                            //设置第一个item
                            getProjectView(mProjectFirst,data.goods.get(0));
                            // With one project, the first row is filled and the second hidden.
                            // With five, only goods[0] and goods[1] are shown.
                            if (data.goods.size() >= 2){
                                mProjectSec.setVisibility(View.VISIBLE);
                                //设置第二个item
                                getProjectView(mProjectSec,data.goods.get(1));
                            }else {
                                mProjectSec.setVisibility(View.GONE);
                            }
                        }else {
                            //否则隐藏
                            mHospProjectHeader.setVisibility(View.GONE);
                        }

                        //推荐医生相关
                        if (data.doctors.size() != 0){
                            //有医生的时候设置
                            mListView.addHeaderView(mHotDoctorHeader);
                            //包装推荐医生
                            getHotView(mHotFirst,data.doctors.get(0));
                            // Same two-row rule as the projects: a single recommended doctor hides
                            // the second row.
                            if (data.doctors.size() >= 2){
                                //设置第二个item
                                mHotSec.setVisibility(View.VISIBLE);
                                getHotView(mHotSec,data.doctors.get(1));
                            }else {
                                mHotSec.setVisibility(View.GONE);
                            }
                        }else {
                            //否则隐藏
                            mHotDoctorHeader.setVisibility(View.GONE);
                        }
                        //相关列表
                        if (data.diary.size() != 0){
                            //有日记的时候设置
                            mListView.addHeaderView(mHotItems);
                        }
                        //添加脚布局
                        mListView.addFooterView(new TextView(DoctorActivity.this));

                        //处理关注的逻辑
                        mDoctorIsFollow = data.doctor.is_follow;
                        // The initial icon follows the server's is_follow. The empty TextView
                        // added just above is the list's only footer.
                        if (mDoctorIsFollow) {
                            mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                        } else {
                            mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                        }
                        followCallback = new BaseNetCallback<YunBaseJson>() {

                            @Override
                            public void hasFinished() {
                                YunBaseJson data = getFromGson(YunBaseJson.class);
                                if (data.status) {
                                    // The branch reads the state before the toggle. If the doctor
                                    // is followed (true), the icon switches to the unfollowed one
                                    // and the flag flips to false, and vice versa. On a false
                                    // status only the message is shown and nothing changes.
                                    if (mDoctorIsFollow) {
                                        //当前为关注
                                        mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                                    } else {
                                        //当前未关注
                                        mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                    }
                                    mDoctorIsFollow = !mDoctorIsFollow;
                                    UIUtils.showToast(data.msg);
                                } else {
                                    UIUtils.showToast(data.msg);
                                }
                            }

                            @Override
                            public void getNetError() {
                                // A network failure leaves both the icon and mDoctorIsFollow
                                // unchanged.
                                UIUtils.showToast("关注失败");
                            }
                        };
                        // Copied to a final local so the click listener below can capture it.
                        final int doctor_id = data.doctor.doctor_id;
                        mAttantion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                                // A non-empty stored token is required to post. Otherwise the tap
                                // opens LoginActivity and the follow state stays as it is.
                                if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                                    HospRequset.postDoctorFollow(useInfo.token, doctor_id, followCallback);
                                } else {
                                    //登陆界面
                                    startActivity(new Intent(DoctorActivity.this, LoginActivity.class));
                                }
                            }
                        });
                        // Set last, after every header and the footer are in place; older ListView
                        // versions reject addHeaderView once an adapter is set. The adapter lists
                        // data.diary.
                        mListView.setAdapter(new AppInfoAdapter(DoctorActivity.this,data.diary));
                        // Click wiring needs data.doctor, so it happens only after a successful
                        // response.
                        initOnClick(data.doctor);
                    }
                }
            }

        };
        // A missing extra yields -1, which is still sent as the doctor id.
        int doctorID = getIntent().getIntExtra(DOCTOR_ID, -1);
        // Without a stored token, the same request goes out with an empty string as the token.
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        //数据获取
        if (useInfo != null&&!TextUtils.isEmpty(useInfo.token)){
            GetHospData.getDoctorInfo(useInfo.token,doctorID,callBack);
        }else {
            GetHospData.getDoctorInfo("",doctorID,callBack);
        }
    }

    /**
     * These three base-class hooks are left empty. The page's bar is set up from its own layout
     * views instead.
     */
    @Override
    public void initRefresh() {

    }

    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {

    }

    @Override
    public void setToolBarName(TextView toolBarName) {

    }

    //一些数据获取onclick的处理
    private void initOnClick(final GoodsDetail.Doctor doctor) {
        //地址点击
        mLoactionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The row label is set in code. Tapping the row passes the doctor's name, duty, speciality
        // and description to DoctorDetailActivity through its setIntentData helper.
        TextView detail = (TextView) mDoctorInfoItem.findViewById(R.id.tv_doctor_info_detail_header_hosp_info_activity);
        detail.setText("医生资料");
        mDoctorInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorActivity.this,DoctorDetailActivity.class);
                DoctorDetailActivity.setIntentData(intent,doctor.doctor_name,doctor.doctor_duty,doctor.doctor_speciality,doctor.doctor_desc);
                startActivity(intent);
            }
        });
        mProjectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(),HospDoctorMoreActivity.class);
                // setFlags carries the HOSP_PROJECT mode value. The doctor's own id travels under
                // the "hosp_id" key.
                intent.setFlags(HospDoctorMoreActivity.HOSP_PROJECT);
                // The doctor's own projects: IS_HOSP_MORE false sends this id as doctor_id.
                intent.putExtra(HospDoctorMoreActivity.IS_HOSP_MORE, false);
                intent.putExtra("hosp_id",doctor.doctor_id);
                startActivity(intent);
            }
        });
        mHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(),HospDoctorMoreActivity.class);
                // The recommended-doctor list is keyed by the doctor's hospital id under the same
                // "hosp_id" key, and this intent carries no IS_HOSP_MORE extra.
                intent.setFlags(HospDoctorMoreActivity.DOCTOR_HOT);
                intent.putExtra("hosp_id",doctor.hosp_id);
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new OnScrollYListener(mListView) {

            @Override
            protected void getDistanceY(int scrollY, int items) {
                // Transparency is driven by the scroll offset against a 200dp range. When items is
                // 0, the title and solid back arrow appear only once scrollY reaches 200dp; at
                // 150dp they stay hidden and the transparent arrow is used. Any non-zero items
                // value always shows them.
                mTransToolBar.setToolBarTrans(scrollY, UIUtils.dip2px(200));
                //处理名称
                if (items == 0) {
                    if (scrollY >= UIUtils.dip2px(200)) {
                        mToolName.setText("医生");
                        mToolName.setVisibility(View.VISIBLE);
                        mBack.setImageDrawable(UIUtils.getDrawable(R.drawable.back));
                    } else {
                        mToolName.setVisibility(View.GONE);
                        mBack.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_toumingjiantou));
                    }
                } else {
                    mToolName.setText("医生");
                    mToolName.setVisibility(View.VISIBLE);
                    mBack.setImageDrawable(UIUtils.getDrawable(R.drawable.back));
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //包装医院项目
    private void getProjectView(View view, final GoodsData goods){
        // Fills one project row from a GoodsData: image, name, doctor name, both prices with a ￥
        // prefix, and order count. Tapping the row opens NewGoodsDetailActivity with its goods_id.
        ImageView logo = (ImageView) view.findViewById(R.id.iv_hosp_project_logo_hosp_info_activity);
        UIUtils.setImageView(logo, goods.goods_img);
        TextView name = (TextView) view.findViewById(R.id.tv_hosp_project_name_hosp_info_activity);
        name.setText(goods.goods_name);
        TextView tv_sub_name = (TextView) view.findViewById(R.id.tv_doctor_name_project_items_hosp_info_activity);
        tv_sub_name.setText(goods.doctor_name);
        TextView price = (TextView) view.findViewById(R.id.tv_goods_price_header_center_hosp_info_activity);
        price.setText("￥"+goods.shop_price);
        TextView mMarch = (TextView) view.findViewById(R.id.tv_goods_march_price_header_center_hosp_info_activity);
        mMarch.setText("￥"+goods.market_price);
        // OR-ing keeps the paint's existing flags and adds strikethrough, so the market price is
        // shown crossed out beside the shop price.
        mMarch.getPaint().setFlags(mMarch.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView yuyue = (TextView) view.findViewById(R.id.tv_yuyue_hosp_project_hosp_info_activity);
        yuyue.setText("预约数："+goods.order_count);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goods_id", goods.goods_id);
                startActivity(intent);
            }
        });
    }

    //包装医生信息
    private void getHotView(View view, final GoodsDetail.Doctor doctor) {
        // Fills one recommended-doctor row; the row view is reused as given, so calling this again
        // overwrites its text, image and listeners.
        TextView hotName = (TextView) view.findViewById(R.id.tv_doctor_name_hot_doctor_items_hosp_info_activity);
        hotName.setText(doctor.doctor_name);
        TextView hotDuuty = (TextView) view.findViewById(R.id.tv_doctor_duty_items_hot_doctor_hosp_info_activity);
        hotDuuty.setText(doctor.doctor_duty);
        TextView hotSpec = (TextView) view.findViewById(R.id.tv_speciality_doctor_hot_doctor_items_hosp_info_activity);
        hotSpec.setText(doctor.doctor_speciality);
        TextView hotDes = (TextView) view.findViewById(R.id.tv_intro_doctor_items_hosp_info_activity);
        hotDes.setText(doctor.doctor_desc);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_doctor_logo_hot_doctor_items_hosp_info_activity);
        UIUtils.setImageCircular(logo, doctor.doctor_img);
        //关注
        final ImageView attention = (ImageView) view.findViewById(R.id.image_view_attention_onclick_hot_doctor_hosp_info_activity);
        // An unfollowed doctor gets btn_guanzhu here, not the btn_baiguanzhu used for the main
        // doctor. The state is kept as a Boolean in the view tag, so each row toggles
        // independently of mDoctorIsFollow.
        attention.setImageDrawable(UIUtils.getDrawable(doctor.is_follow ? R.drawable.btn_yiguanzhu : R.drawable.btn_guanzhu));
        attention.setTag(doctor.is_follow);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                // A new callback is made per tap, and it reads the tag when the request completes.
                // On success, icon and tag flip together: a tag of true becomes the btn_guanzhu
                // icon and a tag of false. A false status or a network error leaves both
                // unchanged.
                BaseNetCallback<YunBaseJson> followNetCallback = new BaseNetCallback<YunBaseJson>() {

                    @Override
                    public void hasFinished() {
                        YunBaseJson data = getFromGson(YunBaseJson.class);
                        if (data.status) {
                            //标记为之前的关注状态
                            if ((boolean) attention.getTag()) {
                                attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                            } else {
                                attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                            }
                            attention.setTag(!((boolean) attention.getTag()));
                        }
                    }

                    @Override
                    public void getNetError() {

                    }
                };
                // Same login gate as the main follow button: without a token the tap opens
                // LoginActivity instead of posting.
                if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) {
                    HospRequset.postDoctorFollow(useInfo.token, doctor.doctor_id, followNetCallback);
                } else {
                    //去登陆界面
                    startActivity(new Intent(DoctorActivity.this, LoginActivity.class));
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a recommended doctor opens a new instance of this activity for that
                // doctor's id.
                Intent intent = new Intent(DoctorActivity.this, DoctorActivity.class);
                intent.putExtra(DoctorActivity.DOCTOR_ID,doctor.doctor_id);
                startActivity(intent);
            }
        });
    }
}
