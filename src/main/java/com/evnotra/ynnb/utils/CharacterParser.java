package com.evnotra.ynnb.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音: getSelling gives the pinyin of a text (Chinese characters as lower-case pinyin
 * without tones, other characters unchanged, no separators), e.g. "张三a" → "zhangsana".
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    private Transliterator transliterator;

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            // The transliterator is made on the first call, not at class load. android.icu needs
            // API 24.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        // The loop steps by code point, so a character outside the BMP is never split into halves.
        for (int i = 0; i < chs.length(); ) {
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                // Latin-ASCII strips the tone marks and the spaces are removed, e.g. "张" →
                // "zhang".
                sb.append(transliterator.transliterate(ch).replace(" ", "").toLowerCase());
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
