/*
 * Shows a slider jigsaw check and reports a verification string once the user lines up the piece.
 * onStart loads a puzzle from getBlockVerCode: a background image, a piece image, a key and a
 * token. Dragging the SeekBar moves the piece, and releasing it sends the position to
 * checkBlockVerCode. A pass hands an encrypted token and point to the listener and dismisses the
 * dialog; a failure or error shows a message and loads a new puzzle. mPuzzle is the state that
 * loading and checking share.
 */
package com.galrolio.vercode.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrolio.core.entity.login.block.CheckResult;
import com.galrolio.core.entity.login.block.VerCodeResult;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.main.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 滑块拼图验证码：拼图取自 getBlockVerCode，滑动结束由 checkBlockVerCode 校验，通过后把
 * captchaVerification 交给 OnResultsListener 并关闭。坐标按 310px 宽的原图计算。
 */
public class BlockPuzzleDialog extends Dialog {
    /**
     * The slider's maximum, the width sent when asking for a puzzle, and the unit of the x that is
     * checked.
     */
    private static final int IMAGE_WIDTH = 310;

    private ImageView mBg, mBlock;
    private SeekBar mSlide;
    private TextView mTip;
    private VerCodeResult mPuzzle;
    private OnResultsListener mListener;

    public interface OnResultsListener {
        void onResultsClick(String captchaVerification);
    }

    public BlockPuzzleDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setOnResultsListener(OnResultsListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_block_puzzle);
        mBg = findViewById(R.id.iv_puzzle_bg);
        mBlock = findViewById(R.id.iv_puzzle_block);
        mTip = findViewById(R.id.tv_puzzle_tip);
        mSlide = findViewById(R.id.sb_puzzle);
        // Progress runs from 0 to 310 in original-image pixels, whatever width the image is drawn
        // at.
        mSlide.setMax(IMAGE_WIDTH);
        mSlide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scales image pixels to screen pixels. With the background shown 620px wide,
                // progress 100 moves the piece 200px.
                mBlock.setTranslationX(progress * mBg.getWidth() / (float) IMAGE_WIDTH);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release is checked, so one drag sends one request.
                check(seekBar.getProgress());
            }
        });
        findViewById(R.id.tv_puzzle_refresh).setOnClickListener(v -> loadPuzzle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadPuzzle();
    }

    private void loadPuzzle() {
        // Resetting the progress also moves the piece back to 0 through onProgressChanged. The
        // slider stays locked until the new images arrive.
        mSlide.setProgress(0);
        mSlide.setEnabled(false);
        LoginJrepository.getInstance().getBlockVerCode(5, "", IMAGE_WIDTH, 155, 47)
                .subscribe(new ApiJcallback<VerCodeResult>() {
                    @Override
                    public void onSuccess(VerCodeResult puzzle) {
                        // The puzzle is stored before decoding, so check uses this puzzle's key
                        // and token.
                        mPuzzle = puzzle;
                        byte[] bg = Base64.decode(puzzle.getOriginalImageBase64(), Base64.DEFAULT);
                        byte[] block = Base64.decode(puzzle.getJigsawImageBase64(), Base64.DEFAULT);
                        mBg.setImageBitmap(BitmapFactory.decodeByteArray(bg, 0, bg.length));
                        mBlock.setImageBitmap(BitmapFactory.decodeByteArray(block, 0, block.length));
                        mSlide.setEnabled(true);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mTip.setText(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** x: the slide on the original image, in its pixels. */
    void check(int x) {
        // No check is sent before the first puzzle arrives.
        if (mPuzzle == null) {
            return;
        }
        // Only x comes from the slider; y is always 5 in this JSON point.
        final String point = "{\"x\":" + x + ",\"y\":5}";
        final String key = mPuzzle.getSecretKey();
        final String token = mPuzzle.getToken();
        // The slider is locked until the reply comes. A failure reloads, which keeps it locked
        // until new images arrive.
        mSlide.setEnabled(false);
        LoginJrepository.getInstance().checkBlockVerCode("blockPuzzle", encrypt(point, key), token)
                .subscribe(new ApiJcallback<CheckResult>() {
                    @Override
                    public void onSuccess(CheckResult result) {
                        if (result != null && result.isResult()) {
                            mTip.setText(R.string.vercode_success);
                            if (mListener != null) {
                                // The listener gets the token, "---" and the point, encrypted with
                                // the same key, rather than the raw check result.
                                mListener.onResultsClick(encrypt(token + "---" + point, key));
                            }
                            dismiss();
                        } else {
                            // A wrong position shows the fail text, and a fresh puzzle replaces
                            // the old one.
                            mTip.setText(R.string.vercode_fail);
                            loadPuzzle();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mTip.setText(e.getMessage());
                        loadPuzzle();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** AES/ECB with the puzzle's secretKey; plain text when the server gives no key. */
    private static String encrypt(String text, String key) {
        // A null or empty key sends the text unencrypted.
        if (TextUtils.isEmpty(key)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long. Any
            // other length throws and falls into the catch.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure returns the plain text instead of throwing.
            return text;
        }
    }
}
