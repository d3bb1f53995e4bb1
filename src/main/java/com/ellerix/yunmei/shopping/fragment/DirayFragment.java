/*
 * Shows the comments for one goods item in a ListView, with a footer of up to three related goods
 * and a link to more of the hospital's items. getInstance stores the GoodsDetailData in the
 * arguments; onCreateViewLazy sets the layout, finds the list, reads the arguments, fires the
 * comment request, then inflates and attaches the footer. When the request succeeds, hasFinished
 * fills the footer from other_goods and sets an AppInfoAdapter on the list. canScrollVertically
 * and onFlingOver report and stop the list's scrolling.
 */
package com.ellerix.yunmei.shopping.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.home.adapter.AppInfoAdapter;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.DetailCommentByBean;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;
import com.ellerix.yunmei.shopping.https.ShopRequest;

import java.util.List;

public class DirayFragment extends BaseLazyFragment {
    private ListView mListView;
    private AppInfoAdapter mInfoAdapter;
    private View mFooterOther;
    private GoodsDetail.GoodsDetailData data;
    private  BaseNetCallback<DetailCommentByBean> callback;
    /**
     * The "Goods_detail" key must match the one initData reads, and because GoodsDetailData goes
     * in as Serializable, everything it holds must be serializable too.
     */
    public static Fragment getInstance(GoodsDetail.GoodsDetailData data) {
        DirayFragment fragment = new DirayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Goods_detail", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initFindView looks up the list, and
        // hasFinished later reads both mListView and mFooterOther, which exist only after
        // initFindView and initListView have run.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_goods_detail_activity);
        initFindView();
        initData();
        initListView();
    }

    private void initData() {
        // Arguments are present only when the fragment was built through getInstance; otherwise
        // getArguments returns null and this line throws.
        data = (GoodsDetail.GoodsDetailData) getArguments().getSerializable("Goods_detail");
        callback = new BaseNetCallback<DetailCommentByBean>() {
            @Override
            public void hasFinished() {
                DetailCommentByBean commentByBean = getFromGson(DetailCommentByBean.class);
                // On a false status nothing is shown: the footer keeps its inflated defaults and
                // the list gets no adapter.
                if (commentByBean.status){
                    setFooterOther(mFooterOther, data.other_goods);
                    mInfoAdapter = new AppInfoAdapter(getActivity(), commentByBean.Data, false);
                    mListView.setAdapter(mInfoAdapter);
                }
            }

            @Override
            public void getNetError() {

            }
        };
        // Requires data.goods to be non-null; the comment request is keyed by its goods_id.
        ShopRequest.GoodsDetailCommentBy(data.goods.goods_id,callback);
    }

    /**
     * Fills the three fixed footer slots from other_goods. With two items the first two slots show
     * and the third slot and the show-more link are hidden; with none the whole footer is hidden
     * and the slots are left as they are. other_goods must be non-null, since size() is called
     * first.
     */
    private void setFooterOther(View view, final List<GoodsData> other_goods) {
        View firstInclude = view.findViewById(R.id.include_first_list_items_goods_search);
        View secInclude = view.findViewById(R.id.include_sec_list_items_goods_search);
        View thridInclude = view.findViewById(R.id.include_third_list_items_goods_search);
        View showMore = view.findViewById(R.id.tv_show_more_new_diary_detail_fragment_activity);
        if (other_goods.size()==0){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            if (other_goods.size() >= 1) {
                firstInclude.setVisibility(View.VISIBLE);
                initOtherGoods(firstInclude, other_goods.get(0));
                firstInclude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                        // Each listener reads its goods_id from the captured list at the time of
                        // the click.
                        intent.putExtra("goods_id", other_goods.get(0).goods_id);
                        startActivity(intent);
                    }
                });
            } else {
                firstInclude.setVisibility(View.GONE);
            }
            if (other_goods.size() >= 2) {
                secInclude.setVisibility(View.VISIBLE);
                initOtherGoods(secInclude, other_goods.get(1));
                secInclude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                        intent.putExtra("goods_id", other_goods.get(1).goods_id);
                        startActivity(intent);
                    }
                });
            } else {
                secInclude.setVisibility(View.GONE);
            }
            if (other_goods.size() >= 3) {
                thridInclude.setVisibility(View.VISIBLE);
                initOtherGoods(thridInclude, other_goods.get(2));
                thridInclude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                        intent.putExtra("goods_id", other_goods.get(2).goods_id);
                        startActivity(intent);
                    }
                });
                // The show-more link appears only when at least three related goods exist.
                showMore.setVisibility(View.VISIBLE);
                showMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UIUtils.getContext(), HospDoctorMoreActivity.class);
                        // setFlags replaces all intent flags with HOSP_PROJECT, and the hospital
                        // id comes from the first related item.
                        intent.setFlags(HospDoctorMoreActivity.HOSP_PROJECT);
                        intent.putExtra("hosp_id", other_goods.get(0).hosp_id);
                        startActivity(intent);
                    }
                });
            } else {
                showMore.setVisibility(View.GONE);
                thridInclude.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one related-goods slot: the doctor and hospital names joined by three spaces, the shop
     * and market prices as "￥" + value + "起", the order count after "已预约", and the image through
     * UIUtils.
     */
    private void initOtherGoods(View view, GoodsData goodsData) {
        TextView goodsName = (TextView) view.findViewById(R.id.tv_goods_name_goods_search_list);
        TextView dorctor = (TextView)view.findViewById(R.id.tv_dorctor_name_and_hosp_list_view);
        TextView goodsprice = (TextView) view.findViewById(R.id.tv_goods_price_goods_search_list_view);
        TextView marketprice = (TextView) view.findViewById(R.id.tv_market_price_goods_search_list_view);
        // ORing STRIKE_THRU_TEXT_FLAG into the current paint flags keeps the other flags, and
        // repeating it on a reused slot changes nothing more.
        marketprice.getPaint().setFlags(marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView yuyue = (TextView)view.findViewById(R.id.tv_yuyue_goods_search_list_view);
        ImageView goodsImg = (ImageView) view.findViewById(R.id.sv_goods_img_goods_search_list);

        goodsName.setText(goodsData.goods_name);
        dorctor.setText(goodsData.doctor_name + "   " + goodsData.hosp_name);
        goodsprice.setText("￥" + goodsData.shop_price + "起");
        marketprice.setText("￥" + goodsData.market_price + "起");
        yuyue.setText("已预约"+goodsData.order_count);
        UIUtils.setImageView(goodsImg,goodsData.goods_img);
    }

    private void initListView() {
        mFooterOther = UIUtils.inflate(R.layout.footer_fragment_new_goods_detail_activity);
        // The footer is attached before hasFinished calls setAdapter; older Android releases
        // reject addFooterView once an adapter is set.
        mListView.addFooterView(mFooterOther);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until initFindView has set mListView.
        return mListView!=null&&mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Both arguments are unused; the fling only turns off the list's scroll-container
        // behaviour, and only once the list exists.
        if (mListView!=null){
            mListView.setScrollContainer(false);
        }
    }

    private void initFindView() {
        mListView = (ListView) findViewById(R.id.listView_new_goods_detail_web_fragment);
    }
}
