/*
 * Describes one goods item: ids for its category, hospital and doctor, location, names, stock
 * counts, prices, images, text, flags and order count. It implements Serializable because it sits
 * inside GoodsDetail.GoodsDetailData, which DirayFragment stores in a Bundle with putSerializable,
 * and an object graph serializes only when every value in it can.
 */
package com.ellerix.yunmei.shopping.domain;

import java.io.Serializable;

public class GoodsData implements Serializable {
    public int goods_id;
    public int cat_id;
    public int hosp_id;
    public String hosp_name;
    public int doctor_id;
    public String doctor_name;
    public String province;
    public String city;
    public String goods_name;
    /**
     * Prices are Strings and DirayFragment.initOtherGoods concatenates them as they are, so "1999"
     * becomes "￥1999起"; nothing here parses them as numbers.
     */
    public String market_price;
    public int goods_number;
    public int goods_lock_number;
    public String goods_unit;
    public String goods_img;
    public String goods_brief;
    public String goods_desc;
    public int sort;
    public boolean is_hot;
    public boolean is_best;
    public boolean is_on_sale;
    public boolean is_del;
    /**
     * Shown after the "已预约" prefix in DirayFragment's related-goods slots.
     */
    public int order_count;
    /**
     * shop_price is not part of the toString output.
     */
    public String shop_price;

    @Override
    public String toString() {
        return "GoodsData{" +
                "goods_id=" + goods_id +
                ", cat_id=" + cat_id +
                ", hosp_id=" + hosp_id +
                ", hosp_name='" + hosp_name + '\'' +
                ", doctor_id=" + doctor_id +
                ", doctor_name='" + doctor_name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", market_price='" + market_price + '\'' +
                ", goods_number=" + goods_number +
                ", goods_lock_number=" + goods_lock_number +
                ", goods_unit='" + goods_unit + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", goods_brief='" + goods_brief + '\'' +
                ", goods_desc='" + goods_desc + '\'' +
                ", sort=" + sort +
                ", is_hot=" + is_hot +
                ", is_best=" + is_best +
                ", is_on_sale=" + is_on_sale +
                ", is_del=" + is_del +
                ", order_count=" + order_count +
                '}';
    }
}
