/*
 * Builds a screen skeleton for subclass activities: onCreate clears the window content and puts in
 * one vertical LinearLayout whose first child is a trans bar or a Toolbar layout, and
 * setContentView appends the page below it. The flags addTransBar and hasNoBar are read in
 * onCreate and setContentView, so they must be set before those run. Toolbar mode continues with
 * initToolBar; trans-bar mode hands bar views to a TransBarInterface and fades the bar with
 * setBarTrans.
 */
package com.mivobex.develibrary.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.R;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    private LinearLayout contentLayout;
    private View frameBar, statusBar; /*************trans bar*************/
    private Toolbar toolbar; /*************使用toolbar*************/
    private boolean addTransBar = false; /*************并不强制穿透顶部状态*************/
    private TransBarInterface transbar;/*************实现接口 设置透明top view数据*************/
    private boolean hasNoBar=false;/*************能定义是否给该页面添加bar***************/

    public void setHasNoBar(boolean hasNoBar) {
        this.hasNoBar = hasNoBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before injection, since xUtils view injection can call setContentView, which
        // inflates into contentLayout.
        initContentBarView(); /*************总Linear包裹trans_bar和content*************/

        x.view().inject(this);
    }

    /**
     * The trans-bar or tool-bar layout is picked once, here, so setAddTransBar must be called before
     * super.onCreate to have any effect.
     */
    private void initContentBarView() {
        ViewGroup content = ((ViewGroup) findViewById(android.R.id.content));
        // Clearing the frame leaves the new LinearLayout as its only child, so the bar stays above
        // the page.
        content.removeAllViews(); /*************移除Content中的所有View*************/
        contentLayout = new LinearLayout(this); /*************添加一个竖直方向的Linear*************/
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(contentLayout);/*************content只装一个ContentLayout的View*************/

        /*************顶部Bar*************/
        if (addTransBar)
            LayoutInflater.from(this).inflate(R.layout.trans_bar_base_activity, contentLayout, true);/*************填入contentLayout中*************/
        else
            LayoutInflater.from(this).inflate(R.layout.tool_bar_base_activity, contentLayout, true);/*************填入contentLayout中*************/
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);/*************填入contentLayout中*************/
        if (this.hasNoBar) {
            // The super call replaces the whole content frame, dropping contentLayout and its bar,
            // and inflates the layout again as the sole content; toolbar stays null here.
            super.setContentView(layoutResID); /*************调用父类setContentView 相当于 把 content 换成 原来content*************/
        } else {
            // In trans-bar mode toolbar stays null, so getToolbar and initToolBar(int) need
            // toolbar mode and an earlier setContentView.
            if (!addTransBar)
                toolbar = (Toolbar) findViewById(R.id.tool_bar_bar_base_activity);/*************初始化toolbar*************/
        }
    }

    @Override
    public void setContentView(View customContentView) {
        // This overload ignores hasNoBar and always keeps the bar.
        contentLayout.addView(customContentView);
        if (!addTransBar)
            toolbar = (Toolbar) findViewById(R.id.tool_bar_bar_base_activity);/*************初始化toolbar*************/
    }

    /*************引用和操作toolbar*************/
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void initToolBar(int backIconId) {
        setSupportActionBar(toolbar);
        // A backIconId of -1 skips the navigation icon; any other id shows it, and a tap finishes
        // the activity.
        if (backIconId != -1) {
            toolbar.setNavigationIcon(backIconId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {/*************toolbar 的返回事件*************/
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A null title or subtitle, or a logo of -1, leaves that part unchanged; the toolbar passed
     * in, not the field, becomes the action bar.
     */
    public void initToolBar(Toolbar toolbar, int backIconId, int logo, String title, String subtitle) {
        if (title != null)
            toolbar.setTitle(title);
        if (subtitle != null)
            toolbar.setSubtitle(subtitle);
        if (logo != -1)
            toolbar.setLogo(logo);
        setSupportActionBar(toolbar);
        if (backIconId != -1) {
            toolbar.setNavigationIcon(backIconId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {/*************toolbar 的返回事件*************/
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setAddTransBar(boolean addTransBar) {
        this.addTransBar = addTransBar;
    }

    public void setShowTransBar(boolean show) {
        // This method and setStatusBarVisible toggle the same status-bar view; GONE also frees its
        // height, so the content moves up.
        View transBar = findViewById(R.id.status_bar_height_base_activity);
        if (show) transBar.setVisibility(View.VISIBLE);
        else transBar.setVisibility(View.GONE);
    }

    public void setStatusBarVisible(boolean visible) {
        View view = findViewById(R.id.status_bar_height_base_activity);
        if (visible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

    }

    /*************自定义bar的内容*************/
    public void setTransBarAdapter(TransBarInterface transbarAdapter) {
        if (addTransBar == false) throw new NullPointerException("addToolBar is false");
        transbar = transbarAdapter;
        initMyBar();
    }

    private void initMyBar() {
        // The adapter gets the bar's title TextView and its right and left LinearLayouts to fill;
        // a null adapter throws.
        if (transbar != null) {
            transbar.setToolBarName(getBarName());
            transbar.setRightBarIcon(getToolBarIcon());
            transbar.setLeftBarIcon(getLeftBarIcon());
        } else throw new NullPointerException("not realize setTransBar method !!");

    }

    public TextView getBarName() {
        return (TextView) findViewById(R.id.tv_tool_bar_name);
    }

    private LinearLayout getToolBarIcon() {
        return (LinearLayout) findViewById(R.id.linear_right_view);
    }

    private LinearLayout getLeftBarIcon() {
        return (LinearLayout) findViewById(R.id.linear_left_view);
    }

    /*************渐变 trans bar 透明度***************/
    public void setBarTrans(int number, int max) {
        if (addTransBar == false) throw new NullPointerException("addToolBar is false");
        if (frameBar == null || statusBar == null) {/*************只在首次调用时查找View*************/
            frameBar = findViewById(R.id.frame_layout_bar_base_activity);
            statusBar = findViewById(R.id.status_bar_height_base_activity);
        }
        // Background alpha only rises here, to 255 once number reaches max; the fade itself comes
        // from the view alpha below.
        if (number >= max) {/*************到达大于等于最大值时 背景alpha设为255（不透明）*************/
            frameBar.getBackground().setAlpha(255);
            statusBar.getBackground().setAlpha(255);
        }
        // For example, number 50 and max 200 give 0.25; max must not be 0, as float division by
        // zero yields infinity or NaN rather than throwing.
        float alpa = ((float) number / max);
        frameBar.setAlpha(alpa);
        statusBar.setAlpha(alpa);
    }

    /*************直接设为最大值*************/
    public void transAll() {
        // 1 and 1 take the number >= max branch, so both backgrounds turn opaque and view alpha is
        // 1.0.
        setBarTrans(1, 1);
    }


    public abstract void initData();

    public abstract void initRefresh();
    public abstract void initFindView();
}
