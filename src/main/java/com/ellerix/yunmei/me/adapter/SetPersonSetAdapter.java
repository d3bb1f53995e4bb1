/*
 * Backs the personal-settings list. With a login, it shows one row per entry of the
 * setting_me_person_means string array. Without one, it shows a single row mapped to entry 1.
 * Entry 0 opens BuildMeansActivity, and entry 1 shows the cache size and clears the cache on tap.
 */
package com.ellerix.yunmei.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.mivobex.develibrary.utils.baseUtil.DataCleanManager;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.activity.BuildMeansActivity;

/**
 * @describe：个人设置界面适配
 */

public class SetPersonSetAdapter extends BaseAdapter{

    /**
     * Loaded once when the adapter is built; getView builds rows for indexes 0 and 1.
     */
    private String[] strings = UIUtil.getStringArray(R.array.setting_me_person_means);
    private Activity activity;
    private final boolean hasLogin;

    public SetPersonSetAdapter(Activity activity, boolean login) {
        this.activity = activity;
        hasLogin = login;
    }

    @Override
    public int getCount() {
        // When logged out, only the cache row is listed.
        return (hasLogin) ? strings.length : 1;
    }

    @Override
    public String getItem(int position) {
        return (hasLogin) ? strings[position] : strings[1];
    }

    @Override
    public long getItemId(int position) {
        return (hasLogin) ? position : 1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // When logged out, position 0 is remapped to 1, so the single row is the cache row; for
        // example, position 0 with hasLogin false builds case 1.
        int index = (hasLogin) ? position : 1;

        switch (index){

            case 0:
                // A fresh view is inflated on every call; convertView is not reused.
                view = UIUtil.inflate(R.layout.items_has_arrow_me);

                TextView hasName = (TextView) view.findViewById(R.id.tv_name_item_me_fragment);
                hasName.setText(strings[index]);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(UIUtil.getContext(), BuildMeansActivity.class));
                    }
                });

                break;

            case 1:
                view = UIUtil.inflate(R.layout.items_no_arrow_me);
                TextView noName = (TextView) view.findViewById(R.id.tv_items_name_unlogin_me_fragment);
                noName.setText(strings[index]);

                final TextView noDes = (TextView) view.findViewById(R.id.tv_items_number_unlogin_me_fragment);
                noDes.setText(getAutoFileSize());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanManager.clearAllCache(activity);
                        UIUtils.showToast("缓存清除成功");
                        // Shows 0MB right after clearing instead of measuring the cache again.
                        noDes.setText("0MB");
                    }
                });
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * 获取缓存大小
     */
    public String getAutoFileSize(){
        // Kept if getTotalCacheSize throws, so the row still shows a value.
        String folderSize = "0MB";
        try {
            folderSize = DataCleanManager.getTotalCacheSize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

}
