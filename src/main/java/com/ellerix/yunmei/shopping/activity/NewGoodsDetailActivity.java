/*
 * Shows one product's detail page: it loads the product by the "goods_id" intent extra and fills a
 * header, a hospital and doctor section, two tabbed pages and an order footer from the reply.
 * initData and pull-to-refresh share one callback, and each successful reply rebuilds the views,
 * click handlers and tab pager from the stored data. The toolbar holds a collection checkbox that
 * sends add or remove requests, and a share button that opens a popup. The popup is built 500 ms
 * after each onStart, and the pending build is cancelled in onStop.
 */
package com.ellerix.yunmei.shopping.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.VpSwipeRefreshLayout;
import com.ellerix.yunmei.hosiptal.activity.HospitalActivity;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;
import com.ellerix.yunmei.share.ShareUtils;
import com.ellerix.yunmei.shopping.adapter.GoodsDetailIndicatorAdapter;
import com.ellerix.yunmei.shopping.domain.BaseJsonData;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;
import com.ellerix.yunmei.shopping.http.XGetShopData;
import com.ellerix.yunmei.shopping.view.DetailDialog;

import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.ScrollableLayout;

public class NewGoodsDetailActivity extends YunBaseActivity {

    /**
     * Share popup, null until createPop first runs after onStart; every user of it checks for null
     * first.
     */
    private PopupWindow mPop;
    private VpSwipeRefreshLayout mSwipe;
    private ScrollableLayout mScrollable;
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Both toolbar checkboxes are assigned only inside setRightBarIcon; initSetDataView and
     * onStart use them afterwards.
     */
    private CheckBox mShouCheck;
    private CheckBox mShareView;
    private GoodsDetailIndicatorAdapter mViewpagerAdapter;

    //头部view
    private View mHeaderAll;
    private View mHeader;
    private Banner mADView;
    /**
     * Banner image addresses, taken from the gallery list of the latest successful reply.
     */
    private List<String> mADData;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mMarketPrince;
    private TextView mCity;

    //二级头部view
    private View mHeader2;
    private LinearLayout fenxiangLayout;
    private LinearLayout shuLayout;
    private LinearLayout shandianLayout;

    private ImageView mHospImg;
    private TextView mHospName;
    private TextView mHospCity;
    private View mDoctorLinear;
    private View mDoctorFunLinear;
    private LinearLayout mDoctorView;
    private TextView mDoctorName;
    private TextView mDoctorFun;

    //脚部view
    private View mFoot;
    private TextView mEnter;
    private TextView mEnterPince;

    //传递的参数
    private int goodID;
    //是否收藏
    private boolean mIsCollect = false;
    //商品数据
    private GoodsData mGoodsData;
    //服务医生的数据
    private GoodsDetail.Doctor mDoctorData;
    //医院数据
    private GoodsDetail.Hospital mHospitalData;
    //商品详情
    private GoodsDetail.GoodsDetailData mDetailData;

