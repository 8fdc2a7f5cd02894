/*
 * Adapts a list of phone entries, each a name plus a number, to a ListView with one inflated row
 * per entry. A tap on a row's phone icon is reported to a TelPhoneListener along with that row's
 * number. The adapter keeps its own list reference instead of using ArrayAdapter's storage:
 * getCount and getItem read that list, updatePhoneNumbers replaces its contents and triggers a
 * redraw, and getView binds rows through a view holder cached in each row's tag.
 */
package com.prideren.im.ui.main.mine;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean.TelPhoneListBean;

import java.util.List;

public class CommonPhoneAdapter extends ArrayAdapter<TelPhoneListBean> {

    /**
     * Backing rows. This may be null until updatePhoneNumbers is called, and while it is null
     * getCount reports 0.
     */
    private List<TelPhoneListBean> phoneNumberInfos;
    private LayoutInflater layoutInflater;
    private TelPhoneListener telPhoneListener;

    public interface TelPhoneListener {
        void telPhone(String phoneNumber);
    }

    private Context context;

    public CommonPhoneAdapter(@NonNull Context context,
                              @LayoutRes int resource,
                              List<TelPhoneListBean> phoneNumberInfos,
                              TelPhoneListener telPhoneListener) {
        // The superclass is given no objects, so its internal list stays empty and only the
        // overridden getCount and getItem supply data.
        super(context, resource);
        this.phoneNumberInfos = phoneNumberInfos;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.telPhoneListener = telPhoneListener;
    }


    public void updatePhoneNumbers(List<TelPhoneListBean> infos) {
        // When a different non-null list is already held, its contents are replaced in place and
        // the held list object stays the same. Otherwise the argument itself becomes the backing
        // list.
        if (this.phoneNumberInfos != null && this.phoneNumberInfos != infos) {
            this.phoneNumberInfos.clear();
            this.phoneNumberInfos.addAll(infos);
        } else {
            this.phoneNumberInfos = infos;
        }
        this.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (this.getCount() == 0) {
            return null;
        }
        View view;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.comm_phone_number_item, parent, false);
        } else {
            view = convertView;
        }
        // A recycled row carries its holder in the tag set below, so the findViewById lookups run
        // only once per inflated row.
        CommonPhoneViewHolder viewHolder = (CommonPhoneViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new CommonPhoneViewHolder();
            viewHolder.telImageView = view.findViewById(R.id.telImageView);
            viewHolder.nameTextView = view.findViewById(R.id.nameTextView);
            viewHolder.phoneTextView = view.findViewById(R.id.phoneTextView);
        }
        final TelPhoneListBean info = getItem(position);
        viewHolder.nameTextView.setText(info.getName());
        viewHolder.phoneTextView.setText(info.getPhoneNumber());
        viewHolder.telImageView.setClickable(true);
        // The listener is set again on every bind because recycled rows move between positions.
        // The closure captures this position's entry, so a tap reports the number currently shown.
        viewHolder.telImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (telPhoneListener != null) {
                    telPhoneListener.telPhone(info.getPhoneNumber());
                }
            }
        });
        view.setTag(viewHolder);
        return view;
    }


    @Nullable
    @Override
    public TelPhoneListBean getItem(int position) {
        // An index past the end still reaches List.get, which throws IndexOutOfBoundsException.
        if (phoneNumberInfos != null && phoneNumberInfos.size() > 0) {
            return phoneNumberInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return phoneNumberInfos == null ? 0 : phoneNumberInfos.size();
    }

    public static class CommonPhoneViewHolder {
        public TextView nameTextView;
        public TextView phoneTextView;
        public ImageView telImageView;
    }
}
