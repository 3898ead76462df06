/*
 * Lets the user change their password. checkInfo validates the three fields locally, then
 * changePwd posts the user id and the MD5 hashes of the old and new passwords on the shared thread
 * pool. The pool task stores the parsed reply in basicBean and posts message 1000. The Handler on
 * the main thread then shows a success toast, the server's message or a generic failure, and
 * closes the progress dialog. validLogin runs each time the screen resumes.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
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
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends StsActivity {
    LinearLayout back_LinearLayout;
    BasicBean basicBean;
    private TextView title, commit;
    private EditText pwd, register_reedit_pwd, register_edit_oldpwd;
    private String callback, rePwdText, pwdText;
    ThreadPoolManager manager;

    private View.OnClickListener commitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkInfo();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ThreadPoolManager.getInstance();
        setContentView(R.layout.activity_changepwd);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only on creation, so the check repeats after returning from
        // another screen.
        validLogin();
    }

    /**
     * 绑定实体控件id
     */
    private void init() {
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
        title = (TextView) findViewById(R.id.title_TextView);
        commit = (TextView) findViewById(R.id.register_button_commit_id);
        pwd = (EditText) findViewById(R.id.register_edit_pwd);
        register_reedit_pwd = (EditText) findViewById(R.id.register_reedit_pwd);
        register_edit_oldpwd = (EditText) findViewById(R.id.register_edit_oldpwd);
        // setEvent is called only after every view has been found, because it uses title, commit
        // and back_LinearLayout.
        setEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }

    private void setEvent() {
        title.setText(getResources().getString(R.string.user_changepwd));
        commit.setOnClickListener(commitOnClickListener);
        back_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改密码
     */


    private void changePwd() {
        startProgressDialog();
        // The dialog is opened before the network check. Offline, it is closed again with a toast
        // and no request is queued.
        if (isNetworkConnected(getApplicationContext())) {
            if (manager != null)
                manager.addTask(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtil httpUtil = new HttpUtil();
                        Map<String, String> pram = new HashMap<String, String>();
                        pram.put("uid", SharePerfenceUtil.getUserInfos(ChangePwdActivity.this).getId());
                        // Both passwords are hashed with StringUtil.MD5String before sending.
                        // newpwd comes from the repeat field, which checkInfo has already required
                        // to equal the new-password field.
                        pram.put("oldpwd", StringUtil.MD5String(register_edit_oldpwd.getText().toString()));
                        pram.put("newpwd", StringUtil.MD5String(register_reedit_pwd.getText().toString()));
                        // Cleared for each request, so a null, empty or unparseable reply reaches
                        // the handler as null instead of a previous result.
                        basicBean = null;
                        String res = httpUtil.doPost(
                                getString(R.string.ip).concat(getString(R.string.url_changepwd)), pram);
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
                        // The handler reads only msg.what, so the obj set here does not change the
                        // outcome.
                        msg.obj = callback;
                        msg.what = 1000;
                        handler.sendMessage(msg);
                    }
                });

        } else {
            showToast(getString(R.string.net_work_not_use));
            stopProgressDialog();
        }
    }

    /**
     * 修改密码输入信息确认
     */
    public void checkInfo() {
        // Checks stop at the first failure, in this order: empty old password, empty new password,
        // empty repeat, new equal to old, format of the new password, then new equal to repeat.
        if (TextUtils.isEmpty(register_edit_oldpwd.getText().toString())) {
            showToast(getString(R.string.login_olduser_pass_hint));
        } else if (TextUtils.isEmpty(pwd.getText().toString())) {
            showToast(getString(R.string.userpwd_not_null));
        } else if (TextUtils.isEmpty(register_reedit_pwd.getText())) {
            showToast(getResources().getString(R.string.userpwd_not_null));
        } else if (pwd.getText().toString().equals(register_edit_oldpwd.getText().toString())) {
            showToast(getString(R.string.userpwd_yiyang));
        } else {
            pwdText = pwd.getText().toString();
            rePwdText = register_reedit_pwd.getText().toString();
            // The anchors make find() act as a whole-string match: 6 to 16 characters drawn from
            // letters, digits and @!#$%^&*._~. For example, "abc12" (5 characters) and "abc 123"
            // (contains a space) fail, while "abc123!" passes. Only the new password is tested,
            // and the repeat must then equal it.
            Pattern pn = Pattern.compile("^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\_\\~]{6,16}$");//密码格式：6到16位字母、数字或常用符号
            Matcher mcher = pn.matcher(pwdText);
            if (mcher.find()) {
                if (pwdText.equals(rePwdText)) {
                    changePwd();
                } else {
                    showToast(getResources().getString(R.string.register_pwd));
                }
            } else {
                showToast(getResources().getString(R.string.register_pwd_tip));
            }
        }
    }

    private void jump() {

        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // Success needs the exact result code "000". Otherwise the server's msg is
                    // shown when present, or else a generic failure text. The screen stays open
                    // after success.
                    if (basicBean != null && basicBean.getResult() != null && basicBean.getResult().equals("000")) {
                        showToast(getString(R.string.do_succeed));
                    } else if (basicBean != null && basicBean.getMsg() != null) {
                        showToast(basicBean.getMsg());
                    } else
                        showToast(getString(R.string.do_fial));
                }
                // Runs only for message 1000: it sits after that case's block and before its
                // break, so the dialog closes whatever the outcome.
                stopProgressDialog();
                break;
                default: {
                    break;
                }
            }
        }
    };
}
