/*
 * Feeds a sticky-header list of locale entries with an alphabetical section index; each row shows
 * a locale name and code. Rows are grouped by the character code of the first sort letter, which
 * both getHeaderId and getSectionForPosition return, while getSections builds one entry per row
 * rather than one per letter. Instances come from getInstance, which fetches the layout inflater
 * once from the given context. The checkbox flag and the jids list are only stored and returned
 * here.
 */
package com.prideren.im.ui.startup.bind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prideren.baselibrary.adapter.ListBaseAdapter;
import com.prideren.im.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LocaleRegionAdapter extends ListBaseAdapter<LocaleBean> implements StickyListHeadersAdapter, SectionIndexer {
    Context context;
    LayoutInflater inflater;
    private boolean isShowCheckBox;//是否显示勾选框
    private List<String> jids;

    /**
     * The constructor is private, so callers use getInstance, which builds a new adapter on every
     * call.
     */
    private LocaleRegionAdapter(Context context){
        this.context = context;
        init_();
    }
    public static LocaleRegionAdapter getInstance(Context context){
        return new LocaleRegionAdapter(context);
    }
    private void init_(){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are reused through the ViewHolder tag, so each row is inflated and searched
        // for its views only once.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_locale_region_item,null);
            holder = new ViewHolder();
            holder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.code_tv = (TextView)convertView.findViewById(R.id.code_tv);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }
        LocaleBean model= getItem(position);
        if(model!=null){
            holder.name_tv.setText(model.getLocaleName());
            holder.code_tv.setText(model.getLocaleCode());
        }
        return convertView;
    }
    /**
     * Returns a character code, not an index: a sort letter of "C" gives 67. Every item needs a
     * non-empty sort letter, or charAt throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getDatas().get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // sections has one entry per row, so sectionIndex is treated as a row index. For rows
        // sorted A, A, B, index 2 is "B" and returns 2, index 1 is "A" and returns 0, and index 3
        // returns -1.
        String[] sections = getSectionLetters();
        if(getCount() != sections.length){
            return -1;
        }
        if (sectionIndex >= sections.length){
            return -1;
        }
        for (int i = 0; i < getCount(); i++) {
            LocaleBean iContactLeter = getItem(i);
            if (iContactLeter.getSortLetters().equals(sections[sectionIndex])) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForSection(String selectLetter){
        // "#" always jumps to the top; any other letter gives the first row with that sort letter,
        // or -1 when no row has it.
        if ("#".equals(selectLetter)){
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            LocaleBean iContactLeter = getItem(i);
            if (iContactLeter.getSortLetters().equals(selectLetter)) {
                return i;
            }
        }
        return -1;
    }
    private String[] getSectionLetters(){
        String[] sections = new String[getDatas().size()];

        for (int i = 0; i < getDatas().size(); i++) {
            sections[i] = getItem(i).getSortLetters();
        }

        return sections;
    }

    @Override
    public Object[] getSections() {
        String[] sections = getSectionLetters();
        return sections;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            headerViewHolder = new HeaderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_locale_region_header, viewGroup, false);
            headerViewHolder.index = (TextView) view.findViewById(R.id.index);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        // A null item gets the "#" header.
        LocaleBean iContactLeter = getItem(position);
        if(null!=iContactLeter){
            headerViewHolder.index.setText(iContactLeter.getSortLetters());
        }else{
            headerViewHolder.index.setText("#");
        }

        return view;
    }
    @Override
    public long getHeaderId(int i) {

        // Rows whose sort letters start with the same character share one sticky header; "A" gives
        // id 65.
        return getItem(i).getSortLetters().charAt(0);
    }

    static class ViewHolder{
        TextView name_tv;
        TextView code_tv;
    }
    static class HeaderViewHolder {
        TextView index;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public List<String> getJids() {
        return jids;
    }

    public void setJids(List<String> jids) {
        this.jids = jids;
    }

}
