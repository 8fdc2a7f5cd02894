/*
 * Binds a list of service-number entries to rows, each showing a name, a remark and a round icon.
 * setData copies the given collection and redraws. getView reuses rows through a ViewHolder kept
 * in the row's tag, and puts the row's entry in the clickable layout's tag so the shared click
 * listener can read it back. The listener has to be set before the list first asks for rows,
 * because it is attached only when a holder is created.
 */
package com.prideren.im.ui.serviceno;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prideren.im.R;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.util.CharacterParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 服务号适配器
 */
public class ServiceNumberAdapter extends BaseAdapter {

	/**
	 * Used to look up the inflater in init_ and as the Glide context in getView.
	 */
	private Context context_;

	/**
	 * Never null: init_ starts it empty, and setData swaps in a fresh copy. getDatas and clearData
	 * work on this same list object.
	 */
	private List<ServiceNumberBean> serviceNumberBeanList;

	/**
	 * Read only when a new ViewHolder is built, so a listener set after rows exist reaches only
	 * rows created later.
	 */
	private View.OnClickListener onClickListener;

	private CharacterParser characterParser;

	LayoutInflater inflater;

	private ServiceNumberAdapter(Context context) {

		context_ = context;
		init_();

	}


	/**
	 * Returns a new adapter on every call; no instance is shared between callers.
	 */
	public static ServiceNumberAdapter getInstance(Context context) {

		return new ServiceNumberAdapter(context);

	}

	//设置新的列表数据
	public void setData(Collection<ServiceNumberBean> datas) {
		// Replaces the list with a copy, so later changes to the caller's collection do not show
		// until setData is called again.
		serviceNumberBeanList = sortCollection(datas);
		notifyDataSetChanged();
	}

	//复制数据到新列表
	private List<ServiceNumberBean> sortCollection(Collection<ServiceNumberBean> datas) {
		List<ServiceNumberBean> serviceNumberBeanList = new ArrayList<>();
		serviceNumberBeanList.addAll(datas);


		return serviceNumberBeanList;
	}

	// 初始化
	private void init_() {

		inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		characterParser = CharacterParser.getInstance();
		serviceNumberBeanList = new ArrayList<>();
	}

	public void setOnClickListener(View.OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	/**
	 * Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
	 * itself.
	 */
	public List<ServiceNumberBean> getDatas() {
		return serviceNumberBeanList;
	}

	/**
	 * Empties the same list object that getDatas hands out, so any reference a caller holds is
	 * emptied too.
	 */
	public void clearData() {
		serviceNumberBeanList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return serviceNumberBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceNumberBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ServiceNumberBean serviceNumberBean = serviceNumberBeanList.get(position);


		View rowView = convertView;

		if (convertView == null) {
			rowView = inflater.inflate(R.layout.service_chat_list_item, parent, false);
		}

		ViewHolder viewHolder = (ViewHolder)rowView.getTag();

		// Only freshly inflated rows reach this branch. The click listener is bound here once per
		// row and is not rebound when the row is reused.
		if(viewHolder == null) {
			viewHolder = new ViewHolder();

			viewHolder.tvTitle = (TextView)rowView.findViewById(R.id.title);
			viewHolder.tvSummary = (TextView)rowView.findViewById(R.id.subtitle_tv);
			viewHolder.icon_iv = (ImageView)rowView.findViewById(R.id.sdv_icon);
			viewHolder.service_chat_list_item = (RelativeLayout)rowView.findViewById(R.id.service_chat_list_item);

			viewHolder.service_chat_list_item.setOnClickListener(onClickListener);
		}

		viewHolder.tvTitle.setText(serviceNumberBean.getName());
		viewHolder.tvSummary.setText(serviceNumberBean.getRemark());

		// An empty icon string or the literal "<null>" shows the bundled icon directly, with no
		// Glide request.
		if(serviceNumberBean == null || TextUtils.isEmpty(serviceNumberBean.getIcon())
				|| "<null>".equals(serviceNumberBean.getIcon())) {
			viewHolder.icon_iv.setImageResource(R.drawable.ic_content_button_service);
		} else {

			// The same bundled drawable serves as placeholder and error image. The result is
			// cropped to a circle and requested 400 pixels wide at the source's original height.
			RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.ic_content_button_service)
					.error(R.drawable.ic_content_button_service)
					.circleCrop()
					.override(400, Target.SIZE_ORIGINAL);
			Glide.with(context_).load(serviceNumberBean.getIcon())
					.apply(requestOptions)
					.into(viewHolder.icon_iv);
		}

		// Set on every bind, so a reused row's click reports the entry it now shows, not the one
		// it first held.
		viewHolder.service_chat_list_item.setTag(serviceNumberBean);

		rowView.setTag(viewHolder);


		return rowView;
	}






	static final class ViewHolder {
		TextView tvTitle;
		TextView tvSummary;
		ImageView icon_iv;
		RelativeLayout service_chat_list_item;
	}


}
