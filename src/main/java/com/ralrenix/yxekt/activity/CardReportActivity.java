/*
 * Lets the user report a card as lost: the card id comes from the launching intent, and the user
 * types a card number and a pay password. checkInfo checks that both fields are filled, then
 * loginVer posts them on the shared ThreadPoolManager. The worker stores the parsed reply in
 * basicBean and sends message 0x3e8. The handler reads basicBean on the main thread, shows a toast
 * and closes the screen when the result is "000".
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.MD5Util;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CardReportActivity extends StsActivity {

    BasicBean basicBean;
    private TextView title, guashi_button_TextView;

    private EditText card_no_EditText, user_pass_EditText, card_idno_EditText;
    private LinearLayout back_LinearLayout;
    ThreadPoolManager manager;
    /**
     * cardId comes only from the intent extra; without it the request sends a null "cardid".
     */
    String name, type, cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ThreadPoolManager.getInstance();
        setContentView(R.layout.activity_cardguashi);

        Intent in = getIntent();
        if (in.hasExtra("cardId")) {
            cardId = in.getStringExtra("cardId");
        }

        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title_TextView);
        card_no_EditText = (EditText) findViewById(R.id.guashi_cardno_EditText);
        user_pass_EditText = (EditText) findViewById(R.id.user_pass_EditText);
        guashi_button_TextView = (TextView) findViewById(R.id.guashi_button_TextView);// 挂失
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);// 返回上一级界面
        // Listeners are wired here, after the views are found, so setEvent never sees unbound
        // fields.
        setEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }

    private void setEvent() {
        title.setText(getResources().getString(R.string.str_card_guashititle));
        back_LinearLayout.setOnClickListener(backOnClickListener);
        guashi_button_TextView.setOnClickListener(submitOnClickListener);
    }

    private View.OnClickListener submitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkConnected(getApplicationContext())) {
                checkInfo();
            } else {
                showToast(getString(R.string.net_work_not_use));
                // Closes a progress dialog if one is showing; none was opened on this path.
                stopProgressDialog();
            }
        }
    };

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    private void checkInfo() {
        // The card number is checked before the password, so only one hint is shown per tap.
        if (TextUtils.isEmpty(card_no_EditText.getText())) {
            showToast(getString(R.string.str_card_guashino_hint));
        } else if (TextUtils.isEmpty(user_pass_EditText.getText())) {
            showToast(getString(R.string.str_card_guashipwd_hint));
        } else {
            loginVer();
        }
    }


    private void loginVer() {
        startProgressDialog();
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil =new HttpUtil();
                Map<String, String> pram = new HashMap<String, String>();
                pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
                pram.put("cardid", cardId);
                pram.put("bankno", card_no_EditText.getText().toString());
                // The password is hashed with plain MD5 of the typed text.
                pram.put("paypassword", MD5Util.getMD5String(user_pass_EditText.getText().toString()));
                String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_reportcard)), pram);
                // Reset after the POST returns but before parsing, so an empty or failed response
                // leaves it null for the handler.
                basicBean = null;
                if (res != null) {
                    try {
                        if (!"".equals(res)) {
                            basicBean = JsonUtils.analyBasicResult(res);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 0x3e8;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x3e8:
                    if (basicBean != null && !"".equals(basicBean)) {
                        // Result "000" shows the success toast and closes the screen; any other
                        // code only shows the failure toast.
                        if (basicBean.getResult() != null && "000".equals(basicBean.getResult())) {
                            showToast(getString(R.string.str_card_guashisuccess));
                            jumpPage();
                        } else {
                            showToast(getString(R.string.str_card_guashifail));
                        }
                    } else {
                        showToast(getString(R.string.str_basic_fail));
                    }
                    // The dialog is stopped in every branch, so the screen stays usable after a
                    // failure.
                    stopProgressDialog();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 跳转界面
     */
    private void jumpPage() {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 100) {
            finish();
        }
    }
}
