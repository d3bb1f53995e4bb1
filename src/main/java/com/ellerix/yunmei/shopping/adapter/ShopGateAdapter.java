/*
 * Gives ShopHomeAdapter the grid categories, taking each category's cat_name as its row text and
 * cat_img as its picture, with every row inflated from adapter_gate_shop_home.
 */
package com.ellerix.yunmei.shopping.adapter;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.shopping.domain.ShopHomeData;

import java.util.List;

/**
 * 商城首页分类图标: icon and name of each category.
 */
public class ShopGateAdapter extends ShopHomeAdapter<ShopHomeData.GridCategory> {

    public ShopGateAdapter(List<ShopHomeData.GridCategory> datas) {
        super(datas, R.layout.adapter_gate_shop_home);
    }

    @Override
    String name(ShopHomeData.GridCategory item) {
        return item.cat_name;
    }

    @Override
    String image(ShopHomeData.GridCategory item) {
        return item.cat_img;
    }
}
