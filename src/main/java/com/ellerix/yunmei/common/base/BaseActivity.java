package com.ellerix.yunmei.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerix.yunmei.R;

import org.xutils.x;

/**
 * A white tool bar with a back arrow, the title and a right-hand container above the page. The
 * subclass fills the title and the container in setToolBarName/setToolBarIcon, which run during
 * super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mToolBarName;
    private LinearLayout mContent;
    private boolean addToolsBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
        mContent = (LinearLayout) findViewById(R.id.linear_content_base_activity);
        mToolbar = (Toolbar) findViewById(R.id.tb_base_activity);
        mToolBarName = (TextView) findViewById(R.id.tv_name_base_activity);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setToolBarName(mToolBarName);
        setToolBarIcon((LinearLayout) findViewById(R.id.linear_icon_base_activity));
        x.view().inject(this);
    }

    /** The page goes under the bar; after setAddToolsBar(false) it takes the whole window instead. */
    @Override
    public void setContentView(int layoutResID) {
        if (addToolsBar) {
            LayoutInflater.from(this).inflate(layoutResID, mContent, true);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setAddToolsBar(boolean addToolsBar) {
        this.addToolsBar = addToolsBar;
    }

    public Toolbar getBaseToolbar() {
        return mToolbar;
    }

    public TextView getToolBarName() {
        return mToolBarName;
    }

    public abstract void initData();

    public abstract void initRefresh();

    public abstract void setToolBarIcon(LinearLayout toolBarIcon);

    public abstract void setToolBarName(TextView toolBarName);
}
