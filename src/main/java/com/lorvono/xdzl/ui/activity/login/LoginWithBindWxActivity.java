/*
 * Screen where the stored user (avatar and name come from the user JSON) enters a phone number,
 * verification code and company to bind and sign in. Typing in the company field is debounced
 * through a Handler and then sent to the user service, whose matches fill a dropdown list; picking
 * a match writes it back into the field. The code button calls loadImageCaptcha and starts a
 * 60-second countdown. The login button submits phone, code and company and opens MainActivity on
 * success. Service callbacks switch to the UI thread before touching views.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;
import com.lorvono.xdzl.utils.CountdownUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginWithBindWxActivity extends AbstractLoginActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.phone)
    EditText mobile;

    @BindView(R.id.verify)
    EditText verify;

    @BindView(R.id.company)
    EditText company;

    @BindView(R.id.companyBox)
    RelativeLayout companyBox;

    @BindView(R.id.companyList)
    ListView companyView;

    @Service
    UserService service;

    /**
     * Parsed in pageLoaded from the stored user string; only avatar_url and name are read from it
     * here.
     */
    JSONObject user;

    /**
     * Backing list of the dropdown adapter; each row is a single-entry map under the key company,
     * which the adapter shows in the row's company TextView.
     */
    List<Map<String, Object>> companyResults = new ArrayList<>();

    SimpleAdapter adapter;

    Handler handler;

    /**
     * Set just before a dropdown pick writes into the field, so the lookup that this write itself
     * triggers is skipped once instead of reopening the list.
     */
    boolean isAutoComplete = false;

    @Override
    public void initPage(Bundle bundle) {
        setContentView(R.layout.login_with_bind_wx);
    }

    @Override
    public void pageLoaded() {
        user = JSON.parseObject(Context.getUser());
        // A blank avatar_url leaves the avatar view with whatever image the layout gives it.
        if (StringUtils.isNotBlank(user.getString("avatar_url"))) {
            avatar.setImageURI(Uri.parse(user.getString("avatar_url")));
        }
        userName.setText(user.getString("name"));

        initCompanyInput();
    }

    private void initCompanyInput() {
        // The handler is created once; message code 0 means run a company lookup with whatever the
        // field holds when the message fires, not the text from when it was posted.
        if (this.handler == null) {
            this.handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        super.handleMessage(msg);
                        loadCompanyList(company.getText().toString());
                    }
                }
            };
        }
        company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cancelling the pending message before posting a new one makes only the last edit
                // in a burst count: typing a, b, c 100 ms apart leaves one lookup, for abc, about
                // 300 ms after c.
                handler.removeMessages(0);
                Message message = new Message();
                message.what = 0;

                // 得到消息后延迟300ms调用
                handler.sendMessageDelayed(message, 300);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @OnClick(R.id.get_vertify_btn)
    void getVerify(Button btn) {
        String phone = mobile.getText().toString();
        // A blank phone stops here with a message and no request.
        if (StringUtils.isBlank(phone)) {
            showMsg("手机号码不能为空");
            return;
        }
        // Disabled before the request so it cannot be tapped again while waiting; only the failure
        // path re-enables it, and on success it is handed to the 60000 ms countdown below.
        btn.setEnabled(false);
        service.loadImageCaptcha(this, phone, "REGISTER_VERIFY", new ResponseResult() {
            @Override
            public void onSuccess(Object object) {
                new CountdownUtil(btn).setCountDownMillis(60000).setCountDownColor(R.color.base, R.color.darkgray)
                        .setOnClickListener(v -> {
                        }).start();
            }

            @Override
            public void onFailure(String key, String msg) {
                runOnUiThread(() -> {
                    showMsg(msg);
                    btn.setEnabled(true);
                });
            }
        });
    }

    void loadCompanyList(String inValue) {
        // Consumes the flag set by an item pick: that one call returns early, and later edits
        // search normally again.
        if (isAutoComplete) {
            isAutoComplete = false;
            return;
        }
        // The adapter and item-click handling are set up on the first lookup and reused
        // afterwards.
        if (adapter == null) {
            adapter = new SimpleAdapter(LoginWithBindWxActivity.this, companyResults, R.layout.list_item,
                    new String[]{"company"}, new int[]{R.id.company});
            companyView.setAdapter(adapter);
            companyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes companyResults directly, which lines up with the rows
                    // because the adapter displays this same list.
                    String value = (String) companyResults.get(position).get("company");
                    isAutoComplete = true;
                    company.setText(value);
                    // INVISIBLE hides the box but keeps its space in the layout.
                    companyBox.setVisibility(View.INVISIBLE);
                }
            });
        }

        // Blank text skips the request and just empties and hides the list.
        if (StringUtils.isNotBlank(inValue)) {
            service.matchingAccount(inValue, new ResponseResult() {
                @Override
                public void onSuccess(Object object) {
                    // A null result changes nothing; a non-empty array must hold strings, each
                    // becoming one row.
                    if (object != null) {
                        JSONArray array = (JSONArray) object;
                        if (array.size() > 0) {
                            // Rows are built into a separate list first and swapped into
                            // companyResults on the UI thread together with notifyDataSetChanged,
                            // so the adapter's list only changes there.
                            List<Map<String, Object>> tmpList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                String value = (String) array.get(i);
                                Map<String, Object> item = new HashMap<>();
                                item.put("company", value);
                                tmpList.add(item);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    companyResults.clear();
                                    companyResults.addAll(tmpList);
                                    companyBox.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // No matches clears and hides the list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    companyResults.clear();
                                    companyBox.setVisibility(View.INVISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                // A failed lookup is ignored, leaving the previous matches on screen.
                @Override
                public void onFailure(String key, String msg) {

                }
            });


        } else {
            companyResults.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    companyBox.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    @OnClick(R.id.login)
    void toLogin(Button btn) {
        String phone = mobile.getText().toString();
        // Only the phone is checked; a blank code or company is still sent as entered.
        if (StringUtils.isBlank(phone)) {
            showMsg("手机号码不能为空");
            return;
        }
        String authCode = verify.getText().toString();
        // The button stays disabled with the in-progress text until either callback restores it on
        // the UI thread.
        btn.setEnabled(false);
        btn.setText("正在绑定...");
        if (StringUtils.isNotBlank(phone)) {
            service.loginWithBindWx(phone, authCode, company.getText().toString(), new ResponseResult() {
                @Override
                public void onSuccess(Object object) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn.setEnabled(true);
                            btn.setText("绑定");
                            // On success the web view is reloaded before MainActivity is opened.
                            reloadWebview();
                            toActivity(MainActivity.class);
                        }
                    });
                }

                @Override
                public void onFailure(String key, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A blank error message falls back to a fixed failure text.
                            ToastUtil.showToast(
                                    LoginWithBindWxActivity.this,
                                    StringUtils.isNotBlank(msg) ? msg : "登录失败");
                            btn.setEnabled(true);
                            btn.setText("绑定");
                        }
                    });
                }
            });
        }
    }

}
