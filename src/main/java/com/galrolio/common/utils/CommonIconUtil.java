package com.galrolio.common.utils;

import com.galrolio.common.R;

public class CommonIconUtil {

    /**
     * sex: 1 男, 0 女; any other value (-1 未设置) gives 0, no icon.
     */
    public static int getSexIcon(int sex) {
        if (sex == 1) {
            return R.drawable.icon_sex_male;
        }
        if (sex == 0) {
            return R.drawable.icon_sex_female;
        }
        return 0;
    }
}
