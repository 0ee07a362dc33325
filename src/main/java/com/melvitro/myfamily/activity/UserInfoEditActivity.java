/*
 * Edits either the name or the address of a User passed in the intent, chosen by the infoType
 * extra, and sends the whole user to the server. readIntentExtras must run before initData, which
 * picks the title, the input length cap and the initial text from those extras. The OK action
 * calls saveContent, which writes the text into the user and normalises the birthday to
 * DateUtil.compactFormat. On a successful reply it posts the parsed user on EventBus and closes
 * the screen, while Cancel only hides the keyboard and finishes.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.User;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.UserUpdateRequest;
import app.util.AppHelper;
import app.util.DateUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_info_edit)
public class UserInfoEditActivity extends BaseActivity implements TextWatcher {

  @ViewInject(R.id.titleBar) private TitleBar titleBar;
  @ViewInject(R.id.edit_content) private EditText contentEdit;

  private InfoType infoType;

  private User user;

  /**
   * Used by both the LengthFilter and the limit toast. It stays 12 for any infoType other than
   * NAME or ADDRESS, and in that case no filter is set.
   */
  private int maxLength = 12;

  @Override protected void initViews() {

  }

  @Override protected void readIntentExtras(Bundle bundle) {
    infoType = (InfoType)bundle.get("infoType");
    user = bundle.getParcelable("USER");
  }

  @Override protected void initData(Bundle icicle) {
    initTitleBar();
    contentEdit.addTextChangedListener(this);
    if(infoType == InfoType.NAME) {
      titleBar.setTitle(R.string.name);
      maxLength = 40;
      contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
      if(ObjectUtils.isNotEmpty(user) && ObjectUtils.isNotEmpty(user.getName())) {
        contentEdit.setText(user.getName());
      }
    }else if(infoType == InfoType.ADDRESS) {
      titleBar.setTitle(R.string.address);
      maxLength = 240;
      contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
      if(ObjectUtils.isNotEmpty(user) && ObjectUtils.isNotEmpty(user.getAddr())) {
        contentEdit.setText(user.getAddr());
      }
    }
    contentEdit.requestFocus();
  }

  private void initTitleBar(){
    BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
    titleBar.setTitleColor(getResources().getColor(R.color.darkBlack));
    titleBar.setBackgroundColor(Color.WHITE);
    titleBar.setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        KeyboardUtils.hideSoftInput(UserInfoEditActivity.this);
        finish();
      }
    });
    titleBar.setLeftText(R.string.cancel);
    titleBar.setDividerColor(getResources().getColor(R.color.darkGray));
    titleBar.setLeftTextColor(getResources().getColor(R.color.colorPrimary));
    titleBar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
    titleBar.addAction(new TitleBar.TitleAction(getString(R.string.ok)) {
      @Override
      public void performAction(View view) {
        KeyboardUtils.hideSoftInput(UserInfoEditActivity.this);
        saveContent();
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // no op
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // no op
  }

  @Override public void afterTextChanged(Editable s) {
    // The LengthFilter stops input at maxLength, so the length can reach the cap but not pass it,
    // and the toast fires whenever an edit leaves the text exactly at the cap, for example on the
    // 40th character of a name.
    if(s.length() == maxLength) {
      AppHelper.showShortToast(new SpanUtils().append(x.app().getString(R.string.maxlength)).append(String.valueOf(maxLength)).create());
    }
  }

  private void saveContent() {
    String content = contentEdit.getText().toString();
    // Empty text is refused with a hint, and nothing is sent.
    if(TextUtils.isEmpty(content)) {
      AppHelper.showShortToastRes(R.string.content_not_null);
    }else{
      showLoading();
      if(infoType == InfoType.NAME) {
        user.setName(content);
      }else if(infoType == InfoType.ADDRESS) {
        user.setAddr(content);
      }

      // Same conversion as in UserInfoActivity: a birthday in dateFormat is rewritten in
      // compactFormat before sending.
      if (!TextUtils.isEmpty(user.getBirthday()) && DateUtil.isValidDate(user.getBirthday(),DateUtil.dateFormat)) {
        Date date = TimeUtils.string2Date(user.getBirthday(),DateUtil.dateFormat);
        user.setBirthday(TimeUtils.date2String(date,DateUtil.compactFormat));
      }

      final UserUpdateRequest request = new UserUpdateRequest(user);
      request.setCallback(new BaseRequest.ResultCallback() {
        @Override public void onSuccess(String result) {
          user = request.parseUser(result);
          // A non-empty reply reaches UserInfoActivity's onUserDataChanged, which redraws the
          // profile, and this screen then closes.
          if (ObjectUtils.isNotEmpty(user)) {
            EventBus.getDefault().post(user);
            finish();
          }
        }

        @Override public void onFailure(ApiResultType resultType) {
          dismissLoading();
        }
      });
      request.execute();
    }
  }

}
