/*
 * Opens a screen chosen by a banner's click type as soon as the object is constructed. Depending
 * on the type, the value is a category id, a goods id or a web URL.
 */
package com.ellerix.yunmei.common.utils;

import android.content.Context;
import android.content.Intent;

import com.ellerix.yunmei.common.activity.WebActivity;
import com.ellerix.yunmei.shopping.activity.GoodsActivity;
import com.ellerix.yunmei.shopping.activity.NewGoodsDetailActivity;

//点击处理事件
public class BannerOnClick {

    private Context context;
    private int click_type;
    private String click_value;

    public BannerOnClick(Context context, int click_type, String click_value) {
        this.context = context;
        this.click_type = click_type;
        this.click_value = click_value;
        setOnClick();
    }

    private void setOnClick() {
        // Any click type other than 1, 2 or 3 starts nothing. For example, type 2 with value "42"
        // opens the goods detail screen with goods_id 42, while type 3 passes the string through
        // unchanged.
        switch (click_type) {
            case 1:
                Intent goods = new Intent(context, GoodsActivity.class);
                goods.putExtra("cat_id", stringToInt(click_value));
                context.startActivity(goods);
                break;
            case 2:
                Intent details = new Intent(context, NewGoodsDetailActivity.class);
                details.putExtra("goods_id", stringToInt(click_value));
                context.startActivity(details);
                break;
            case 3:
                Intent web = new Intent(context, WebActivity.class);
                LogD.d("URL"+click_value);
                web.putExtra("URL",click_value);
                context.startActivity(web);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric value, so types 1
     * and 2 need a numeric click_value. Type 3 never parses it.
     */
    public int stringToInt(String string){
        return Integer.parseInt(string);
    }
}
