/*
 * Masks configured words in a text, reading the current config on every call, so a changed word
 * list applies without rebuilding the lazily created singleton. Each word replaces all its
 * occurrences with as many '*' as it has characters. The words are applied one after another to
 * the already masked text, so with words ["ab","bc"] the text "abc" becomes "**c" and "bc" no
 * longer matches.
 */
package com.galrolio.common.utils;

import android.text.TextUtils;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.entity.ConfigBean;

import java.util.Arrays;
import java.util.List;

/**
 * Masks the sensitive words of the config (ConfigBean.sensitive_words) with one '*' per
 * character. Without a config or words the text is returned unchanged.
 */
public class WordFilterUtil {
    private static WordFilterUtil sInstance;

    public static WordFilterUtil getInstance() {
        if (sInstance == null) {
            synchronized (WordFilterUtil.class) {
                if (sInstance == null) {
                    sInstance = new WordFilterUtil();
                }
            }
        }
        return sInstance;
    }

    public String filter(String text) {
        ConfigBean config = CommonAppConfig.getInstance().getConfig();
        // Null or empty text is returned as given, and so is any text while no config or word list
        // is loaded.
        if (TextUtils.isEmpty(text) || config == null || config.getSensitive_words() == null) {
            return text;
        }
        List<String> words = config.getSensitive_words();
        for (String word : words) {
            // Null and empty entries in the list are skipped.
            if (!TextUtils.isEmpty(word)) {
                char[] stars = new char[word.length()];
                Arrays.fill(stars, '*');
                text = text.replace(word, new String(stars));
            }
        }
        return text;
    }
}
