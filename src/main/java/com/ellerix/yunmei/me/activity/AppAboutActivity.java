/*
 * Shows the static "about" screen under a custom title bar. The flag is set before super.onCreate,
 * so it is in place when the base class's onCreate runs. The bar adapter is then given a back
 * icon, a title and an empty right side before the layout is set. The base class's find-view, data
 * and refresh hooks are left empty, because the layout needs no lookup or loading.
 */
package com.ellerix.yunmei.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;

/**
 * 项目关于我们
 */
public class AppAboutActivity extends YunBaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setAddTransBar(true);
		super.onCreate(savedInstanceState);
		setTransBarAdapter(new TransBarInterface()
		{
			@Override
			public void setLeftBarIcon(LinearLayout leftBarIcon)
			{
				ImageView back = new ImageView(UIUtil.getContext());
				// 10dp of padding on every side enlarges the back icon's tap area without
				// stretching the image.
				back.setPadding(UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10));
				back.setImageDrawable(UIUtil.getDrawable(R.drawable.back));
				back.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Back closes only this activity, returning to whatever screen opened it.
						finish();
					}
				});
				leftBarIcon.addView(back);
			}

			@Override
			public void setToolBarName(TextView toolBarName)
			{
				toolBarName.setText("关于示例应用");
			}

			@Override
			public void setRightBarIcon(LinearLayout toolBarIcon)
			{
			}
		});
		setContentView(R.layout.app_about_activity);
	}

	@Override
	public void initFindView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initRefresh() {

	}

}
