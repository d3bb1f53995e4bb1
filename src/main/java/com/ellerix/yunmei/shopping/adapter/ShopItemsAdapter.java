/*
 * Gives ShopHomeAdapter the pager ads, taking each ad's ad_name as its row text and ad_img as its
 * picture, with every row inflated from adapter_items_shop_home.
 */
package com.ellerix.yunmei.shopping.adapter;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;

import java.util.List;

/**
 * 商城首页广告: one row (picture and name) per ad.
 */
public class ShopItemsAdapter extends ShopHomeAdapter<ShopHomeData.PagerAD> {

    public ShopItemsAdapter(List<ShopHomeData.PagerAD> datas) {
        super(datas, R.layout.adapter_items_shop_home);
    }

    @Override
    String name(ShopHomeData.PagerAD item) {
        return item.ad_name;
    }

    @Override
    String image(ShopHomeData.PagerAD item) {
        return item.ad_img;
    }
}
