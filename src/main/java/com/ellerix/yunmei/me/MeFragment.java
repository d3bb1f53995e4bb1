/*
 * Builds the "me" tab and picks its layout each time the view is created. It reads the stored user
 * info: with a non-empty token it inflates the logged-in layout, then fills and wires it;
 * otherwise it shows a login button and a short menu list. A receiver registered here detaches and
 * reattaches the fragment when a broadcast arrives, which runs onCreateView again and so picks the
 * layout anew. onDestroyView unregisters that receiver, so each view has one registered receiver.
 * The click handlers read mUseInfo when they run.
 */
package com.ellerix.yunmei.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.develibrary.broadcast.BroadCastUtils;
import com.mivobex.develibrary.recyclerUtil.DividerItemDecoration;
import com.mivobex.develibrary.recyclerUtil.RecyclerViewClickListener;
import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.BaseFragment;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.MyCollectActivity;
import com.ellerix.yunmei.me.activity.MyDiaryAndAskActivity;
import com.ellerix.yunmei.me.activity.MyIndent;
import com.ellerix.yunmei.me.activity.MyNewsActivity;
import com.ellerix.yunmei.me.activity.MyTicket;
import com.ellerix.yunmei.me.activity.SettingActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.activity.UserFollowActivity;
import com.ellerix.yunmei.me.adapter.UnLoginMeAdapter;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

public class MeFragment extends BaseFragment {

    /**
     * Reloaded on every onCreateView, so handlers created later read the info from the most recent
     * view creation.
     */
    private UseInfo.UseInfoData mUseInfo;
    private BroadcastReceiver mLoginReceiver;
    private ImageView mUseLogo;
    private TextView mUserNameText;
    private ImageView mSetButton;
    private View mItems;