    /**
     * One callback serves both the first load in initData and every pull-to-refresh, so both paths
     * update the same fields and views.
     */
    private BaseCommCallBack<GoodsDetail> callBack;
    /**
     * Request code passed with the runtime permission request in initShare.
     */
    private int REQUEST_PERM=100;
    //延时创建分享弹窗
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setAddTransBar(true);
        super.onCreate(savedInstanceState);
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
                // Inflates the toolbar's right side and keeps references to its two checkboxes for
                // later use by other methods.
                View inflate = UIUtils.inflate(R.layout.tool_bar_icon_goods_detail);
                mShouCheck = (CheckBox) inflate.findViewById(R.id.shou_chang_goods_detail);
                mShareView = (CheckBox) inflate.findViewById(R.id.check_box_share_goods_detail);
                mShareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Before the first createPop has run, a tap on share does nothing.
                        if(mPop!=null){
                            mPop.showAsDropDown(mShareView,1,UIUtils.dip2px(12));
                        }
                    }
                });
                toolBarIcon.addView(inflate);
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("美购");
            }
        });
        // initFindView must run before initData, because initData calls mSwipe.setRefreshing and
        // its callback writes into the views found there.
        setContentView(R.layout.activity_new_goods_detail_activity);
        initFindView();
        initData();
        initSwipe();

        initShare();
    }


    private void initShare() {
        // Runtime permission requests exist only from Android 6.0 (API 23), so older versions skip
        // the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};

            ActivityCompat.requestPermissions(this, mPermissionList, REQUEST_PERM);
        }

    }


    @Override
    public void initFindView() {
        //swiperRealayout
        mSwipe = (VpSwipeRefreshLayout) findViewById(R.id.swipe_new_goods_detail_activity);
        //可伸缩的layout
        mScrollable = (ScrollableLayout) findViewById(R.id.scrollable_layout_new_goods_detail_activity);
        //头部的整体layout
        mHeaderAll = findViewById(R.id.linear_header_layout_new_goods_detail_activity);
        //第一层头部数据
        mHeader = findViewById(R.id.header_shop_goods_detail_new_goods_detail_activity);
        mADView = (Banner) mHeader.findViewById(R.id.vp_ad_goods_detail_header);
        mGoodsName = (TextView) mHeader.findViewById(R.id.tv_goods_name_goods_detail);
        mGoodsPrice = (TextView) mHeader.findViewById(R.id.tv_goods_price_goods_detail);
        mMarketPrince = (TextView) mHeader.findViewById(R.id.tv_market_price_goods_goods_detail);
        mCity = (TextView) mHeader.findViewById(R.id.tv_city_goods_detail);
        shuLayout = (LinearLayout) mHeader.findViewById(R.id.shu_hou_layout_goods_details);
        shandianLayout = (LinearLayout) mHeader.findViewById(R.id.shandian_tui_layout_goods_details);
        fenxiangLayout = (LinearLayout) mHeader.findViewById(R.id.fenxiang_layout_goods_detail);

        //第二层头部数据
        mHeader2 = findViewById(R.id.header2_shop_goods_detail_new_goods_detail_activity);
        mHospImg = (ImageView) mHeader2.findViewById(R.id.sv_hosp_img_goods_detail);
        mHospName = (TextView) mHeader2.findViewById(R.id.tv_hosp_name_goods_detail);
        mHospCity = (TextView) mHeader2.findViewById(R.id.tv_dizhi_goods_detail);
        mDoctorLinear = mHeader2.findViewById(R.id.linear_doctor_header2_shop_goods_detail);
        mDoctorFunLinear = mHeader2.findViewById(R.id.linear_doctor_fun_header2_shop_goods_detail);
        mDoctorView = (LinearLayout) mHeader2.findViewById(R.id.layout_doctor_goods_detail);
        mDoctorName = (TextView) mHeader2.findViewById(R.id.tv_doctor_name_goods_detail);
        mDoctorFun = (TextView) mHeader2.findViewById(R.id.tv_doctor_fun_goods_detail);

        //indicator
        mIndicator = (ScrollIndicatorView) findViewById(R.id.scroll_indicator_view_scrollable_layout_new_goods_detail_activity);
        //viewpager
        mViewPager = (ViewPager) findViewById(R.id.view_pager_new_goods_detail_activity);

        //初始化脚部
        mFoot = findViewById(R.id.footer_shop_goods_detail);
        mEnter = (TextView) mFoot.findViewById(R.id.tv_enter_shop_goods_detail);
        mEnterPince = (TextView) mFoot.findViewById(R.id.tv_yuyue_price_footer_goods_detail);

    }

    //初始化数据
    @Override
    public void initData() {

        //获取传递过来的数据
        goodID = getIntent().getIntExtra("goods_id", 0);

        // On a successful reply the fields are copied first and the views built after, since
        // initSetDataView, initOnClick and setScrollIndicator all read those fields.
        callBack = new BaseCommCallBack<GoodsDetail>() {
            @Override
            public void onFinished() {
                if (hasError) {
                    UIUtils.showToast("网络连接异常！");
                } else {
                    LogD.d("获取商品详情页面：" + result);
                    GoodsDetail goodsDetail = getFromGson(result, GoodsDetail.class);
                    // setRefreshing(false) is only reached inside this branch; the error toast
                    // path and a false status do not call it here.
                    if (goodsDetail.status == true) {
                        //成功获取数据
                        mDetailData = goodsDetail.Data;
                        mGoodsData = goodsDetail.Data.goods;
                        mDoctorData = goodsDetail.Data.doctor;
                        mADData = goodsDetail.Data.gallery;
                        mHospitalData = goodsDetail.Data.hospital;
                        mIsCollect = goodsDetail.Data.is_wishlist;

                        // A refresh runs these three again, so listeners are set again and a new
                        // tab adapter replaces the old one.
                        initSetDataView();
                        initOnClick();
                        setScrollIndicator();
                        mSwipe.setRefreshing(false);
                    }
                }
            }
        };
        // The spinner is shown before the request so the first load looks like a pull-to-refresh.
        mSwipe.setRefreshing(true);

        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();

        // Without stored login info an empty token is sent; with it, the user's token is sent. The
        // id is passed as text, so goods_id 42 becomes "42".
        if (useInfo == null) {
            XGetShopData.getGoodsDetail("" + goodID, "", callBack);
        } else {
            XGetShopData.getGoodsDetail("" + goodID, useInfo.token, callBack);
        }

    }


    //初始化下拉刷新
    public void initSwipe() {
        mSwipe.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers the request to a later turn of the main message loop instead of
                // running it inside the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                        if (useInfo == null) {
                            XGetShopData.getGoodsDetail("" + goodID, "", callBack);
                        } else {
                            XGetShopData.getGoodsDetail("" + goodID, useInfo.token, callBack);
                        }
                    }
                });
            }
        });
    }

    private void setScrollIndicator() {
        String[] tabNames = {"产品详情", "用户评价"};
        float unSelectSize = 12;
        // Selected tab text is 30% larger: 12 × 1.3 = 15.6.
        float selectSize = unSelectSize * 1.3f;
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(UIUtils.getColor(R.color.mainText), Color.GRAY).setSize(selectSize, unSelectSize));
        mIndicator.setScrollBar(new ColorBar(this, UIUtils.getColor(R.color.mainText), 4));
        // Two tabs with an offscreen limit of 2 keeps both pages' fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The adapter gets the detail data at build time, so the tab pages reflect whatever
        // mDetailData held when this ran.
        mViewpagerAdapter = new GoodsDetailIndicatorAdapter(getSupportFragmentManager(), tabNames, mDetailData);
        indicatorViewPager.setAdapter(mViewpagerAdapter);

        // The scrollable layout asks whether the current tab's content can still scroll in the
        // given direction; the adapter answers per page index.
        mScrollable.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return mViewpagerAdapter.canScrollVertically(mViewPager.getCurrentItem(), direction);
            }
        });
        // Leftover fling distance and duration are handed to the fragment of the currently shown
        // page.
        mScrollable.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                mViewpagerAdapter.getFragmentForPage(mViewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });
        mScrollable.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                mViewpagerAdapter.getFragmentForPage(mViewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });
    }


    //进行动态数据设置
    private void initSetDataView() {
        // On the first load no listener is attached yet, so setting the stored state here sends no
        // request.
        mShouCheck.setChecked(mIsCollect);
        mShouCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();

                // Without login info the login screen opens and the box is unchecked; this branch
                // checks only for null info, not an empty token.
                if (useInfo == null) {
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    startActivity(intent);
                    // Unchecking here fires this listener again with isChecked false.
                    mShouCheck.setChecked(false);
                } else {
                    BaseCommCallBack<BaseJsonData> callBack = new BaseCommCallBack<BaseJsonData>() {
                        @Override
                        public void onFinished() {
                            if (hasError) {
                                UIUtils.showToast("网络连接异常！");
                            } else {
                                BaseJsonData data = getFromGson(result, BaseJsonData.class);
                                // mIsCollect changes only on a confirmed success, so it always
                                // holds the last state the server accepted.
                                if (data.status == true) {
                                    if (isChecked) {
                                        mIsCollect = true;
                                    } else {
                                        mIsCollect = false;
                                    }
                                    UIUtils.showToast(data.msg);
                                } else {
                                    // On a false status the box is put back to the last confirmed
                                    // state.
                                    mShouCheck.setChecked(mIsCollect);
                                }
                            }
                            // Runs on every outcome, including a network error, so the box always
                            // ends showing mIsCollect.
                            mShouCheck.setChecked(mIsCollect);
                        }
                    };
                    // The box's new state picks the request: checked sends add, unchecked sends
                    // remove, both with the product's goods_id and the user token.
                    if (isChecked) {
                        XGetShopData.addCollect("" + mGoodsData.goods_id, useInfo.token, callBack);
                    } else {
                        XGetShopData.removeCollect("" + mGoodsData.goods_id, useInfo.token, callBack);
                    }
                }

            }
        });

        //初始化广告页面
        mADView.setBannerStyle(Banner.CIRCLE_INDICATOR);
        // The banner uses a circle indicator, changes slides every 4000 ms and shows the gallery
        // images.
        mADView.setDelayTime(4000);
        mADView.setImages(mADData);
        mGoodsName.setText(mGoodsData.goods_name);
        mGoodsPrice.setText("￥" + mGoodsData.shop_price + "元");
        // Prices get a currency sign and unit suffix; the market price is then struck through by
        // OR-ing the strike flag into the paint's current flags, so other flags stay set.
        mMarketPrince.setText("市场价：" + mGoodsData.market_price + "元");
        //设置文字中间带横线
        mMarketPrince.getPaint().setFlags(mMarketPrince.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //设置城市
        if (mGoodsData.city.equals(mGoodsData.province)) {
            // When city and province are equal the name shows once; otherwise province, two
            // spaces, then city, e.g. "A  B".
            mCity.setText(mGoodsData.city);
        } else {
            // Province and city are joined with two spaces.
            mCity.setText(mGoodsData.province + "  " + mGoodsData.city);
        }

        //设置医院数据
        UIUtils.setImageView(mHospImg, mHospitalData.hosp_logo);
        // Hospital logo, name and address come from the hospital part of the reply; the logo is
        // loaded through UIUtils.setImageView.
        mHospName.setText(mHospitalData.hosp_name);
        mHospCity.setText(mHospitalData.address);

        //如果有这个医生
        if (mDoctorData != null) {
            // With a doctor in the reply both doctor rows show; with none they are GONE, so they
            // take no space.
            mDoctorLinear.setVisibility(View.VISIBLE);
            mDoctorFunLinear.setVisibility(View.VISIBLE);
            mDoctorName.setText(mDoctorData.doctor_name);
            mDoctorFun.setText(mDoctorData.doctor_speciality);
        } else {
            mDoctorLinear.setVisibility(View.GONE);
            mDoctorFunLinear.setVisibility(View.GONE);
        }

        //footer
        double priceSub = UIUtils.priceSub(mGoodsData.shop_price);
        // The footer shows the number UIUtils.priceSub returns for shop_price, followed by the
        // unit.
        mEnterPince.setText(priceSub + "元");
    }


    private void initOnClick() {

        // Each of the three header rows opens a DetailDialog with a fixed title and its text taken
        // from a string resource.
        shuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailDialog dialog = new DetailDialog(NewGoodsDetailActivity.this);
                dialog.setDialogName("术后保障");
                dialog.setDialogDes(UIUtils.getString(R.string.shu_hou_bao_zhang));
                dialog.show();
            }
        });

        shandianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailDialog dialog = new DetailDialog(NewGoodsDetailActivity.this);
                dialog.setDialogName("闪电退");
                dialog.setDialogDes(UIUtils.getString(R.string.shan_dian_tui));
                dialog.show();
            }
        });

        fenxiangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailDialog dialog = new DetailDialog(NewGoodsDetailActivity.this);
                dialog.setDialogName("分享返现10%");
                dialog.setDialogDes(UIUtils.getString(R.string.fen_xiang_fan_xian));
                dialog.show();
            }
        });


        // The order button requires login; otherwise it opens ConfirmOrder for this product.
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
                // Missing login info or an empty token both count as logged out here and open the
                // login screen.
                if (useInfo == null || "".equals(useInfo.token)) {
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //调转到下一个页面
                    Intent intent = new Intent(UIUtils.getContext(), ConfirmOrder.class);
                    // The goods id travels in "goods_id", matching how goodID is read in initData.
                    intent.putExtra("goods_id", mGoodsData.goods_id);
                    // The login info is read again here instead of reusing the local useInfo, then
                    // its token is put in the "token" extra.
                    intent.putExtra("token", UseLocalUtil.getUseInfo().token);
                    startActivity(intent);
                }


            }
        });


        // Tapping the hospital section opens that hospital by its id under the "HOSPITAL_ID"
        // extra.
        mHeader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), HospitalActivity.class);
                intent.putExtra("HOSPITAL_ID", mHospitalData.hosp_id);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a fresh share popup each time and assigns it to mPop, replacing any earlier one.
     */
    private void createPop() {
        //加载xml
        View menuview = UIUtils.inflate(R.layout.dialog_share_goods_detail_activity);
        // The popup fills the screen and is focusable; its transparent background lets the
        // full-screen layout show through.
        mPop = new PopupWindow(menuview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setAnimationStyle(R.style.popo_window_community_write);
        // The new popup is shown once and dismissed at once, so it is already closed when mPop is
        // next used.
        mPop.showAsDropDown(mShareView, 1, UIUtils.dip2px(12));
        mPop.dismiss();

        //设置点击事件
        View mlayout = menuview.findViewById(R.id.linear_diary_other_share_goods_detail_activity);
        // Tapping this layout only closes the popup.
        mlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        //QQ
        View mQQShare = menuview.findViewById(R.id.image_qq_share_goods_detail_activity);
        mQQShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button passes the platform type with a fixed title and link to
                // ShareUtils.initShare, then closes the popup.
                ShareUtils.initShare(NewGoodsDetailActivity.this, SHARE_MEDIA.QQ, "哈哈", "http://www.baidu.com");
                mPop.dismiss();
            }
        });

        View mWeChat = menuview.findViewById(R.id.image_wechat_share_goods_detail_activity);
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shares to the WeChat moments target.
                ShareUtils.initShare(NewGoodsDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, "哈哈", "http://www.baidu.com");
                mPop.dismiss();
            }
        });
        View mSina = menuview.findViewById(R.id.image_sina_share_goods_detail_activity);
        mSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shares to the Sina Weibo target.
                ShareUtils.initShare(NewGoodsDetailActivity.this, SHARE_MEDIA.SINA, "哈哈", "http://www.baidu.com");
                mPop.dismiss();
            }
        });
    }

    //启动加载
    @Override
    public void onStart() {
        // onStart runs on every return to the foreground. Each time a new popup replaces mPop
        // after 500 ms, unless onStop comes first, and the share listener replaces the one set in
        // setRightBarIcon.
        super.onStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createPop();
            }
        }, 500);
        //点击事件
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until the delayed createPop has run, a tap here does nothing.
                if (mPop != null) {
                    mPop.showAsDropDown(mShareView, 1, UIUtils.dip2px(12));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is not built for a window that has gone; onStart posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * No work here; pulling to refresh is wired in initSwipe.
     */
    @Override
    public void initRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share library so it can finish a share that went through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogD.d("onActivityResult:问题");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is closed whenever the activity pauses, so it does not stay open over another
        // screen.
        if (mPop != null) {
            mPop.dismiss();
        }
    }
}
