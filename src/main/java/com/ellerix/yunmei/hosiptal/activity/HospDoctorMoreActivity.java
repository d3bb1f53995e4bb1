/*
 * Lists either a hospital's doctors or its bookable projects, chosen by the launching Intent's
 * flags, and fetches the list over the network with pull-to-refresh. onCreate reads the intent,
 * starts the refresh spinner, then calls initData. initData builds one callback per list type and
 * sends only the request that matches flags. Each callback parses the response, installs an
 * adapter and a row click listener that opens the doctor or goods detail, and stops the spinner.
 * Pulling to refresh reruns initData, which replaces the adapter and the listener.
 */
package com.ellerix.yunmei.hosiptal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseActivity;
import com.ellerix.yunmei.common.http.BaseCommCallBack;
import com.ellerix.yunmei.common.http.NetWorkConnection;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.VpSwipeRefreshLayout;
import com.ellerix.yunmei.hosiptal.adapter.MoreDoctorAdapter;
import com.ellerix.yunmei.hosiptal.adapter.MoreProjectAdapter;
import com.ellerix.yunmei.hosiptal.domian.MoreDoctors;
import com.ellerix.yunmei.hosiptal.domian.MoreHospProject;
import com.ellerix.yunmei.hosiptal.http.GetHospData;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

public class HospDoctorMoreActivity extends BaseActivity {

    private ListView mListView;
    private VpSwipeRefreshLayout mRefresh;
    /**
     * Holds the launching Intent's flags word, which is compared against DOCTOR_HOT and
     * HOSP_PROJECT. An Intent started with no flags set reads 0 and so shows doctors.
     */
    private int flags;
    private boolean isHospMore = true;
    private int hosp_id;
    public static final int HOSP_PROJECT = 1;
    public static final int DOCTOR_HOT = 0;
    public static String IS_HOSP_MORE = "IS_HOSP_MORE";//区分热门项目和更多项目

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //获取区分是医生还是项目的标志
        flags = getIntent().getFlags();
        //区分是热门项目与更多项目
        isHospMore = getIntent().getBooleanExtra(IS_HOSP_MORE, true);
        // A missing hosp_id falls back to -1, and that value is still sent with the request. All
        // three values are read before super.onCreate, so they are already set when the base
        // class's setup runs.
        hosp_id = getIntent().getIntExtra("hosp_id", -1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hosp_more);

        mListView = (ListView) findViewById(R.id.lv_more_hosp_more_activity);
        mRefresh = (VpSwipeRefreshLayout) findViewById(R.id.refresh_hosp_more_activity);

        // Posted to the view's queue rather than called directly. The offline branch in initData
        // posts its stop after this, so the start runs first and the stop runs second.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {

                mRefresh.setRefreshing(true);
            }
        });

        initData();
        initRefresh();

    }

    @Override
    public void initData() {

        if (NetWorkConnection.isNetworkConnected()) {

            // Both callbacks are built on every call, but only the one chosen by flags is handed
            // to a request. hasError and result come from BaseCommCallBack once the call ends.
            BaseCommCallBack<MoreDoctors> doctorCllBack = new BaseCommCallBack<MoreDoctors>() {


                @Override
                public void onFinished() {

                    if (hasError) {

                        UIUtils.showToast("网络连接异常");
                    } else {

                        // The parsed object is final so that the click listener below reads rows
                        // from this same response, keeping each click position aligned with the
                        // adapter's list.
                        final MoreDoctors moreDoctors = getFromGson(result, MoreDoctors.class);
                        if (moreDoctors.status) {

                            mListView.setAdapter(new MoreDoctorAdapter(HospDoctorMoreActivity.this, moreDoctors.Data));
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(HospDoctorMoreActivity.this, DoctorActivity.class);
                                    intent.putExtra("DOCTOR_ID", moreDoctors.Data.get(position).doctor_id);
                                    startActivity(intent);

                                }
                            });

                        } else

                            UIUtils.showToast("获取数据失败");
                    }

                    // This runs on a network error, on a false status and on success alike, so
                    // every finished doctor request ends the spinner.
                    mRefresh.setRefreshing(false);
                }


            };

            BaseCommCallBack<MoreHospProject> projectCllBack = new BaseCommCallBack<MoreHospProject>() {

                @Override
                public void onFinished() {

                    if (hasError) {

                        UIUtils.showToast("网络连接异常");
                    } else {

                        final MoreHospProject moreHospProject = getFromGson(result, MoreHospProject.class);
                        if (moreHospProject.status) {

                            mListView.setAdapter(new MoreProjectAdapter(moreHospProject.Data));
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(HospDoctorMoreActivity.this, NewGoodsDetailActivity.class);
                                    // The goods id is passed to NewGoodsDetailActivity in the
                                    // "goods_id" extra.
                                    intent.putExtra("goods_id", moreHospProject.Data.get(position).goods_id);
                                    startActivity(intent);

                                }
                            });

                        } else

                            UIUtils.showToast("获取数据失败");
                    }

                    // As on the doctor path, the spinner stops whatever the outcome of the project
                    // request.
                    mRefresh.setRefreshing(false);
                }

            };
            // A flags value other than 0 or 1 matches no case and sends no request. isHospMore
            // affects only the project request.
            switch (flags) {

                case DOCTOR_HOT:
                    //获取热门医生
                    LogD.d("获取更多医生资源");
                    GetHospData.getMoredoctor(hosp_id, doctorCllBack);

                    break;
                case HOSP_PROJECT:
                    //获取热门项目
                    GetHospData.getMoreProject(hosp_id, projectCllBack, isHospMore);
                    break;
            }

        } else {

            UIUtils.showToast("网络连接失败");
            // No request runs, so no callback stops the spinner; posted to follow the posted start.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(false);
                }
            });
        }

    }

    @Override
    public void initRefresh() {

        mRefresh.setColorSchemeColors(UIUtils.getColor(R.color.mainText));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull reruns the whole load, including the network check, so each refresh
                // installs a fresh adapter and click listener.
                initData();
            }
        });
    }

    @Override
    public void setToolBarIcon(LinearLayout toolBarIcon) {


    }

    @Override
    public void setToolBarName(TextView toolBarName) {

        // Only the two known flag values set a title. Any other value leaves the title text
        // untouched.
        switch (flags) {

            case DOCTOR_HOT:
                toolBarName.setText("热门医生");
                break;
            case HOSP_PROJECT:
                toolBarName.setText("医院的预约");
                break;
        }
    }
}
