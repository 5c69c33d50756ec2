/*
 * Converts text to lowercase pinyin without tones through pinyin4j, using one shared instance
 * whose output format is fixed in the private constructor. getSelling walks the input one char at
 * a time and appends either the first reading pinyin4j gives for it or the character itself.
 */
package net.galtenex.yanbaba.opto.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类（由 pinyin4j 查表），用于按拼音排序和搜索
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        // Lowercase, no tone marks or numbers, and ü written as v, so 绿 becomes lv.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把一句话转成拼音，例如 "张三" 得到 "zhangsan"；汉字取第一个读音，其它字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyin = null;
            try {
                // pinyin4j returns null for characters that are not Chinese and several readings
                // for some characters; the first is taken in pinyin4j's table order.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                buffer.append(pinyin[0]);
            } else {
                // Letters, digits and punctuation land here unchanged, for example A张 gives
                // Azhang.
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
