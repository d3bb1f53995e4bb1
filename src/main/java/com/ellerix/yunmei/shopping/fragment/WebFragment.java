/*
 * Shows a product's HTML description followed by up to three related products inside one scrolling
 * ListView. getInstance stores the product data in the fragment arguments. When the lazy base
 * class builds the view, onCreateViewLazy reads that data back, finds the list, and attaches a
 * WebView header and a related-goods footer around a placeholder adapter. Tapping a related
 * product opens its detail screen, and the show-more link opens a list for the first product's
 * hospital. The host's scroll and fling hooks are answered through the same ListView.
 */
package com.ellerix.yunmei.shopping.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.develibrary.webUtil.WebCacheUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.hosiptal.activity.HospDoctorMoreActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;
import com.ellerix.yunmei.shopping.domain.GoodsData;
import com.ellerix.yunmei.shopping.domain.GoodsDetail;

import java.util.List;

public class WebFragment extends BaseLazyFragment {
    private ListView mListView;
    /**
     * Product payload read from the arguments in onCreateViewLazy; it is null until then, and
     * initListView dereferences it without checks.
     */
    private GoodsDetail.GoodsDetailData data;
    private View mFooterOther;

    /**
     * Puts the detail into the argument Bundle under "Goods_detail" so it survives fragment
     * recreation; onCreateViewLazy reads the same key, so both places must change together.
     */
    public static WebFragment getInstance(GoodsDetail.GoodsDetailData goodsDetail) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Goods_detail", goodsDetail);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initFindView looks up the list. The arguments must contain
        // the entry written by getInstance, or the later data.goods access throws a
        // NullPointerException.
        setContentView(R.layout.fragment_new_goods_detail_activity);
        this.data = (GoodsDetail.GoodsDetailData) getArguments().getSerializable("Goods_detail");
        initFindView();
        // Runs last because it needs both mListView and data set above.
        initListView();
    }

    private void initListView() {
        View mWebHeader = UIUtils.inflate(R.layout.fragment_web_web_view_header_shopping_activity);
        WebView webView = (WebView) mWebHeader.findViewById(R.id.web_view_header_web_fragment_shopping_activity);
        WebCacheUtil webCacheUtil = new WebCacheUtil();
        webCacheUtil.initWebView(getContext(), webView);
        // goods_desc is rendered as inline UTF-8 HTML rather than loaded from a URL; the null base
        // URL gives it no page address to resolve relative links against.
        webView.loadDataWithBaseURL(null, data.goods.goods_desc, "text/html", "utf-8", null);
        // Header and footer are added before setAdapter because older platform versions of
        // ListView reject headers added after an adapter is set.
        mListView.addHeaderView(mWebHeader);
        mFooterOther = UIUtils.inflate(R.layout.footer_fragment_new_goods_detail_activity);
        setFooterOther(mFooterOther, data.other_goods);
        mListView.addFooterView(mFooterOther);
        // The ListView needs an adapter to draw its header and footer; this one adds two empty
        // rows between them.
        mListView.setAdapter(new NoDataAdapter());
    }

    /**
     * data.other_goods must be non-null, because size() is called on it directly.
     */
    private void setFooterOther(View view, final List<GoodsData> other_goods) {
        View firstInclude = view.findViewById(R.id.include_first_list_items_goods_search);
        View secInclude = view.findViewById(R.id.include_sec_list_items_goods_search);
        View thridInclude = view.findViewById(R.id.include_third_list_items_goods_search);
        View showMore = view.findViewById(R.id.tv_show_more_new_diary_detail_fragment_activity);
        // With no related goods the whole footer is hidden. For example, with two goods the first
        // two slots are filled, and the third slot and show-more are hidden.
        if (other_goods.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (other_goods.size() >= 1) {
                firstInclude.setVisibility(View.VISIBLE);
                initOtherGoods(firstInclude, other_goods.get(0));
                // Each slot's listener captures the list and a fixed index, so it opens
                // NewGoodsDetailActivity for that entry's goods_id.
                firstInclude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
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
            // The third slot and the show-more link appear together only when there are three or
            // more goods; any entry past the third is never displayed.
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
                showMore.setVisibility(View.VISIBLE);
                showMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // HOSP_PROJECT is passed as the intent's flags, and the hospital is always
                        // taken from the first related product.
                        Intent intent = new Intent(UIUtils.getContext(), HospDoctorMoreActivity.class);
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


    private void initOtherGoods(View view, GoodsData goodsData) {
        TextView goodsName = (TextView) view.findViewById(R.id.tv_goods_name_goods_search_list);
        TextView dorctor = (TextView) view.findViewById(R.id.tv_dorctor_name_and_hosp_list_view);
        TextView goodsprice = (TextView) view.findViewById(R.id.tv_goods_price_goods_search_list_view);
        TextView marketprice = (TextView) view.findViewById(R.id.tv_market_price_goods_search_list_view);
        // ORs in the strike-through flag while keeping the paint's existing flags, so the market
        // price is drawn crossed out.
        marketprice.getPaint().setFlags(marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView yuyue = (TextView) view.findViewById(R.id.tv_yuyue_goods_search_list_view);
        ImageView goodsImg = (ImageView) view.findViewById(R.id.sv_goods_img_goods_search_list);
        goodsName.setText(goodsData.goods_name);
        // For example, shop_price 299 becomes "￥299起", and the doctor and hospital names are
        // joined with three spaces.
        dorctor.setText(goodsData.doctor_name + "   " + goodsData.hosp_name);
        goodsprice.setText("￥" + goodsData.shop_price + "起");
        marketprice.setText("￥" + goodsData.market_price + "起");
        yuyue.setText("已预约" + goodsData.order_count);
        UIUtils.setImageView(goodsImg, goodsData.goods_img);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while the view has not been built yet and mListView is still null.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) {
            mListView.setScrollContainer(false);
        }
    }

    private void initFindView() {
        mListView = (ListView) findViewById(R.id.listView_new_goods_detail_web_fragment);
    }


    /**
     * Placeholder adapter with two blank rows. It has no items, so getItem returns null and every
     * id is 0.
     */
    private class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new View(getContext());
        }
    }
}
