/*
 * Lets a verified user top up a card: it loads the user's recharge info and card list, takes a
 * whole-number amount and a pay password, then posts the recharge. Both network calls run on the
 * shared ThreadPoolManager and store their parsed result in a field. Each then sends a message
 * code to the handler, which reads that field on the main thread. So cardRechargeBean and
 * basicBean are written on a worker thread and read only after the matching message arrives. The
 * card list must have loaded before the card picker does anything, and a password must be entered
 * before payVer runs.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.CardRechargeBean;
import com.ralrenix.yxekt.pswkeyboard.widget.PopEnterPassword;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.MD5Util;
import com.ralrenix.yxekt.utils.MoneyUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class CardRechargeActivity extends StsActivity {

    /**
     * Result of the last recharge request; cleared before each request so a failed call is not
     * mistaken for the previous answer.
     */
    BasicBean basicBean;

    private EditText recharge_moneyEditText;// 金额
    TextView moneybig_TextView, cardno_TextView, cardinfo_TextView,// 卡号，卡信息
            auth_paysubmitTextView;// 立即缴费
    RelativeLayout cardinfo_RelativeLayout;// 选择卡
    private TextView title, card_bindsubmitTextView; // 标题栏
    private LinearLayout back_LinearLayout;// 返回上一级
    ThreadPoolManager manager;
    /**
     * selectinfo is the label first shown for the card; chooseId is the card id sent as "cardid",
     * taken from the intent and replaced when a card is picked.
     */
    String selectinfo,chooseId;
    CardRechargeBean cardRechargeBean;
    String name, type, passWord;
    /**
     * Picker labels, built once on the first tap after the card list loads and reused afterwards.
     */
    String[] typearr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ThreadPoolManager.getInstance();
        setContentView(R.layout.activity_recharge);

        // Users without auth are sent to CardAuthActivity and this screen closes, so init and
        // setEvent never run for them.
        if (!SharePerfenceUtil.getUserInfos(getApplicationContext()).isHasAuth()) {// 未认证
            startActivity(new Intent(CardRechargeActivity.this, CardAuthActivity.class));
            finish();
        } else {
            Intent in = getIntent();
            if (in.hasExtra("selectinfo")) {
                selectinfo = in.getStringExtra("selectinfo");
            }
            if (in.hasExtra("cardId")) {
                chooseId = in.getStringExtra("cardId");
            }
            init();
            // With no network nothing is loaded, so the card picker stays inert because
            // cardRechargeBean remains null.
            if (isNetworkConnected(this)) {
                startProgressDialog();
                getReChargeData();
            }
            setEvent();
        }

    }

    /**
     * 获取充值列表数据
     */
    private void getReChargeData() {
        if (manager != null) {
            manager.addTask(new Runnable() {

                // Message 0x15 is sent in every case; on a null or empty response, or a JSON
                // error, cardRechargeBean stays null and the handler shows the generic failure
                // toast.
                public void run() {
                    HttpUtil httpUtil= new HttpUtil();
                    Map<String, String> pram = new HashMap<String, String>();
                    pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
                    String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_getRechargeInfo)), pram);
                    if (res != null) {
                        try {
                            if (!"".equals(res)) {
                                cardRechargeBean = JsonUtils.analyCardRechargeInfo(res);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = 0x15;
                    handler.sendMessage(msg);

                }
            });
        }
    }

    /**
     * 初始化所有资源
     */
    private void init() {
        moneybig_TextView = (TextView) findViewById(R.id.moneybig_TextView);// 大写金额
        cardno_TextView = (TextView) findViewById(R.id.cardno_TextView);// 卡号
        auth_paysubmitTextView = (TextView) findViewById(R.id.auth_paysubmitTextView);// 立即支付
        cardinfo_TextView = (TextView) findViewById(R.id.cardinfo_TextView);
        title = (TextView) findViewById(R.id.title_TextView);
        recharge_moneyEditText = (EditText) findViewById(R.id.recharge_moneyEditText);// 金额
        // Same view id as auth_paysubmitTextView, so both fields refer to one button.
        card_bindsubmitTextView = (TextView) findViewById(R.id.auth_paysubmitTextView);// 立即支付
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);// 返回上一级界面
        cardinfo_RelativeLayout = (RelativeLayout) findViewById(R.id.cardinfo_RelativeLayout);// 选择卡
        // Stays hidden until the amount watcher has a valid amount to spell out.
        moneybig_TextView.setVisibility(View.GONE);
        if (selectinfo != null) {
            cardinfo_TextView.setText(selectinfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }


    /**
     * 设置按钮事件
     */
    private void setEvent() {
        title.setText(getString(R.string.str_card_paytitle));
        back_LinearLayout.setOnClickListener(backOnClickListener);
        recharge_moneyEditText.addTextChangedListener(editCardNoTextWatcherListener);
        // This listener is replaced below, because auth_paysubmitTextView is the same view and a
        // view keeps only the last click listener set.
        card_bindsubmitTextView.setOnClickListener(submitOnClickListener);
        cardinfo_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardRechargeBean != null && cardRechargeBean.getCardsBean() != null && cardRechargeBean.getCardsBean().size() > 0) {
                    if (typearr == null) {
                        typearr = new String[cardRechargeBean.getCardsBean().size()];
                        for (int i = 0; i < cardRechargeBean.getCardsBean().size(); i++) {
                            // Each label reads card number then name, e.g. "123(Li)".
                            typearr[i] = cardRechargeBean.getCardsBean().get(i).getCard_no() + "(" + cardRechargeBean.getCardsBean().get(i).getRealname() + ")";
                        }
                    }
                    chooseRechargeCard();
                }
            }
        });

        auth_paysubmitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard first so the password popup is not covered by it.
                colseKey();
                checkInfo();
            }
        });
    }

    /**
     * 选择充值卡
     */
    private void chooseRechargeCard() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle(getString(R.string.str_chooseecards)).setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (typearr != null) {
            for (int i = 0; i < typearr.length; i++) {
                dialog.addSheetItem(typearr[i], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        // which counts items from 1, so tapping the first item gives which = 1,
                        // typearr[0] and card index 0.
                        cardinfo_TextView.setText(typearr[which - 1]);
                        try {
                            chooseId = cardRechargeBean.getCardsBean().get(which - 1).getId();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        dialog.show();
    }

    /**
     * 隐藏软键盘
     */
    private void colseKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(recharge_moneyEditText.getWindowToken(), 0);
    }

    private TextWatcher editCardNoTextWatcherListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each setText below fires this watcher again, so the cleanup repeats until the text
            // is stable, e.g. "007" becomes "07" then "7" before the amount is spelled out.
            if (!TextUtils.isEmpty(s.toString())) {
                if (s.toString().startsWith("0")) {
                    recharge_moneyEditText.setText(s.subSequence(1, s.length()));
                    recharge_moneyEditText.setSelection(recharge_moneyEditText.getText().length());
                } else if (s.toString().contains(".")) {
                    // Removing the dot keeps amounts whole: "12.5" becomes "125", not 12.
                    recharge_moneyEditText.setText(s.toString().replace(".", ""));
                    recharge_moneyEditText.setSelection(recharge_moneyEditText.getText().length());
                } else {
                    // Only text with no leading zero and no dot gets here, and it is spelled out
                    // by MoneyUtil with the yuan suffix added.
                    moneybig_TextView.setText(MoneyUtil.returnResult(s.toString()) + getString(R.string.str_yuan));
                    moneybig_TextView.setVisibility(View.VISIBLE);
                }

            } else {
                moneybig_TextView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener submitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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


    /**
     * 校验数据
     */
    private void checkInfo() {
        // An empty amount only shows a hint; the password popup opens only when an amount is
        // present.
        if (TextUtils.isEmpty(recharge_moneyEditText.getText())) {
            showToast(getString(R.string.str_inputmoneyhint));
        } else {

            PopEnterPassword popEnterPassword = new PopEnterPassword(this, new PopEnterPassword.onComplete() {

                @Override
                public void onSuccess(String password) {
                    // The password is kept in a field because payVer reads it later on the worker
                    // thread.
                    passWord = password;
                    payVer();
                }
            });
            popEnterPassword.setPayInfo(getString(R.string.str_paytitletips), recharge_moneyEditText.getText().toString(),
                    cardinfo_TextView.getText().toString(), SharePerfenceUtil.getUserInfos(getApplicationContext()).getIcon());
            popEnterPassword.showAtLocation(findViewById(R.id.auth_contentScrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 提交数据去充值
     */
    private void payVer() {
        startProgressDialog();
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> pram = new HashMap<String, String>();
                pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
                pram.put("cardid", chooseId);
                pram.put("money", recharge_moneyEditText.getText().toString());
                // The password is wrapped in a fixed prefix and suffix before MD5, so the server
                // receives the hash of the wrapped string, not of the bare password.
                pram.put("paypassword", MD5Util.getMD5String("ralrenix" + passWord + "pwd"));
                // Cleared before the request so the handler sees null, not the previous result,
                // when this request gets no response.
                basicBean = null;
                String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_cardsRecharge)),
                        pram);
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
                    // Result "000" counts as success and closes the screen; any other result code
                    // is a failure; no parsed result gives the generic failure.
                    if (basicBean != null && !"".equals(basicBean)) {
                        if (basicBean.getResult() != null && "000".equals(basicBean.getResult())) {
                            showToast(getString(R.string.str_do_success));
                            jumpPage();
                        } else {
                            showToast(getString(R.string.str_do_fail));
                        }
                    } else {
                        showToast(getString(R.string.str_basic_fail));
                    }
                    stopProgressDialog();
                    break;
                case 0x15:
                    stopProgressDialog();
                    // On success the pay-way text is shown; on failure the server message is shown
                    // if present, and a missing result gives the generic toast.
                    if (cardRechargeBean != null && cardRechargeBean.getResult() != null
                            && cardRechargeBean.getResult().equals("000")) {
                        if (cardRechargeBean.getPayway() != null) {
                            cardno_TextView.setText(cardRechargeBean.getPayway());
                        }
                    } else {
                        // A failed result with no message shows nothing.
                        if (cardRechargeBean != null && cardRechargeBean.getMsg() != null) {
                            showToast(cardRechargeBean.getMsg());
                        } else if (cardRechargeBean == null) {
                            showToast(getString(R.string.str_basic_fail));
                        }
                    }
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

    protected void initECardsClickView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 100) {
            finish();
        }
    }

}
