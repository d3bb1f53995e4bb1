/*
 * Shows one hospital's detail page. onCreate finds the list and the gradient toolbar, and
 * initSetView inflates the header sections. initData then requests the hospital data with the id
 * from the launching Intent. When a successful response arrives, the callback fills the info
 * header and attaches the project, doctor and diary headers only for lists that have items. It
 * then sets the diary adapter and calls initOnClick to wire navigation and the scroll-driven
 * toolbar. The follow buttons for the hospital and for each shown doctor check for a stored login
 * token at click time, open LoginActivity when there is none, and otherwise post a follow request
 * and flip their icon on success.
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
import com.ellerix.yunmei.hosiptal.domian.HospInfo;
import com.ellerix.yunmei.hosiptal.http.GetHospData;
import com.ellerix.yunmei.hosiptal.https.HospRequset;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

/**
 * 类    名：HospitalActivity
 * 功    能：医院详情展示界面
 */
public class HospitalActivity extends BaseActivity {

    /**
     * Intent extra key for the hospital id; initData reads it with a default of -1 when the extra
     * is absent.
     */
    public static final String HOSPITAL_ID = "HOSPITAL_ID";//传递的医院Id值
    /**
     * Set from the server response, not from the Intent; the two "more" buttons in initOnClick
     * send this field, so they use the id of the last successful load.
     */
    private int hosp_id;//医院的id值

    private ListView mListView;//展示医院信息和网络数据的列表控件
    private TransToolBar mTransToolBar;//渐变的标题栏View
    /**
     * mAttantion is the hospital follow icon, found inside the info header rather than in the
     * activity layout.
     */
    private ImageView mBack, mAttantion;
    private TextView mToolName;
    //头部详细信息区域
    private View mHospInfoHeader;
    private ImageView mLogo;
    private TextView mHospName;
    private View mHospInfoItem, mLoactionItem;
    private TextView mTvLoaction;

    //现有的项目区域
    private View mHospProjectHeader;
    /**
     * mProjectFirst and mProjectSec are the two project cards filled by getProjectView;
     * mProjectMore opens the full project list.
     */
    private View mProjectFirst, mProjectSec, mProjectMore;

    //热门项目
    private View mHotFirst, mHotSec, mHotDoctorHeader, mHotItems, mHotMore;
    //热门项目标题
    private View mHotProjectHeader;

