/*
 * Shows a report form for the user whose id arrives in the launching intent, then sends the chosen
 * reason and the typed text to the live repository. start() puts the id into the "touid" extra,
 * and initViewAndData reads it back. The spinner keeps reportType up to date. The submit button
 * checks the text before submitReort sends the request, and a loading dialog stays up until the
 * call finishes.
 */
package com.galrolio.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.live.R;

import okhttp3.ResponseBody;

public class SuggestActivity extends BaseActivity{

    Spinner reasonSpinner;
    EditText contentInput;

    String toUid;
    String content;
    /**
     * Stays 1 until the spinner reports a selection, which is the same value its first item maps
     * to.
     */
    int reportType=1;

    /**
     * The extra key here must match the one initViewAndData reads, or toUid arrives as null.
     */
    public static void start(Context context,String toUid){
        Intent intent=new Intent(context,SuggestActivity.class);
        intent.putExtra("touid",toUid);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_suggest;
    }

    @Override
    public void initViewAndData() {
        setTitle("举报");
        setStatusbar(R.color.background,false);

        toUid=getIntent().getStringExtra("touid");

        reasonSpinner= findViewById(R.id.spiner_item);
        contentInput= findViewById(R.id.et_content);
        Button submitBtn= findViewById(R.id.btn_submit);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so a message of only spaces counts as empty and is
                // rejected.
                content=contentInput.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.show("请输入举报内容");
                    return;
                }
                submitReort();
            }
        });

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions start at 0 and report types start at 1, so the third item
                // (position 2) sends type 3.
                reportType=i+1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    public void submitReort() {
        // The dialog is shown before the request and dismissed in onFinish, so it closes on
        // success and on error.
        Dialog loadingDialog= DialogUitl.loadingDialog(this);
        loadingDialog.show();
        // bindToLifecycle ties the request to this activity's lifecycle before the callback
        // subscribes.
        LiveJrepository.getInstance().addReport(toUid,reportType,content).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }
            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                ToastUtil.show("提交成功");
                // The screen closes only on success, so after an error the user can edit the text
                // and submit again.
                SuggestActivity.this.finish();
            }
        });
    }


}