    private View myOrder;
    private View mNews;
    private View mAttention;
    private View mMyCount;
    private View mService;
    private View mCollect;
    private View mTicket;
    private View mdirayask;
    private ImageView mBacKground;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUseInfo = UseLocalUtil.getUseInfo();
        View view;
        // A stored record whose token is empty counts as logged out, the same as having no record.
        if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) { // 判断是否登陆
            view = UIUtils.inflate(R.layout.fragment_me);
            initFindView(view);
            initValue();
            initOnClick();
        } else {
            view = UIUtil.inflate(R.layout.fragment_unlogin_me);
            iniUnLoginView(view);
        }
        // A new receiver is made for each view; detach runs onDestroyView, which unregisters the
        // old one, before attach runs onCreateView and registers the next.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogD.d("我是设置页面");
                // commitAllowingStateLoss is used because a plain commit throws
                // IllegalStateException if the broadcast arrives after the fragment's state has
                // been saved.
                getFragmentManager().beginTransaction().detach(MeFragment.this).attach(MeFragment.this).commitAllowingStateLoss();
            }
        };
        BroadCastUtils.initReceiver(getContext(), mLoginReceiver);
        return view;
    }

    /**
     * Request code shared by the login button, the logged-out list's settings item and the
     * logged-in settings icon.
     */
    public final int UNLOGIN = 10;

    /**
     * Sets up the logged-out view: the login button, a vertical list with dividers filled by
     * UnLoginMeAdapter, and a touch listener for its rows.
     */
    private void iniUnLoginView(View view) {
        Button mUnLogin = (Button) view.findViewById(R.id.bt_unlogin_me_frament);
        mUnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtil.getContext(), LoginActivity.class);
                startActivityForResult(intent, UNLOGIN);
            }
        });
        RecyclerView unRecycler = (RecyclerView) view.findViewById(R.id.recycle_unlogin_in_me_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        unRecycler.setLayoutManager(layoutManager);
        unRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        UnLoginMeAdapter adapter = new UnLoginMeAdapter();
        unRecycler.setAdapter(adapter);
        unRecycler.addOnItemTouchListener(new RecyclerViewClickListener(getContext(), unRecycler, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only row 0 does anything, opening settings; taps on other rows, and all long
                // presses, are ignored.
                switch (position){
                    case 0 :
                        Intent intent = new Intent(getContext(), SettingActivity.class);
                        startActivityForResult(intent, UNLOGIN);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Caches the logged-in layout's views; initValue and initOnClick depend on it having run
     * first. The four labelled menu rows reuse one item layout, so each label is found by the same
     * id inside its own row.
     */
    private void initFindView(View view) {
        mUseLogo = (ImageView) view.findViewById(R.id.image_touxiang_me_fragment);
        mUserNameText = (TextView) view.findViewById(R.id.tv_name_me_fragment);
        mSetButton = (ImageView) view.findViewById(R.id.image_setting_me_fragment);
        mItems = view.findViewById(R.id.include_item_me_fragment);
        myOrder = mItems.findViewById(R.id.items_me_order);
        TextView mOrderName = (TextView) myOrder.findViewById(R.id.tv_name_item_me_fragment);
        // Each label gets a 20dp by 20dp icon, converted to pixels, set before its text.
        UIUtils.textAddImage(mOrderName, R.drawable.dingdan, UIUtils.dip2px(20), UIUtils.dip2px(20), "  我的订单");
        mNews = mItems.findViewById(R.id.items_me_news);
        TextView newsName = (TextView) mNews.findViewById(R.id.tv_name_item_me_fragment);
        UIUtils.textAddImage(newsName, R.drawable.xiaoxi, UIUtils.dip2px(20), UIUtils.dip2px(20), "  我的消息");
        mAttention = mItems.findViewById(R.id.items_me_follows);
        TextView followsName = (TextView) mAttention.findViewById(R.id.tv_name_item_me_fragment);
        UIUtils.textAddImage(followsName, R.drawable.guanzhu, UIUtils.dip2px(20), UIUtils.dip2px(20), "  我的关注");
        mdirayask = mItems.findViewById(R.id.items_me_diary_and_ask);
        TextView diaryName = (TextView) mdirayask.findViewById(R.id.tv_name_item_me_fragment);
        UIUtils.textAddImage(diaryName, R.drawable.fabu, UIUtils.dip2px(20), UIUtils.dip2px(20), "  我的发布");
        mMyCount = mItems.findViewById(R.id.items_me_jifeng);
        mService = mItems.findViewById(R.id.items_me_kefu);
        // Ticket and collect entries are looked up in the whole view rather than inside the
        // included menu block.
        mTicket = view.findViewById(R.id.layout_ticket_me_fragment);
        mCollect = view.findViewById(R.id.layout_collect_me_fragment);
        mBacKground = (ImageView) view.findViewById(R.id.image_view_background_me_fragment);
    }

    private void initValue() {
        if (mUseInfo != null) {
            // The avatar URL feeds both the circular profile image and the background image behind
            // it.
            UIUtils.setImageCircular(mUseLogo, mUseInfo.user_img);
            mUseLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserActivity.class);
                    // Tapping the avatar opens the user page with this user's ID.
                    UserActivity.setIntentData(intent, mUseInfo.ID);
                    startActivity(intent);
                }
            });
            UIUtils.setBarImageView(mBacKground, mUseInfo.user_img);
            mUserNameText.setText(mUseInfo.user_name);
        }
    }


    /**
     * Wires the menu rows and the settings icon. The follow and publish handlers read mUseInfo.ID,
     * which relies on this being called only on the logged-in path, where mUseInfo is non-null.
     */
    private void initOnClick() {
        myOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), MyIndent.class);
                startActivity(intent);
            }
        });
        mNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), MyNewsActivity.class);
                startActivity(intent);
            }
        });
        mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserFollowActivity.class);
                // The follow list is keyed by the current user's ID under UserFollowActivity's
                // extra key.
                intent.putExtra(UserFollowActivity.USER_ID, mUseInfo.ID);
                startActivity(intent);
            }
        });
        mdirayask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyDiaryAndAskActivity.class);
                MyDiaryAndAskActivity.setIntentData(intent, mUseInfo.ID);
                startActivity(intent);
            }
        });
        mTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyTicket.class);
                startActivity(intent);
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyCollectActivity.class);
                startActivity(intent);
            }
        });
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                // Settings opens for a result with the same request code that the logged-out path
                // uses.
                startActivityForResult(intent, UNLOGIN);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that was registered in onCreateView, so the detach and reattach
        // cycle never leaves two registered at once.
        BroadCastUtils.destroyReceiver(getContext(), mLoginReceiver);
    }

}
