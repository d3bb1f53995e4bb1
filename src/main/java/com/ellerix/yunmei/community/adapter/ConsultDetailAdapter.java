/*
 * Backs a ListView of comments, each row showing the author, time, text, a nested reply list, a
 * delete button and a like icon. getCount and getView fall back to one empty TextView row when
 * there are no comments, and a recycled placeholder is never reused as a comment row. Each bound
 * row stores its position as a tag on the text, the reply layout and the like icon, and click
 * handlers read it back to find their comment. Replies, deletes and likes go through CMnityRequst
 * with the stored user's token and mKind, or open LoginActivity when no token is stored;
 * successful replies and deletes change datas and call notifyDataSetChanged.
 */
package com.ellerix.yunmei.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.domain.YunBaseJson;
import com.ellerix.yunmei.common.utils.LogD;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.community.domain.AskDetailBean;
import com.ellerix.yunmei.community.domain.DtlCommentBean;
import com.ellerix.yunmei.community.https.CMnityRequst;
import com.ellerix.yunmei.community.view.CommentDialog;
import com.ellerix.yunmei.community.view.DtlCommentLayout;
import com.ellerix.yunmei.me.activity.LoginActivity;
import com.ellerix.yunmei.me.activity.UserActivity;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.util.ArrayList;

public class ConsultDetailAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list itself, not a copy: replies and deletes made here change it.
     */
    private ArrayList<AskDetailBean.ListComment> datas;
    /**
     * Reloaded from UseLocalUtil each time a reply dialog sends, so a login in between is picked
     * up.
     */
    private UseInfo.UseInfoData mUseInfo; // 用户信息

    /**
     * Passed unchanged with every reply, delete and like request.
     */
    private int mKind;

    /**
     * Replaced on every click of a comment text and read when that dialog sends.
     */
    private BaseNetCallback<DtlCommentBean> addCallback;

    public ConsultDetailAdapter(Context context, ArrayList<AskDetailBean.ListComment> dataLst, int kind) {
        datas = dataLst;
        mContext = context;
        mKind = kind;
    }

    @Override
    public int getCount() {

        // An empty or null list still reports one row, the placeholder built at the end of
        // getView.
        return datas != null && datas.size() > 0
                ? datas.size() : 1;
    }

    @Override
    public AskDetailBean.ListComment getItem(int position) {
        // Returns null for the placeholder row, so it may only be called under the non-empty
        // branch of getView.
        return datas != null && datas.size() > 0
                ? datas.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        View view = null;
        if (datas != null && datas.size() > 0) {
            // A recycled view that was the placeholder TextView has no ViewHolder tag, so a fresh
            // comment layout is inflated instead of reading its tag.
            if (convertView == null || convertView instanceof TextView) {
                viewHolder = new ViewHolder();

                convertView = UIUtils.inflate(R.layout.adapter_list_comment_community);

                viewHolder.userLogo = (ImageView) convertView.findViewById(R.id.image_view_user_logo_list_comment_community);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name_list_comment_community);
                viewHolder.setTime = (TextView) convertView.findViewById(R.id.tv_set_time_comment_community_adapter);
                viewHolder.commentDes = (TextView) convertView.findViewById(R.id.tv_comment_text_des_user_community_adapter);
                viewHolder.commentLayout = (DtlCommentLayout) convertView.findViewById(R.id.linear_comment_dlt_content_community);

                viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete_comment_community_adapter);
                viewHolder.prasie = (ImageView) convertView.findViewById(R.id.image_prasie_comment_community_adapter);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Tags carry the row's current position to click handlers; since rows are recycled,
            // handlers that read the tag act on whatever comment was last bound to that view.
            viewHolder.commentDes.setTag(position);
            viewHolder.commentLayout.setTag(position);
            viewHolder.prasie.setTag(position);


            UIUtils.setImageCircular(viewHolder.userLogo, getItem(position).user_img);
            // This listener captures position directly and opens UserActivity with that comment's
            // user_id under USER_ID.
            viewHolder.userLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("USER_ID", getItem(position).user_id);
                    mContext.startActivity(intent);
                }
            });

            viewHolder.userName.setText(getItem(position).user_name);
            viewHolder.setTime.setText(getItem(position).add_time);
            viewHolder.commentDes.setText(getItem(position).comment);

            // The reply list is filled first; setCommentDes then makes the comment text open a
            // reply dialog addressed to this comment's author.
            setDtlComment(viewHolder.commentLayout, getItem(position).comment_dtl);
            setCommentDes(viewHolder.commentDes, viewHolder.commentLayout, position);

            // comment_dtl is dereferenced here, so every comment needs a non-null reply list; with
            // no replies the layout is hidden.
            if (getItem(position).comment_dtl.size() == 0) {
                viewHolder.commentLayout.setVisibility(View.GONE);
            } else {
                viewHolder.commentLayout.setVisibility(View.VISIBLE);
            }

            // 评论里的评论开始
            viewHolder.commentLayout.setCommentOtherUserListenner(new DtlCommentLayout.CommentOtherUserListenner() {
                @Override
                public void setComment(final DtlCommentLayout commentLayout, final AskDetailBean.DtlComment data) {
                    // Answering a nested reply: the row's position comes from the layout's tag,
                    // and the request goes to data.from_user_id, the author of the tapped reply,
                    // under this comment's cb_id.
                    final int positionFinal = (int) commentLayout.getTag();

                    final BaseNetCallback<DtlCommentBean> callback = new BaseNetCallback<DtlCommentBean>() {
                        @Override
                        public void hasFinished() {
                            DtlCommentBean dtlCommentBean = getFromGson(DtlCommentBean.class);

                            if (dtlCommentBean.status) {
                                // The model is updated only when the layout accepts the appended
                                // reply, and notifyDataSetChanged then rebinds the row from the
                                // updated comment_dtl.
                                if (commentLayout.appendData(dtlCommentBean.Data)) {
                                    //添加数据
                                    datas.get(positionFinal).comment_dtl.add(dtlCommentBean.Data);

                                    // 数据设置完成
                                    notifyDataSetChanged();
                                }

                            }
                        }

                        @Override
                        public void getNetError() {
                            UIUtils.showToast("发表评论失败");
                        }
                    };
                    CommentDialog commentDialog = new CommentDialog(mContext);
                    commentDialog.show();
                    commentDialog.setOnClickSetOutListenner(new CommentDialog.OnClickSetOutListenner() {
                        @Override
                        public void OnClick(String des) {
                            // Empty text sends nothing; without a stored token the user is sent to
                            // LoginActivity and the text is not posted.
                            if (!TextUtils.isEmpty(des)) {
                                mUseInfo = UseLocalUtil.getUseInfo();
                                if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) {
                                    CMnityRequst.postAskCommentDtlAdd(mUseInfo.token, getItem(positionFinal).cb_id, data.from_user_id, des, mKind, callback);
                                } else {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }

                            }
                        }
                    });
                }
            });
            // 评论里的评论结束

            final UseInfo.UseInfoData useInfo = UseLocalUtil.getUseInfo();
            // Delete is shown only when the stored user's ID equals the comment's user_id; both
            // else branches hide it because a recycled row may still show it from a previous
            // comment.
            if (useInfo != null && !TextUtils.isEmpty(useInfo.token)) { // 有用户信息

                if (useInfo.ID == getItem(position).user_id) {
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    final AskDetailBean.ListComment comment = getItem(position);
                    viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogD.d("cb_id:" + comment.cb_id);


                            // Uses the token read when the row was bound, not one read again at
                            // click time.
                            CMnityRequst.postAskCommentBasDelete(useInfo.token, comment.cb_id, mKind,
                                    new BaseNetCallback<YunBaseJson>() {
                                        @Override
                                        public void hasFinished() {
                                            YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                                            if (yunBaseJson.status) {
                                                // Removes the comment this row showed when it was
                                                // bound, wherever earlier deletes have moved it. If
                                                // that was the last comment, getCount falls back to
                                                // the placeholder row.
                                                datas.remove(comment);
                                                notifyDataSetChanged();
                                            } else {
                                                UIUtils.showToast("删除评论失败");
                                            }

                                        }

                                        @Override
                                        public void getNetError() {

                                        }
                                    });


                        }
                    });
                } else {
                    viewHolder.delete.setVisibility(View.GONE);
                }

            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }

            // The icon follows the bound comment's is_praise: aixin when liked, kongxin when not.
            if (getItem(position).is_praise) {
                viewHolder.prasie.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
            } else {
                viewHolder.prasie.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
            }


            // 是否点赞的监听
            final ViewHolder holder = viewHolder;
            viewHolder.prasie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position tag at click time, so the like applies to the comment
                    // currently bound to this row.
                    final int tag = (int) holder.prasie.getTag();
                    /**
                     * 点赞
                     */

                    final UseInfo.UseInfoData userInfo = UseLocalUtil.getUseInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {

                        BaseNetCallback<YunBaseJson> netCallback = new BaseNetCallback<YunBaseJson>() {
                            @Override
                            public void hasFinished() {
                                YunBaseJson yunBaseJson = getFromGson(YunBaseJson.class);
                                if(yunBaseJson.status){
                                    // On success the local flag and icon flip together: a liked
                                    // comment becomes unliked and the reverse. Nothing changes
                                    // when status is false or the request fails.
                                    if (getItem(tag).is_praise) {
                                        getItem(tag).is_praise = false;
                                        holder.prasie.setImageDrawable(UIUtils.getDrawable(R.drawable.kongxin));
                                    } else {
                                        getItem(tag).is_praise = true;
                                        holder.prasie.setImageDrawable(UIUtils.getDrawable(R.drawable.aixin));
                                    }
                                    UIUtils.showToast(getFromGson(YunBaseJson.class).msg);
                                }


                            }

                            @Override
                            public void getNetError() {

                            }
                        };

                        // is_praise only flips once the server answers, so until then each click
                        // picks the same request.
                        if (getItem(tag).is_praise) {
                            // 已经点过, 取消

                            CMnityRequst.postAskCommentPraiseCancel(userInfo.token, getItem(tag).cb_id, mKind, netCallback);

                        } else {
                            // 还没点过, 进行点赞

                            CMnityRequst.postAskCommentPraiseAdd(userInfo.token, getItem(tag).cb_id, mKind, netCallback);

                        }

                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }


                }
            });

            view = convertView;
        } else {
            // Placeholder for an empty list; the first branch of getView refuses to reuse it.
            view = new TextView(UIUtils.getContext());
        }

        return view;
    }

    private void setDtlComment(DtlCommentLayout view, ArrayList<AskDetailBean.DtlComment> comment_dtl) {
        view.setListDatas(comment_dtl);

    }


    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {

        public ImageView userLogo;
        public TextView userName;
        public TextView setTime;
        public TextView commentDes;
        public DtlCommentLayout commentLayout;
        public TextView delete;
        public ImageView prasie;
    }

    /**
     * 发表评论
     *
     * @param view
     * @param commentLayout
     * @param position
     */
    private void setCommentDes(TextView view, final DtlCommentLayout commentLayout, final int position) {
        // Tapping the comment text opens a CommentDialog; a sent reply is addressed to the
        // comment's own author (user_id) under its cb_id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is read from the text view's tag at tap time, not from the position
                // argument bound when the listener was set.
                final int tag = (int) v.getTag();

                addCallback = new BaseNetCallback<DtlCommentBean>() {
                    @Override
                    public void hasFinished() {
                        DtlCommentBean dtlCommentBean = getFromGson(DtlCommentBean.class);

                        if (dtlCommentBean.status) {
                            // As with nested replies, the reply is stored in datas only if the
                            // layout accepts it, and then the list is refreshed.
                            if (commentLayout.appendData(dtlCommentBean.Data)) {
                                //添加数据
                                datas.get(tag).comment_dtl.add(dtlCommentBean.Data);

                                // 数据设置完成
                                ConsultDetailAdapter.this.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void getNetError() {
                        UIUtils.showToast("发表评论失败");
                    }
                };
                CommentDialog commentDialog = new CommentDialog(mContext);
                commentDialog.show();
                commentDialog.setOnClickSetOutListenner(new CommentDialog.OnClickSetOutListenner() {
                    @Override
                    public void OnClick(String des) {
                        if (!TextUtils.isEmpty(des)) {
                            mUseInfo = UseLocalUtil.getUseInfo();
                            if (mUseInfo != null && !TextUtils.isEmpty(mUseInfo.token)) {
                                CMnityRequst.postAskCommentDtlAdd(mUseInfo.token, getItem(tag).cb_id, getItem(tag).user_id, des, mKind, addCallback);
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }

                        }
                    }
                });
            }
        });

    }

}