    //医院是否被关注了的开关
    private boolean mHospitalIsFollow;
    /**
     * Created in the data callback and shared with the flag above: the flag starts as the
     * response's is_follow, and this callback inverts it after each successful follow request so
     * that the icon and the flag stay in step.
     */
    private BaseNetCallback<YunBaseJson> followCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base toolbar and the support action bar are both switched off because the page shows
        // its own TransToolBar, whose transparency follows the list scroll.
        setAddToolsBar(false);
        setContentView(R.layout.activity_hospital);
        getSupportActionBar().hide();
        getBaseToolbar().setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.lv_main_hospital_activity);
        mTransToolBar = (TransToolBar) findViewById(R.id.trans_tools_bar_hospital_activity);
        mBack = (ImageView) findViewById(R.id.back_hosp_activity);
        mToolName = (TextView) findViewById(R.id.tv_tool_name_activity_hospital);

        // initSetView must run before initData, because the response callback writes into the
        // header views found there and adds them to mListView.
        initSetView();

        initData();
    }

    /**
     * 加载视图
     */
    private void initSetView() {
        // Only the info header is attached at once, so it is always the first list row; the other
        // sections are inflated here and appended later in the callback.
        mHospInfoHeader = UIUtils.inflate(R.layout.header_head_hosp_info_activity);
        mLogo = (ImageView) mHospInfoHeader.findViewById(R.id.iv_head_logo_header_header_hosp_info_activity);
        mHospName = (TextView) mHospInfoHeader.findViewById(R.id.tv_hosp_name_header_hosp_info_activity);
        mHospInfoItem = mHospInfoHeader.findViewById(R.id.items_header_hosp_info_header_hosp_info_activity);
        mLoactionItem = mHospInfoHeader.findViewById(R.id.layout_location_header_hosp_info_activity);
        mTvLoaction = (TextView) mHospInfoHeader.findViewById(R.id.tv_header_location_hosp_info_header_hosp_info_activity);
        mAttantion = (ImageView) mHospInfoHeader.findViewById(R.id.image_view_user_guan_zhu_hosp_info_activity);
        mListView.addHeaderView(mHospInfoHeader);

        mHospProjectHeader = UIUtils.inflate(R.layout.header_center_hosp_project_hosp_info_activity);
        mProjectMore = mHospProjectHeader.findViewById(R.id.tv_project_more_header_center_hosp_info_activity);
        mProjectFirst = mHospProjectHeader.findViewById(R.id.include_item_project_first_item_hosp_activity);
        mProjectSec = mHospProjectHeader.findViewById(R.id.include_item_project_sec_item_hosp_activity);

        mHotDoctorHeader = UIUtils.inflate(R.layout.header_hot_doctor_hosp_info_activity);
        mHotFirst = mHotDoctorHeader.findViewById(R.id.include_hot_doctor_item_first_hosp_info_activity);
        mHotSec = mHotDoctorHeader.findViewById(R.id.include_hot_doctor_item_sec_hosp_info_activity);
        mHotMore = mHotDoctorHeader.findViewById(R.id.tv_hot_doctor_more_hosp_info_activity);

        mHotProjectHeader = findViewById(R.id.tv_header_hot_project_doctor_hosp_info);

        // The diary header is inflated here but only attached when the response's diary list is
        // non-empty.
        mHotItems = UIUtils.inflate(R.layout.header_hot_items_doctor_hosp_info_activity);
    }

    /**
     * 获取初始数据
     */
    @Override
    public void initData() {
        // When offline, only a toast is shown; the request below is still sent.
        if (!NetWorkConnection.isNetworkConnected())
            UIUtils.showToast("网络连接异常！");
        // Every view that depends on the data, including most click handlers, is set up inside
        // this callback, so those views do nothing until a successful response.
        BaseCommCallBack<HospInfo> callBack = new BaseCommCallBack<HospInfo>() {
            @Override
            public void onFinished() {
                if (hasError) {
                    // On failure the page keeps only the empty info header and no adapter is set.
                    UIUtils.showToast("数据获取失败！");
                } else {
                    HospInfo hospInfo = getFromGson(result, HospInfo.class);
                    if (!hospInfo.status) {
                        UIUtils.showToast("获取数据异常！");
                    } else {
                        final HospInfo.HospData data = hospInfo.Data;
                        // Stored in the field so that the "more" buttons in initOnClick can send
                        // it.
                        hosp_id = data.hospital.hosp_id;
                        mHospName.setText(data.hospital.hosp_name);//医院名称
                        UIUtils.setImageCircular(mLogo, data.hospital.hosp_logo);//Logo
                        mTvLoaction.setText(data.hospital.address);//地址
                        //项目
                        if (data.goods.size() != 0) {
                            // Headers are appended in this order: projects, doctors, then diary.
                            // At most two projects are shown; for example, with one item the first
                            // card is filled and the second card is hidden.
                            mListView.addHeaderView(mHospProjectHeader);
                            getProjectView(mProjectFirst, data.goods.get(0));
                            if (data.goods.size() >= 2) {
                                mProjectSec.setVisibility(View.VISIBLE);
                                getProjectView(mProjectSec, data.goods.get(1));
                            } else {
                                mProjectSec.setVisibility(View.GONE);
                            }
                        } else {
                            mHospProjectHeader.setVisibility(View.GONE);
                        }
                        //热门医生
                        if (data.doctors.size() != 0) {
                            // Same rule as projects: with three doctors, only doctors 0 and 1 are
                            // shown, and with one doctor the second card is hidden.
                            mListView.addHeaderView(mHotDoctorHeader);
                            getHotView(mHotFirst, data.doctors.get(0));
                            if (data.doctors.size() >= 2) {
                                mHotSec.setVisibility(View.VISIBLE);
                                getHotView(mHotSec, data.doctors.get(1));
                            } else {
                                mHotSec.setVisibility(View.GONE);
                            }
                        } else {
                            mHotDoctorHeader.setVisibility(View.GONE);
                        }
                        //更多
                        if (data.diary.size() != 0) {
                            mListView.addHeaderView(mHotItems);
                        }
                        mListView.addFooterView(new TextView(HospitalActivity.this));
                        //获取是否被关注
                        mHospitalIsFollow = data.hospital.is_follow;
                        // The initial icon comes from the server's is_follow: btn_yiguanzhu when
                        // followed, btn_baiguanzhu otherwise.
                        if (mHospitalIsFollow) {
                            mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                        } else {
                            mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                        }
                        //关注医院的结果回调
                        followCallback = new BaseNetCallback<YunBaseJson>() {
                            @Override
                            public void hasFinished() {
                                // On success the icon is switched based on the old flag before the
                                // flag is inverted. For example, a flag of true shows
                                // btn_baiguanzhu and the flag becomes false. When status is false,
                                // only the message is toasted and the state is left unchanged.
                                YunBaseJson data = getFromGson(YunBaseJson.class);
                                if (data.status) {
                                    if (mHospitalIsFollow) {
                                        mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_baiguanzhu));
                                    } else {
                                        mAttantion.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                                    }
                                    mHospitalIsFollow = !mHospitalIsFollow;
                                    UIUtils.showToast(data.msg);
                                } else {
                                    UIUtils.showToast(data.msg);
                                }
                            }

                            @Override
                            public void getNetError() {
                                UIUtils.showToast("关注失败");
                            }
                        };
                        // A final local copy lets the anonymous listener capture the id; it
                        // shadows the field of the same name.
                        final int hosp_id = data.hospital.hosp_id;
                        mAttantion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The login check runs on every click, so logging in afterwards
                                // takes effect on the next click without reloading the page.
                                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                                if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
                                    startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                                } else {
                                    HospRequset.postHospFollow(useInfo.token, hosp_id, followCallback);
                                }
                            }
                        });
                        // The diary list is the adapter data, so its rows appear below all
                        // headers. The adapter is set only after every header and the footer have
                        // been added.
                        mListView.setAdapter(new AppInfoAdapter(HospitalActivity.this, data.diary));
                        //设置各个区域的点击事件
                        initOnClick(data.hospital);
                    }
                }
            }
        };
        // -1 when the Intent has no id; it is passed to the request as is.
        int hospID = getIntent().getIntExtra(HOSPITAL_ID, -1);
        //获取Data信息
        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
        // Without a stored token an empty string is sent, so guests can also load the page;
        // otherwise the user's token goes with the request.
        if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
            GetHospData.getHospitalInfo("", hospID, callBack);
        } else {
            GetHospData.getHospitalInfo(useInfo.token, hospID, callBack);
        }
    }

    /**
     * 用来设置标题栏里的图片信息，重写
     *
     * @param toolBarIcon
     */
    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {

    }

    /**
     * 用来设置标题栏，重写
     *
     * @param toolBarName
     */
    @Override
    public void setToolBarName(TextView toolBarName) {

    }

    /**
     * 设置带返回按钮时刷新键上的点击事件
     */
    @Override
    public void initRefresh() {
    }

    /**
     * 设置各个区域的点击事件
     *
     * @param hospital
     */
    private void initOnClick(final GoodsDetail.Hospital hospital) {
        mLoactionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Clicking the hospital info row opens HospDetailActivity with the name, type name,
        // description and gallery packed into the Intent by its setIntent helper.
        mHospInfoItem.setOnClickListener(new View.OnClickListener() {
            /**
             * 进入简介详情界面
             * @param v
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HospitalActivity.this, HospDetailActivity.class);
                HospDetailActivity.setIntent(intent, hospital.hosp_name, hospital.hosp_type_name, hospital.hosp_desc, hospital.gallery);
                startActivity(intent);

            }
        });
        //进入全部项目Fragment
        mProjectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list type is passed through setFlags, HOSP_PROJECT here and DOCTOR_HOT
                // below, and the hospital id goes as the "hosp_id" extra.
                Intent intent = new Intent(UIUtils.getContext(), HospDoctorMoreActivity.class);
                //1代表项目
                intent.setFlags(HospDoctorMoreActivity.HOSP_PROJECT);
                intent.putExtra("hosp_id", hosp_id);
                startActivity(intent);
            }
        });
        //进入全部医生Fragment
        mHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0代表医生
                Intent intent = new Intent(UIUtils.getContext(), HospDoctorMoreActivity.class);
                intent.setFlags(HospDoctorMoreActivity.DOCTOR_HOT);
                intent.putExtra("hosp_id", hosp_id);
                startActivity(intent);
            }
        });
        // Registered only after a successful load, like the back handler below. setToolBarTrans
        // gets the scroll offset and a threshold of 200dp in pixels. When items is 0, the title
        // and the dark back arrow appear once scrollY reaches that threshold, and the transparent
        // arrow returns below it. For example, at density 3 the threshold is 600px, so scrollY 300
        // keeps the title hidden. For any other items value, the title state is forced on.
        mListView.setOnScrollListener(new OnScrollYListener(mListView) {
            @Override
            protected void getDistanceY(int scrollY, int items) {
                mTransToolBar.setToolBarTrans(scrollY, UIUtils.dip2px(200.0F));
                if (items == 0) {
                    if (scrollY >= UIUtils.dip2px(200.0F)) {
                        mToolName.setText("医院");
                        mToolName.setVisibility(View.VISIBLE);
                        mBack.setImageDrawable(UIUtils.getDrawable(R.drawable.back));
                    } else {
                        mToolName.setVisibility(View.GONE);
                        mBack.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_toumingjiantou));
                    }
                } else {
                    mToolName.setText("医院");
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

    /**
     * 拿到的现有项目
     *
     * @param view
     * @param goods
     */
    private void getProjectView(View view, final GoodsData goods) {
        // Fills one project card from a GoodsData object. Both prices get a ￥ prefix, and only the
        // market price is struck through.
        ImageView goodsLogo = (ImageView) view.findViewById(R.id.iv_hosp_project_logo_hosp_info_activity);
        UIUtils.setImageView(goodsLogo, goods.goods_img);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_hosp_project_name_hosp_info_activity);
        goodsName.setText(goods.goods_name);
        TextView doctorName = (TextView) view.findViewById(R.id.tv_doctor_name_project_items_hosp_info_activity);
        doctorName.setText(goods.doctor_name);
        TextView goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price_header_center_hosp_info_activity);
        goodsPrice.setText("￥" + goods.shop_price);
        TextView mMarch = (TextView) view.findViewById(R.id.tv_goods_march_price_header_center_hosp_info_activity);
        mMarch.setText("￥" + goods.market_price);
        // The strike-through flag is added to the paint's other flags.
        mMarch.getPaint().setFlags(mMarch.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
        TextView subscribe = (TextView) view.findViewById(R.id.tv_yuyue_hosp_project_hosp_info_activity);
        // The order count is shown with a fixed label prefix.
        subscribe.setText("预约数：" + goods.order_count);
        // Clicking the card opens NewGoodsDetailActivity with the goods id under the "goods_id"
        // extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HospitalActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goods_id", goods.goods_id);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置热门医生条目
     *
     * @param view
     * @param doctor
     */
    private void getHotView(View view, final GoodsDetail.Doctor doctor) {
        //医生昵称
        TextView doctorName = (TextView) view.findViewById(R.id.tv_doctor_name_hot_doctor_items_hosp_info_activity);
        // Fills one doctor card: the text fields, a circular avatar and a follow icon whose state
        // lives in the icon's own tag.
        doctorName.setText(doctor.doctor_name);
        //医生职位
        TextView doctorDuty = (TextView) view.findViewById(R.id.tv_doctor_duty_items_hot_doctor_hosp_info_activity);
        doctorDuty.setText(doctor.doctor_duty);
        //专业
        TextView doctorSpec = (TextView) view.findViewById(R.id.tv_speciality_doctor_hot_doctor_items_hosp_info_activity);
        doctorSpec.setText(doctor.doctor_speciality);
        //简介
        TextView doctorDes = (TextView) view.findViewById(R.id.tv_intro_doctor_items_hosp_info_activity);
        doctorDes.setText(doctor.doctor_desc);
        //logo头像
        ImageView doctorImg = (ImageView) view.findViewById(R.id.iv_doctor_logo_hot_doctor_items_hosp_info_activity);
        UIUtils.setImageCircular(doctorImg, doctor.doctor_img);
        //关注
        final ImageView attention = (ImageView) view.findViewById(R.id.image_view_attention_onclick_hot_doctor_hosp_info_activity);
        // Doctors use btn_guanzhu for the not-followed state, while the hospital icon uses
        // btn_baiguanzhu.
        if (doctor.is_follow) {
            attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
        } else {
            attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
        }
        // The tag holds the follow state as a Boolean. The callback below reads and inverts it, so
        // each card keeps its own state without a field.
        attention.setTag(doctor.is_follow);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                // A new callback is built on each click and captures this card's icon.
                BaseNetCallback<YunBaseJson> followNetCallback = new BaseNetCallback<YunBaseJson>() {
                    @Override
                    public void hasFinished() {
                        YunBaseJson data = getFromGson(YunBaseJson.class);
                        if (data.status) {
                            // For example, a tag of false leads to btn_yiguanzhu on success, and
                            // the tag becomes true. A false status or a network error leaves both
                            // the icon and the tag unchanged.
                            if (!(boolean) attention.getTag()) {
                                attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_yiguanzhu));
                            } else {
                                attention.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_guanzhu));
                            }
                            attention.setTag(!(boolean) attention.getTag());
                        }
                    }

                    @Override
                    public void getNetError() {

                    }
                };
                // Same login gate as the hospital follow button: without a token the user is sent
                // to LoginActivity and no request is made.
                if (useInfo == null || TextUtils.isEmpty(useInfo.token)) {
                    startActivity(new Intent(HospitalActivity.this, LoginActivity.class));
                } else {
                    HospRequset.postDoctorFollow(useInfo.token, doctor.doctor_id, followNetCallback);
                }
            }
        });
        // Clicking anywhere else on the card opens DoctorActivity with the doctor id under
        // "DOCTOR_ID".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HospitalActivity.this, DoctorActivity.class);
                intent.putExtra("DOCTOR_ID", doctor.doctor_id);
                startActivity(intent);
            }
        });
    }
}
