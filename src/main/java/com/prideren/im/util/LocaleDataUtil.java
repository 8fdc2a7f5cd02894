/*
 * Loads a raw locale properties resource once and turns it into a list of LocaleBean entries,
 * sorted by the pinyin of each name. Each property key is a locale name, and its value is the
 * locale code. Names are grouped under the uppercase first letter of their pinyin, or under "#"
 * when that letter is not A to Z.
 */
package com.prideren.im.util;

import android.content.Context;

import com.prideren.im.R;
import com.prideren.im.ui.startup.bind.LocaleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class LocaleDataUtil {
    private Context mContext;

    private PropertiesUtil pLocale;

    public static LocaleDataUtil mInstance = null;
    /**
     * A lazily created singleton: the context from the first call is kept, and contexts passed in
     * later calls are ignored.
     */
    public static LocaleDataUtil getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new LocaleDataUtil(context);
        }
        return mInstance;
    }
    private LocaleDataUtil(Context context) {
        mContext = context;
        pLocale = PropertiesUtil.readProperties(mContext, R.raw.locale);
    }

    public PropertiesUtil getHttpProperties() {
        return pLocale;
    }

    public List<LocaleBean> getLocaleData(){
        List<LocaleBean> localeBeans=null;
        Set<Object> keys=pLocale.keySet();
        // With no properties the method returns null, not an empty list.
        if(keys !=null && keys.size() > 0){
            localeBeans=new ArrayList<LocaleBean>();
            CharacterParser characterParser = CharacterParser.getInstance();
            PinyinComparator pinyinComparator = new PinyinComparator();
            for (Object obj:keys){
                LocaleBean bean=new LocaleBean();
                bean.setLocaleCode(pLocale.getString(obj.toString()));
                bean.setLocaleName(StringUtil.getUtf(obj.toString()));
                String pinyin =characterParser.getSelling(bean.getLocaleName());
                bean.setPinyin(pinyin);
                // The pinyin must be non-empty, or substring throws.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    bean.setSortLetters(sortString.toUpperCase());
                } else {
                    bean.setSortLetters("#");
                }
                localeBeans.add(bean);
            }
            Collections.sort(localeBeans, pinyinComparator);// 根据a-z进行排序源数据
        }
        return localeBeans;
    }

    private class PinyinComparator implements Comparator<LocaleBean> {
        @Override
        public int compare(LocaleBean lhs, LocaleBean rhs) {
            // Entries in the same group sort by full pinyin. Otherwise "#" goes after every letter
            // group, so "B" against "#" returns -1. "@" would sort before all groups, and letter
            // groups sort from A to Z.
            if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
            if (lhs.getSortLetters().equals("@")
                    || rhs.getSortLetters().equals("#")) {
                return -1;
            } else if (lhs.getSortLetters().equals("#")
                    || rhs.getSortLetters().equals("@")) {
                return 1;
            } else {
                int result = lhs.getSortLetters().compareTo(rhs.getSortLetters());
                if(result == 0) {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                }
                return result;
            }
        }
    }
}
