/*
 * Builds the rows of a profile-editing list from the build_means_items labels and one UseInfoData.
 * getView picks a layout by position. Rows 0 and 4 add a plain TextView with the user's name or
 * description, row 1 adds a two-button gender choice, and rows 2 and 3 show age and city beside an
 * arrow. The gender buttons write straight back into the held UseInfoData, and getSex reads that
 * field, so a caller sees the current choice without any save step.
 */
package com.ellerix.yunmei.me.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.domain.UseInfo;

public class buildMeansAdapter extends BaseAdapter {

    private String[] strings;
    private UseInfo.UseInfoData useInfo;

    /**
     * The object is kept by reference, so gender changes made in the list reach the caller's
     * instance too.
     */
    public buildMeansAdapter(UseInfo.UseInfoData useInfo){
        strings = UIUtil.getStringArray(R.array.build_means_items);
        this.useInfo = useInfo;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public String getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused; every call inflates and fills a new row.
        View view = null;

        switch (position) {

            case 0:
            case 1:
            case 4:
                view = UIUtil.inflate(R.layout.items_interface);
                TextView name = (TextView) view.findViewById(R.id.tv_name_interface_items);
                name.setText(getItem(position));
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.linear_interface_items);
                // Rows 0 and 4 end at the break below, so only row 1 reaches the gender block.
                if (position != 1) {
                    TextView textDes = new TextView(UIUtil.getContext());

                    if (position == 0) {
                        textDes.setText(useInfo.user_name);
                        textDes.setLines(1);
                        textDes.setGravity(4);
                    }else if (position == 4) {
                        textDes.setText(useInfo.user_desc);
                    }
                    // Padding is converted from dp to pixels: 10 dp on the top, right and bottom,
                    // and none on the left.
                    textDes.setPadding(0, UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10));
                    textDes.setTextColor(UIUtils.getColor(R.color.colorBlack));
                    relativeLayout.addView(textDes);
                    break;
                }
                View sexLayout = null;
                if (position == 1) {
                    sexLayout = UIUtil.inflate(R.layout.sex_build_means_adapter);
                    initSexLayout(sexLayout);
                    relativeLayout.addView(sexLayout);
                }
                break;

            case 2:
            case 3:

                view = UIUtil.inflate(R.layout.items_has_arrow_me);
                TextView arrowName = (TextView) view.findViewById(R.id.tv_name_item_me_fragment);
                arrowName.setText(getItem(position));
                arrowName.setTextColor(UIUtils.getColor(R.color.gray));

                TextView des = (TextView) view.findViewById(R.id.tv_des_items_has_arrow);
                if (position == 2) {
                    int age = useInfo.user_age;
                    // Appending "" turns the int into text; TextView.setText(int) would treat the
                    // number as a string resource id instead.
                    des.setText(age+"");
                }

                if (position == 3) {
                    des.setText(useInfo.user_city);
                }

                // The description view is made visible here for both row 2 and row 3.
                des.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    private void initSexLayout(View view) {

        RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.radiao_Group_sex_buid_means);
        // A value of 0 checks the man button; any other value checks the female button.
        if (useInfo.user_gender == 0) {
            mRadioGroup.check(R.id.radiao_button_sex_man_build_means);
        }else {
            mRadioGroup.check(R.id.radiao_button_sex_female_build_mean);
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes 0 or 1 into the shared UseInfoData. The listener is set after the initial
                // check call, so that call does not trigger it.
                switch (checkedId) {
                    case R.id.radiao_button_sex_man_build_means:
                        useInfo.user_gender = 0;
                        break;
                    case R.id.radiao_button_sex_female_build_mean:
                        useInfo.user_gender = 1;
						break;

				}
			}
		});

	}

	/**
	 * Returns the value from the last radio change, or the original user_gender if no change was
	 * made.
	 */
	public int getSex() {
		return useInfo.user_gender;
	}


}
