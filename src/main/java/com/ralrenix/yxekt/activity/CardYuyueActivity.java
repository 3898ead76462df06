/*
 * Runs a form screen. On creation it fetches a list of selectable options from the server on the
 * shared thread pool. The user picks one of these options through an action sheet, and after local
 * checks the entered contact details are posted to the server. Background tasks only write fields
 * (CardYuyueBeans, basicBean) and then post a message; the Handler, built on the main thread,
 * reads those fields and updates the UI. Message 0x15 closes the progress dialog after the list
 * loads, and message 1000 reports the submit result and closes the screen on the code "000".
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.CardYuyueBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.IdcardUtils;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PhoneUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class CardYuyueActivity extends StsActivity {


    private LinearLayout back_LinearLayout;
    private EditText cardyuyue_phoneEditText,
            cardyuyue_idcard_EditText,
            cardyuyue_realnameEditText;
    private TextView title;
    TextView cardyuyue_TextView, cardyuyue_submitTextView;
    /**
     * Options parsed from the server reply. It is written on a pool thread in getReChargeData and
     * read on the main thread, and it stays null until a non-empty, parseable reply arrives.
     */
    ArrayList<CardYuyueBean> CardYuyueBeans;
    /**
     * Display names built from CardYuyueBeans on the first tap of the chooser row and reused
     * afterwards. Index i matches CardYuyueBeans.get(i), and an entry stays null when that bean
     * has no name.
     */
    String[] typearr;
    RelativeLayout cardyuyue_RelativeLayout;
    /**
     * Result of the latest submit. payVer clears it before each request, so a failed request
     * reaches the handler as null rather than as the previous reply.
     */
    BasicBean basicBean;
    /**
     * Id of the option picked in the action sheet; it keeps its earlier value if reading the id
     * throws.
     */
    String chooseId;
    /**
     * Shared pool used for the network calls. onDestroy sets it to null, after which
     * getReChargeData queues nothing.
     */
    ThreadPoolManager manager;


    private View.OnClickListener submitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Offline, the form is not validated at all and only a toast is shown.
            if (isNetworkConnected(getApplicationContext())) {
                checkInfo();
            } else {
                showToast(getString(R.string.net_work_not_use));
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ThreadPoolManager.getInstance();
        setContentView(R.layout.activity_cardyuyue);

        init();
        // The option list is requested only if a network is present at creation. Offline, the
        // chooser row does nothing on tap, because CardYuyueBeans stays null and this screen does
        // not retry the load.
        if (isNetworkConnected(CardYuyueActivity.this)) {
            startProgressDialog();
            getReChargeData();
        } else {
            showToast(getString(R.string.net_work_not_use));

        }
        setEvent();
    }

    /**
     * 获取充值卡列表
     */
    private void getReChargeData() {
        if (manager != null)
            manager.addTask(new Runnable() {
                @Override
                public void run() {
                    HttpUtil httpUtil = new HttpUtil();
                    Map<String, String> pram = new HashMap<String, String>();
                    // Posts an empty parameter map to the URL made by joining the ip string
                    // resource to the endpoint resource.
                    String res = httpUtil.doPost(getString(R.string.ip)
                            .concat(getString(R.string.url_getRechargeInfo)), pram);
                    if (res != null) {
                        try {
                            // A null reply, an empty reply or a JSONException leaves
                            // CardYuyueBeans as it was, so the chooser has nothing to show.
                            if (false == "".equals(res)) {
                                CardYuyueBeans = JsonUtils.analyCardYuyueInfo(res);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent on every path, including failure, so the progress dialog opened in
                    // onCreate is closed in all cases.
                    handler.sendEmptyMessage(0x15);
                }
            });
    }

    /**
     * 绑定实体控件id
     */
    private void init() {
        cardyuyue_submitTextView = (TextView) findViewById(R.id.cardyuyue_submitTextView);
        cardyuyue_TextView = (TextView) findViewById(R.id.cardyuyue_TextView);
        title = (TextView) findViewById(R.id.title_TextView);
        cardyuyue_phoneEditText = (EditText) findViewById(R.id.cardyuyue_phoneEditText);
        cardyuyue_idcard_EditText = (EditText) findViewById(R.id.cardyuyue_idcard_EditText);
        cardyuyue_realnameEditText = (EditText) findViewById(R.id.cardyuyue_realnameEditText);
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
        cardyuyue_RelativeLayout = (RelativeLayout) findViewById(R.id.cardyuyue_RelativeLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pool reference stops getReChargeData from queuing work once the activity is
        // destroyed.
        manager = null;
    }

    private void setEvent() {
        title.setText(getResources().getString(R.string.str_card_gettitle));
        back_LinearLayout.setOnClickListener(backOnClickListener);
        // Further down, this listener is replaced by one that only forwards to
        // submitOnClickListener, so a tap ends in the same check either way.
        cardyuyue_submitTextView.setOnClickListener(submitOnClickListener);
        cardyuyue_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CardYuyueBeans != null) {
                    if (CardYuyueBeans.size() > 0) {
                        // typearr is filled only once and later taps reuse the cached names. With
                        // three options it becomes {name0, name1, name2}, in list order.
                        if (typearr == null) {
                            typearr = new String[CardYuyueBeans.size()];
                            for (int i = 0; i < CardYuyueBeans.size(); i++) {
                                if (CardYuyueBeans.get(i).getName() != null)
                                    typearr[i] = CardYuyueBeans.get(i).getName();
                            }
                        }
                        // Reached only for a non-null, non-empty list, so the sheet never opens
                        // without rows.
                        chooseRechargeCard();
                    }
                }
            }
        });
        cardyuyue_submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOnClickListener.onClick(v);
            }
        });
    }

    /**
     * 选择办卡类型
     */

    private void chooseRechargeCard() {

        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle(getString(R.string.str_chooseecards)).setCancelable(false).setCanceledOnTouchOutside(false);
        if (typearr != null)
            for (int i = 0; i < typearr.length; i++) {
                dialog.addSheetItem(typearr[i], ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The code subtracts one, treating which as 1-based: picking the
                                // first row (which = 1) shows typearr[0] and takes the id of
                                // CardYuyueBeans.get(0).
                                cardyuyue_TextView.setText(typearr[which - 1]);
                                try {
                                    // A failure here is only printed, and chooseId keeps its
                                    // earlier value.
                                    chooseId = CardYuyueBeans.get(which - 1).getId();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        dialog.show();
    }

    private void checkInfo() {
        // Checks run in a fixed order and stop at the first failure: empty phone, empty name,
        // empty ID number, then the phone format via PhoneUtil, then the ID number via
        // IdcardUtils. Only one toast is shown per tap.
        if (TextUtils.isEmpty(cardyuyue_phoneEditText.getText())) {
            showToast(getString(R.string.str_yuyue_phone));
        } else if (TextUtils.isEmpty(cardyuyue_realnameEditText.getText())) {
            showToast(getString(R.string.str_yuyue_name));
        } else if (TextUtils.isEmpty(cardyuyue_idcard_EditText.getText())) {
            showToast(getString(R.string.str_yuyue_idcard));
        } else if (!PhoneUtil.checkPhoneEnable(cardyuyue_phoneEditText.getText().toString())) {
            showToast(getString(R.string.str_yuyue_phonewrong));
        } else if (IdcardUtils.validateCard(cardyuyue_idcard_EditText.getText().toString()) == false) {
            showToast(getString(R.string.str_yuyue_idcardwrong));
        } else {
            // With all fields valid but no network, the tap does nothing and shows no message.
            if (isNetworkConnected(CardYuyueActivity.this))
                payVer();
        }
    }

    private void payVer() {
        // Opened on the main thread before the task is queued; message 1000 closes it when the
        // request finishes.
        startProgressDialog();
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> pram = new HashMap<String, String>();
                pram.put("uid", "");
                // cardtype is whatever text the chooser row currently shows, which is the picked
                // name once a selection has been made.
                pram.put("cardtype", cardyuyue_TextView.getText().toString());
                pram.put("name", cardyuyue_realnameEditText.getText().toString());
                pram.put("phone", cardyuyue_phoneEditText.getText().toString());
                pram.put("idno", cardyuyue_idcard_EditText.getText().toString());

                String res = httpUtil.doPost(getString(R.string.ip)
                        .concat(getString(R.string.url_submitYuYueData)), pram);
                // Cleared before the request, so a null reply, an empty reply or a parse exception
                // all reach the handler as null.
                basicBean = null;
                if (res != null) {
                    try {
                        if (false == "".equals(res)) {
                            basicBean = JsonUtils.analyBasicResult(res);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 1000;
                // Always sent, so the handler reports an outcome and closes the dialog even when
                // the request failed.
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs there and
     * may touch views. It is the only place where the background results are shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0x15:
                    stopProgressDialog();
                    break;
                case 1000: {
                    // A null bean means there was no usable reply. Only the exact result code
                    // "000" counts as success: it shows a toast and closes the screen through
                    // jumpPage. Any other code shows the failure toast.
                    if (basicBean == null) {
                        showToast(getString(R.string.str_basic_fail));
                    } else if (basicBean.getResult() != null && "000".equals(basicBean.getResult())) {
                        showToast(getString(R.string.str_do_success));
                        jumpPage();
                    } else {
                        showToast(getString(R.string.str_do_fail));
                    }

                    stopProgressDialog();
                    break;
                }
            }
        }
    };

    private void jumpPage() {

        finish();
    }

    protected void initECardsClickView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when an activity it launched returns with request code 111 and result
        // code 100; any other result is ignored.
        if (requestCode == 111 && resultCode == 100) {
            finish();
        }
    }
}
