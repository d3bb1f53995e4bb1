/*
 * Fills a fixed menu list from the string array unlogin_me_item, one row per entry.
 * getItemViewType marks position 1 as NO_ARROW and every other position as HAS_ARROW.
 * onCreateViewHolder inflates a matching layout for each type, and onBindViewHolder casts the
 * holder back by that same type before setting the row text. The NO_ARROW row also shows a fixed
 * number string, colored and underlined.
 */
package com.ellerix.yunmei.me.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.develibrary.utils.UIUtil;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class UnLoginMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    public static final int HAS_ARROW = 0;
    public static final int NO_ARROW = 1;

    private final String[] strings;
    public UnLoginMeAdapter() {
        super();
        // Loaded once in the constructor; the array length is the item count, and each position
        // indexes straight into it.
        strings = UIUtil.getStringArray(R.array.unlogin_me_item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Stays null only for a type other than the two constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case HAS_ARROW:
                view = UIUtil.inflate(R.layout.items_has_arrow_me);
                viewHolder = new ViewHolderHasArrow(view);
                break;
            case NO_ARROW:
                view = UIUtil.inflate(R.layout.items_no_arrow_me);
                viewHolder = new ViewHolderNoArrow(view);
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts rely on onCreateViewHolder having built the holder for the same type that this
        // position reports.
        if (getItemViewType(position) == HAS_ARROW) {
            ViewHolderHasArrow arrow = (ViewHolderHasArrow) holder;
            arrow.mTextName.setText(strings[position]);

        } else if (NO_ARROW == getItemViewType(position)) {

            ViewHolderNoArrow noArrow = (ViewHolderNoArrow) holder;
            noArrow.mTextName.setText(strings[position]);
            // A fixed literal, not taken from the string array.
            noArrow.mNumber.setText("4001234567");
            noArrow.mNumber.setTextColor(UIUtils.getColor(R.color.mainText));
            // The underline flag is added to the paint's flags, so anti-aliasing stays on.
            noArrow.mNumber.getPaint().setFlags(noArrow.mNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    @Override
    public int getItemCount() {
        return strings.length;
    }

    @Override
    public int getItemViewType(int position) {
        // only the second row shows the hotline number without an arrow
        int viewType = HAS_ARROW;
        switch (position) {
            case 1:
                viewType = NO_ARROW;
                break;
        }

        return viewType;
    }

    private class ViewHolderHasArrow extends RecyclerView.ViewHolder {
        public TextView mTextName;

        public ViewHolderHasArrow(View itemView) {
            super(itemView);
            mTextName = (TextView) itemView.findViewById(R.id.tv_name_item_me_fragment);
        }
    }

    /**
     * Holds two TextViews: the row label and the number text that onBindViewHolder sets.
     */
    private class ViewHolderNoArrow extends RecyclerView.ViewHolder{


        private final TextView mTextName;
        private final TextView mNumber;

        public ViewHolderNoArrow(View itemView) {
            super(itemView);
            mTextName = (TextView) itemView.findViewById(R.id.tv_items_name_unlogin_me_fragment);
            mNumber = (TextView) itemView.findViewById(R.id.tv_items_number_unlogin_me_fragment);


        }
    }

}
