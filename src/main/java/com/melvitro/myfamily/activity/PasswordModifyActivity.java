/*
 * Changes the signed-in user's password. initViews fetches the current User from the server; the
 * submit button then checks the three fields against the session password and against each other.
 * If they pass, it sets the new password on that User and sends the whole user in an update
 * request. The session password is replaced only after the server accepts, and a submit made
 * before the user has loaded shows a timeout toast and fetches again.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.User;
import com.melvitro.myfamily.view.PwdEditItem;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.UserInfoRequest;
import app.request.UserUpdateRequest;

import app.util.AppHelper;
import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_password_modify)
public class PasswordModifyActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.item_old_pwd)
    private PwdEditItem oldPwdItem;

    @ViewInject(R.id.item_new_pwd)
    private PwdEditItem newPwdItem;

    @ViewInject(R.id.item_confirm_new_pwd)
    private PwdEditItem confirmPwdItem;

    /**
     * Stays null until UserInfoRequest succeeds; submitClick refuses to proceed without it.
     */
    private User user;

    /**
     * Modify password
     */
    private void modifyPassword() {
        // The user cannot dismiss the loading dialog during the update; only a failure dismisses
        // it, while success finishes the activity.
        showLoadingNotCancelable();
        final BaseRequest request = new UserUpdateRequest(user);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The session is updated only after the server accepts, so after a failure the old
                // password still passes the old-password check.
                UserSession.setPassword(user.getPasswd());
                AppHelper.showLongToastRes(R.string.pwd_modify_success);
                finish();
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Event(value = R.id.btn_submit)
    private void submitClick(View v) {
        String oldPwd = oldPwdItem.getContentText();
        String newPwd = newPwdItem.getContentText();
        String confirmPwd = confirmPwdItem.getContentText();
        if (ObjectUtils.isEmpty(user)){
            AppHelper.showLongToastRes(R.string.response_time_out_try_again);
            // Retries the user fetch so that a later submit can succeed.
            initViews();
        } else if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            AppHelper.showLongToastRes(R.string.input_hint);
        } else if (!oldPwd.equals(UserSession.getPassword())) {
            AppHelper.showLongToastRes(R.string.old_password_error);
        } else if (!newPwd.equals(confirmPwd)) {
            AppHelper.showLongToastRes(R.string.password_diff_twice_hint);
        } else {
            // The new password is set on the loaded user, so the update sends every other field as
            // fetched.
            user.setPasswd(newPwd);
            modifyPassword();
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.change_password);

    }

    @Override
    protected void initViews() {
        UserInfoRequest request = new UserInfoRequest();
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Because the whole user object is sent back on update, its birthday is normalised
                // here. A value without "00:00:00" gets that time appended, so "1990-05-01"
                // becomes "1990-05-01 00:00:00".
                user = request.parseUser(response);
                // Append a time part to the birthday when it has none
                if (user.getBirthday().indexOf("00:00:00") < 0) {
                    user.setBirthday(user.getBirthday() + " 00:00:00");
                }
            }

            // On failure the user stays null, so the next submit shows the timeout toast and
            // fetches again.
            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }
}
