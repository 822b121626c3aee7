/*
 * upload gets one token and passes it into uploadNext. uploadNext handles the list one index at a
 * time, and each completion handler calls it again with the next index. The first failed put, or a
 * failed token request, ends the chain with allSuccess false. Beans uploaded before a failure keep
 * their remote names, and the ones after it are left unset. An empty list is reported as true once
 * the token arrives.
 */
package com.galrolio.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.galrolio.core.entity.common.QiniuToken;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.common.CommonJRepository;
import com.galrolio.core.tools.CommonUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Uploads files to Qiniu one after another (form upload) with the token from
 * user/common/upload/token. Each key is a new random name with the file's extension. The upload
 * host comes from the manifest meta-data QINIU_UP_HOST (e.g. "https://upload.example"); without it
 * the SDK picks the zone of the token.
 */
public class UploadQnImpl {
    /**
     * Pixel bound that compress uses to pick a power-of-two decode sample size.
     */
    private static final int MAX_SIDE = 1280;
    private final Context mContext;
    private final UploadManager mUploadManager;

    public UploadQnImpl(Context context) {
        mContext = context;
        Configuration.Builder builder = new Configuration.Builder();
        String host = CommonUtil.getAppMetaData(context, "QINIU_UP_HOST");
        if (!TextUtils.isEmpty(host)) {
            Uri uri = Uri.parse(host);
            // Only the authority, meaning host plus an optional port, goes into FixedZone. The
            // scheme alone decides whether HTTPS is used.
            builder.zone(new FixedZone(new String[]{uri.getAuthority()}))
                    .useHttps("https".equalsIgnoreCase(uri.getScheme()));
        }
        // Built once per instance and reused for every put in the chain.
        mUploadManager = new UploadManager(builder.build());
    }

    public void upload(final List<UploadBean> list, final boolean needCompress, final UploadCallback callback) {
        CommonJRepository.getInstance().getQiniuToken().subscribe(new ApiJcallback<QiniuToken>() {
            @Override
            public void onSuccess(QiniuToken qiniuToken) {
                uploadNext(list, 0, qiniuToken.getToken(), needCompress, callback);
            }

            @Override
            public void onError(ApiException e) {
                // On a token failure no file is attempted, and the whole list is reported as
                // failed.
                callback.onFinish(list, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void uploadNext(final List<UploadBean> list, final int index, final String token,
                            final boolean needCompress, final UploadCallback callback) {
        // Base case after the last file, and also the first call for an empty list.
        if (index >= list.size()) {
            callback.onFinish(list, true);
            return;
        }
        final UploadBean bean = list.get(index);
        File file = bean.getOriginFile();
        // Only IMG beans are compressed, and compress may hand back the original file unchanged.
        if (needCompress && bean.getType() == UploadBean.IMG) {
            file = compress(file);
        }
        String name = file.getName();
        // The UUID without dashes is 32 hex characters. The extension comes from the last dot, so
        // "a.b.png" gives those characters plus ".png", and a name with no dot gives no extension.
        String key = UUID.randomUUID().toString().replace("-", "")
                + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
        mUploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Stores the key reported by the SDK on the bean before moving to the next
                    // index, so finished beans carry their names even if a later file fails.
                    bean.setRemoteFileName(key);
                    uploadNext(list, index + 1, token, needCompress, callback);
                } else {
                    callback.onFinish(list, false);
                }
            }
        }, null);
    }

    /**
     * A JPEG copy in the cache dir whose longer side is at most about MAX_SIDE; the file itself
     * when it can't be decoded or written.
     */
    private File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. An
        // undecodable file leaves them at -1, so the loop below does not run.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles while halving again would still reach MAX_SIDE. For 4000x3000: 4000/2=2000 gives
        // 2, then 4000/4=1000 is below 1280, so the size stays 2 and the image decodes at
        // 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // A timestamp name in the cache dir, so repeated uploads do not overwrite each other's
        // copies.
        File out = new File(mContext.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            // An empty output file falls back to the original.
            return out.length() > 0 ? out : file;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        } finally {
            // Runs on every path after decoding, so the pixel memory is freed whether the write
            // succeeded or not.
            bitmap.recycle();
        }
    }
}
