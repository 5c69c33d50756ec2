/*
 * Orders contacts by sortLetters, putting @ first and # last and otherwise comparing the strings.
 */
package net.galtenex.yanbaba.opto.util;

import net.galtenex.yanbaba.opto.bean.VipBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序通讯录，"@" 排在最前，"#" 排在最后
 */
public class PinyinComparator implements Comparator<VipBean> {

    @Override
    public int compare(VipBean o1, VipBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
