/*
 * Opens a URL in whatever app handles ACTION_VIEW; startActivity throws ActivityNotFoundException
 * when no app does.
 */
package com.galrolio.core.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * 用外部浏览器打开链接
     */
    public static void startOutWebActivity(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
