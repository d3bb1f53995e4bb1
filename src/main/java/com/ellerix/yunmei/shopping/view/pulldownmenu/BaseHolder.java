/*
 * Builds a row view through the subclass's initView and tags it with the holder, so adapters can
 * recover the holder from a recycled view.
 */
package com.ellerix.yunmei.shopping.view.pulldownmenu;

import android.view.View;

//自定义Dialog的Holder，实现复写。
public abstract class BaseHolder<T> {
    private View mView;

    /**
     * 创建构造函数，初始化布局对象，并给Holder打上标记。
     */
    public BaseHolder(){
        // initView runs before the subclass's field initializers, so fields it sets must not have
        // initializers.
        mView = initView();
        mView.setTag(this);
    }

    /**
     * 必须由子类去初始化布局对象，返回所有某个类型的风格布局核对象。
     * @return
     */
    public abstract View initView();

    /**
     * 获取布局对象，返回子类复写后赋值给mView的布局对象。
     * @return
     */
    public View getView(){
        return mView;
    }

    /**
     * 由子类实现，为布局对象中的各个结构赋值。
     * @param info 该条目对应的数据
     */
    public abstract void refreshView(T info);
}
