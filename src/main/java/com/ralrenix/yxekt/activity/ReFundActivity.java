/*
 * Refund request form for one order item: the user enters a reason and a phone number, and the
 * screen posts them together with the user id, goods id and order id. submitData validates the two
 * fields and the phone format, then fillData queues the request on the shared thread pool. The
 * worker parses the reply into basicBean and posts message 1000. The handler treats result "000"
 * as success and closes the screen; otherwise it shows the returned result code or a generic
 * failure toast. Both the send view and the Enter key on the reason field lead to submitData.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReFundActivity extends StsActivity {

    private LinearLayout backImage;
    private TextView send;
    private TextView title;
    private EditText contentEdt,editText_refundphone;
    String content;
    String memberId;
    private ThreadPoolManager manager;
    BasicBean basicBean;
    /**
     * Both ids default to the empty string, so the request map gets no null value when the intent
     * lacks them.
     */
    private String orderid = "";
    private String gid = "";
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            finish();
        }
    };
    private View.OnClickListener sendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitData();
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:
                    String results = (String) msg.obj;
                    // Success only when the parsed result is exactly "000"; the screen then
                    // closes.
                    if (basicBean!=null && basicBean.getResult()!=null && basicBean.getResult().equals("000")) {
                        showToast(getString(R.string.refund_success));
                        finish();
                    }else {
                        // Any other non-null result string is shown as the toast text itself; a
                        // null bean or null result gets the generic refund-failure message.
                        if (basicBean!=null && basicBean.getResult()!=null)
                            showToast(basicBean.getResult());
                        else
                            showToast(getString(R.string.refund_fail));
                    }
                    stopProgressDialog();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ThreadPoolManager.getInstance();
        setContentView(R.layout.activity_refund);
        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent in = getIntent();
        if (in.hasExtra("orderid")) {
            orderid = in.getStringExtra("orderid");
            // gid is read only when orderid is present, so without an order id the goods id stays
            // empty as well.
            if(in.hasExtra("gid"))
            gid = in.getStringExtra("gid");
        }
    }

    private void init() {
        title = (TextView) findViewById(R.id.page_title5);
        backImage = (LinearLayout) findViewById(R.id.back_img_id5);
        send = (TextView) findViewById(R.id.commit_message);
        contentEdt = (EditText) findViewById(R.id.editText_write_comment);
        editText_refundphone = (EditText) findViewById(R.id.editText_refundphone);
        setEvent();
    }

    private void setEvent() {
        title.setText(getResources().getString(R.string.refund_title));
        // memberId and content are captured once here, before the user has typed; the request
        // reads the fields again when it is built.
        memberId = SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();
        content = contentEdt.getText().toString();

        send.setOnClickListener(sendOnClickListener);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(backOnClickListener);
        revampSoftKeyboardButton();

    }

    private void revampSoftKeyboardButton() {
        contentEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only, so one Enter press submits once; returning false
                // leaves the key event to the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    colseKey();
                    submitData();
                }
                return false;
            }
        });
    }

    private void submitData() {
        // Checks run in this order: reason, then phone presence, then phone format, then network,
        // each failing with its own toast.
        if ("".equals(contentEdt.getText().toString())) {
            showToast(getString(R.string.refund_liyou));
        } else if("".equals(editText_refundphone.getText().toString())){
            showToast(getString(R.string.refund_phonetips));
        }else {
            String tel = editText_refundphone.getText().toString();
            // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
            // digits. For example, 13812345678 passes, 12812345678 fails at the second digit, and
            // a 12-digit number fails at the $ anchor.
            Pattern p = Pattern.compile("^[1][34758]\\d{9}$");
            Matcher matcher = p.matcher(tel);
            if (matcher.find()) {
                if (isNetworkConnected(getApplicationContext())) {
                    fillData();
                } else {
                    showToast(getString(R.string.net_work_not_use));
                }
            } else {
                showToast(getString(R.string.tel_wrong));
            }
        }
    }

    private void colseKey() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdt.getWindowToken(), 0);

    }

    private void fillData() {
        if (isNetworkConnected(getApplicationContext())) {
            // Without a thread pool manager the request is not queued and no message follows.
            if (manager != null) {
                manager.addTask(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtil httpUtil = new HttpUtil();
                        Map<String, String> pram = new HashMap<String, String>();
                        // The field text is read inside the worker, at the moment the task runs
                        // rather than when Send was pressed.
                        pram.put("tel", editText_refundphone.getText()
                                .toString());
                        pram.put("content", contentEdt.getText().toString());
                        pram.put("uid", SharePerfenceUtil.getUserInfos(
                                getApplicationContext()).getId());
                        pram.put("goodsid", gid);
                        pram.put("orderid", orderid);
                        String res;
                        res = httpUtil
                        .doPost(getString(R.string.ip)
                        + getString(R.string.url_refund),
                        pram);
                        // A null or empty reply, or any parse exception, leaves basicBean null
                        // for the handler.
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
                        // Message 1000 is sent even on failure, so the handler can report the
                        // outcome and stop the dialog; msg.obj is left unset.
                        Message msg = Message.obtain();
                        msg.what = 1000;
                        handler.sendMessage(msg);
                    }
                });
            }
        } else {
            showToast(getString(R.string.net_work_not_use));
            stopProgressDialog();
        }
    }
}
