/*
 * Settings screen that sends four clickable rows to an upgrade check, the password screen, a
 * cache-clearing confirmation and a font-size picker, and toggles push quiet mode from a switch.
 * initData reads the session's silent flag and the stored font_size scale to set the switch and
 * the size label. It also records which choice the picker should preselect. Picking a size writes
 * the new scale to shared preferences, rewrites the label with a restart note and then offers to
 * relaunch the app; the scale is not applied on this screen.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.InfoSwitchItem;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;

import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_push_setting)
    private InfoSwitchItem pushSwitch;
    @ViewInject(R.id.text_size)
    private TextView fontSizeText;

    /**
     * Index of the preselected picker row: 0 big, 1 normal, 2 small, matching the order of the
     * dialog items. It stays -1, which leaves no row checked, until initData sets it from the
     * stored scale.
     */
    private int fontSizeIndex = -1;

    /**
     * Bound through the xUtils event annotation to the four row ids, and each id leads to exactly
     * one action below.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.text_check_version, R.id.text_update_password, R.id.text_clear_cache, R.id.text_font_size})
    private void itemClick(View view) {
        if (view.getId() == R.id.text_check_version) {
            //检测版本升级
            Beta.checkUpgrade();
        } else if (view.getId() == R.id.text_update_password) {
            ActivityUtils.startActivity(PasswordModifyActivity.class);
        } else if (view.getId() == R.id.text_clear_cache) {
            showClearCacheDialog();
        } else if (view.getId() == R.id.text_font_size) {
            showFontSizeDialog();
        }
    }

    private void showFontSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The item order big, normal, small must match the which values 0 to 2 handled below and
        // the fontSizeIndex values set in initData.
        builder.setSingleChoiceItems(new String[]{x.app().getString(R.string.big),
                        x.app().getString(R.string.normal),
                        x.app().getString(R.string.small)}, fontSizeIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each choice stores 1.2, 1.0 or 0.8 under font_size; initData maps these
                        // back with thresholds, so 1.2 reads as big and 0.8 as small.
                        if (which == 0) {
                            SPUtils.getInstance().put("font_size", 1.2F);
                            fontSizeText.setText(String.format("%s(%s)", x.app().getString(R.string.big), x.app().getString(R.string.restart_takes_effect)));
                        } else if (which == 1) {
                            SPUtils.getInstance().put("font_size", 1.0F);
                            fontSizeText.setText(String.format("%s(%s)", x.app().getString(R.string.normal), x.app().getString(R.string.restart_takes_effect)));
                        } else if (which == 2) {
                            SPUtils.getInstance().put("font_size", 0.8F);
                            fontSizeText.setText(String.format("%s(%s)", x.app().getString(R.string.small), x.app().getString(R.string.restart_takes_effect)));
                        }
                        // The picker closes on the first tap, and only then is the restart prompt
                        // shown.
                        dialog.dismiss();
                        showRestartDialog();
                    }
                });
        builder.show();
    }

    private void showRestartDialog() {
        new AlertDialog.Builder(this).setMessage(String.format("%s", x.app().getString(R.string.restart_takes_effect))).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Relaunches the app with process kill enabled; the cancel button only closes the
                // prompt and leaves the stored scale for a later start.
                AppUtils.relaunchApp(true);
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void showClearCacheDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.clear_cache_hint).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears only the disk cache instance keyed by the current user value; the cancel
                // listener below does nothing beyond closing the dialog.
                CacheDiskUtils.getInstance(UserSession.getCurrentUser()).clear();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.setting);

        // The switch mirrors the session's silent flag, and this activity is the click listener of
        // the inner switch, not of the whole row.
        pushSwitch.setChecked(UserSession.isSilent());
        pushSwitch.getSwitch().setOnClickListener(this);
        // Defaults to 1.0 when nothing is stored. Thresholds rather than equality pick the label:
        // for example 1.0 is above 0.8 and below 1.2, so it shows normal with index 1.
        float size = SPUtils.getInstance().getFloat("font_size", 1.0F);
        if (ObjectUtils.isNotEmpty(size)) {
            if (size >= 1.2F) {
                fontSizeText.setText(R.string.big);
                fontSizeIndex = 0;
            } else if (size <= 0.8F) {
                fontSizeText.setText(R.string.small);
                fontSizeIndex = 2;
            } else {
                fontSizeText.setText(R.string.normal);
                fontSizeIndex = 1;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The new state comes from the session flag, not from the switch's checked state. Quiet
        // mode asks the push agent for a no-disturb window from 0:01 to 23:59 (start hour, start
        // minute, end hour, end minute); leaving it passes all zeros.
        if (UserSession.isSilent()) {
            UserSession.setSilent(false);
            PushAgent.getInstance(this).setNoDisturbMode(0, 0, 0, 0);
        } else {
            UserSession.setSilent(true);
            PushAgent.getInstance(this).setNoDisturbMode(0, 1, 23, 59);
        }
    }
}
