/*
 * Lets the user pick phone contacts and push them to a device as comma-separated 1061 commands, or
 * clear the device's contacts with the same command carrying no entries. Contacts are read from
 * the phone book once permission is granted, shown sorted by sort key, and reached through the
 * side bar or a pinyin search. A sync sends at most 10 contacts per command, and each
 * ConactsSyncResponseEvent received on the main thread advances syncOffset and sends the next
 * batch until all are acknowledged. A shared 15-second timeoutTask ends the loading state if no
 * finishing reply arrives; it is removed on completion or in onDestroy, which also undoes the
 * EventBus registration made in readIntentExtras.
 */
package com.melvitro.myfamily.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ConactsSyncResponseEvent;
import com.melvitro.myfamily.model.Contact;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.view.WaveSideBar;

import app.adapters.ContactAdapter;

import app.permission.PermissionHelper;

import app.protocol.CommandSender;

import app.util.PinyinConverter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通讯录同步界面
 */
@ContentView(R.layout.activity_sync_contacts)
public class SyncContactsActivity extends BaseActivity implements
        WaveSideBar.OnSelectIndexItemListener, TextWatcher {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.side_bar)
    private WaveSideBar sideBar;
    @ViewInject(R.id.editText)
    private EditText searchEditText;

    /**
     * Target device, read from the "device" extra; its IMEI is the second field of every command.
     */
    private UserDevice device;
    private ContactAdapter adapter;
    /**
     * Contacts checked when the last sync started; batches are sublists of this list, and while it
     * is still null a non-clear response stops after updating syncOffset.
     */
    private List<Contact> selectedContacts;
    /**
     * Count of selected contacts acknowledged so far; reset to 0 per sync and advanced by
     * response, it is the start index of the next batch.
     */
    private int syncOffset;

    /**
     * Posted with a 15-second delay when a clear or sync starts; if no finishing response removes
     * it first, it hides the loading indicator and asks the user to try again.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            ToastUtils.showLong(R.string.response_time_out_try_again);
        }
    };

    /**
     * Projection for the phone query; loadContacts reads columns by position (0 name, 1 number, 2
     * photo id, 3 contact id, 4 sort key), so this order must not change.
     */
    private static final String[] contactColumns = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.Data.SORT_KEY_PRIMARY

    };


    /**
     * 按钮点击事件
     *
     * @param view 被点击视图
     */
    @Event(value = {R.id.btn_all, R.id.btn_reverse, R.id.btn_all_no}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        // Select all, invert the selection, or clear it; the adapter holds the check state that
        // syncSelectedContacts later reads.
        if (view.getId() == R.id.btn_all) {
            adapter.selectAll();
        } else if (view.getId() == R.id.btn_reverse) {
            adapter.toggleAll();
        } else if (view.getId() == R.id.btn_all_no) {
            adapter.deselectAll();
        }
    }

    /**
     * 弹出清除确认对话框
     */
    private void showClearDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.clear_contacts_hint)
                .setTitle(R.string.tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clear command is the 1061 header with a trailing comma and no
                        // contacts; response treats a three-item reply as its acknowledgement.
                        showLoading();
                        x.task().postDelayed(timeoutTask, 15000L);
                        String cmd = String.format("%s,%s,%s,", "1061", device.getImei(), System.currentTimeMillis());
                        CommandSender.getInstance().send(cmd);
                    }
                })
                .create()
                .show();
    }

    /**
     * 同步选中的联系人
     */
    private void syncSelectedContacts() {
        // An empty selection or more than 100 contacts stops here with a hint, and nothing is
        // sent.
        selectedContacts = adapter.getCheckedContacts();
        if (ObjectUtils.isEmpty(selectedContacts)) {
            ToastUtils.showLong(R.string.no_selected_contacts_hint);
        } else if (selectedContacts.size() > 100) {
            ToastUtils.showLong(R.string.contacts_limit_hint);
        } else {
            syncOffset = 0;
            showLoading();
            x.task().postDelayed(timeoutTask, 15000L);
            // Up to 10 contacts go in one command; a larger selection sends its first batch of 10
            // here (syncOffset is 0, so the else-if always holds) and response sends the rest,
            // e.g. 25 selected sends indices 0 to 9 now.
            if (selectedContacts.size() <= 10) {
                sendContacts(selectedContacts);
            } else if (selectedContacts.size() > syncOffset) {
                int index;
                if (selectedContacts.size() - syncOffset > 10) {
                    index = syncOffset + 10;
                } else {
                    index = selectedContacts.size();
                }
                List<Contact> subList = selectedContacts.subList(syncOffset, index);
                sendContacts(subList);
            }
        }
    }

    private List<Contact> loadContacts() {
        showLoadingNotCancelable();
        List<Contact> contactList = new ArrayList<>();
        ContentResolver resolver = getApplicationContext().getContentResolver();
        // One row per phone number from the phone table, ordered by the primary sort key, so a
        // contact with two numbers becomes two list entries.
        Cursor phoneCursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                contactColumns,
                null, null,
                ContactsContract.Data.SORT_KEY_PRIMARY);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phoneNum = phoneCursor.getString(1);
                // Rows with an empty number are skipped, so every Contact has a phone to send.
                if (TextUtils.isEmpty(phoneNum)) {
                    continue;
                }
                String name = phoneCursor.getString(0);
                Long contactid = phoneCursor.getLong(3);
                Long photoid = phoneCursor.getLong(2);
                // The pinyin of the sort key drives both the side-bar letter and search matching.
                String pinYin = PinyinConverter.getInstance().toPinyin(phoneCursor.getString(4));
                //根据联系人的ID获取联系人图像
                if (photoid > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    BitmapFactory.decodeStream(input);
                }
                //将联系人ID,联系人姓名,联系人电话存入Contact中
                Contact contact = new Contact();
                contact.setContact_id(contactid);
                contact.setName(name);
                contact.setPhone(phoneNum);
                contact.setPinyin(pinYin);
                contact.setFirstChar(firstLetterOf(pinYin));
                contactList.add(contact);
            }
            // A null cursor leaves the returned list empty.
            phoneCursor.close();
        }
        dismissLoading();
        return contactList;
    }

    /**
     * Side-bar letter for a pinyin string: its first character uppercased if it is A to Z,
     * otherwise '#'; for example "zhang" gives 'Z', while "123" or an empty string gives '#'.
     */
    private static char firstLetterOf(String string) {
        if (TextUtils.isEmpty(string)) {
            return '#';
        } else {
            string = string.substring(0, 1).toUpperCase();
            if (string.matches("[A-Z]")) {
                return string.charAt(0);
            } else {
                return '#';
            }
        }
    }

    /**
     * True when keyword occurs at least once in string; the loop counts non-overlapping matches by
     * jumping past each one, and only whether the count is nonzero matters.
     */
    private boolean containsKeyword(String string, String keyword) {
        int count = 0;
        int index = 0;
        while ((index = string.indexOf(keyword, index)) != -1) {
            index = index + keyword.length();
            count++;
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送联系人命令
     *
     * @param contactList 联系人列表
     */
    private void sendContacts(List<Contact> contactList) {
        // Builds "1061,<imei>,<millis>" and then appends each contact's toString after a comma, in
        // list order.
        StringBuilder stringBuilder = new StringBuilder("1061");
        stringBuilder.append(",").append(device.getImei()).append(",").append(System.currentTimeMillis());
        for (Contact c : contactList) {
            stringBuilder.append(",").append(c.toString());
        }
        CommandSender.getInstance().send(stringBuilder.toString());
    }

    /**
     * 当通讯录某个分类被选中时触发
     *
     * @param index 被选分类的索引
     */
    @Override
    public void onSelectIndexItem(String index) {
        int sortPosition = 0;
        // Scrolls to the first contact whose first letter equals the tapped index's first
        // character and puts it at the top (offset 0); if none matches, the list does not move.
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            if (adapter.getAllData().get(i).getFirstChar() == index.charAt(0)) {
                layoutManager.scrollToPositionWithOffset(i, sortPosition);
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        // Contacts are loaded only in the permission-granted callback; without permission the list
        // stays empty.
        searchEditText.addTextChangedListener(this);
        PermissionHelper.requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                //加载通讯录联系人
                adapter.addAll(loadContacts());
            }
        });
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Registers for ConactsSyncResponseEvent here; onDestroy unregisters.
        EventBus.getDefault().register(this);
        device = extras.getParcelable("device");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        for (int i = 0; i < adapter.getAllData().size(); i++) {
            // Empty search text does nothing. Otherwise the text is turned into pinyin and
            // contacts are checked in list order: the first whose pinyin contains it is scrolled
            // to the top and the loop stops, while each non-matching contact before it sets the
            // side bar to the keyword's first letter.
            if (searchEditText.getText().toString().equals("")) {
            } else {
                    /* 混合查询*/
                    if (containsKeyword(adapter.getAllData().get(i).getPinyin(), PinyinConverter.getInstance().toPinyin((searchEditText.getText().toString())))) {
                        LogUtils.d("mA:" + adapter.getAllData().get(i).getPinyin() + "||" + adapter.getAllData().get(i).getName() + "||" + PinyinConverter.getInstance().toPinyin((searchEditText.getText().toString())));
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    } else {
                        LogUtils.d("mE:" + firstLetterOf(PinyinConverter.getInstance().toPinyin(searchEditText.getText().toString())) + "||" + PinyinConverter.getInstance().toPinyin(searchEditText.getText().toString()));
                        sideBar.setIndex(String.valueOf(firstLetterOf(PinyinConverter.getInstance().toPinyin(searchEditText.getText().toString()))));
                    }
            }
        }
    }

    /**
     * Scrolling manager shared by side-bar selection and search.
     */
    LinearLayoutManager layoutManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.sync_contacts);
        // Clear asks for confirmation first; Sync sends the checked contacts right away.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.clear)) {
            @Override
            public void performAction(View view) {
                showClearDialog();
            }
        });
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.sync)) {
            @Override
            public void performAction(View view) {
                syncSelectedContacts();
            }
        });
        sideBar.setOnSelectIndexItemListener(this);

        adapter = new ContactAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // layoutManager is set last so the scrolling calls act on the manager the list actually
        // uses.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot fire after the screen is gone.
        x.task().removeCallbacks(timeoutTask);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void response(ConactsSyncResponseEvent responseEvent) {
        // Non-200 statuses are ignored, leaving the timeout to end the loading state.
        if (responseEvent.getStatus() == 200) {
            // Exactly three items is taken as the clear reply; a longer reply counts its items
            // beyond three as acknowledged contacts.
            if (responseEvent.getItems().length == 3) {
                x.task().removeCallbacks(timeoutTask);
                dismissLoading();
                ToastUtils.showLong(R.string.clear_success);
            } else {
                // Example with 25 selected: replies of 13, 13 and 8 items move syncOffset to 10,
                // 20 and 25.
                syncOffset += responseEvent.getItems().length - 3;
                if (selectedContacts == null) {
                    return;
                }
                // Finished when every selected contact is counted; otherwise the next slice of at
                // most 10 is sent, e.g. offset 20 of 25 sends indices 20 to 24. If the offset
                // passes the size, neither branch runs and only the timeout ends loading.
                if (selectedContacts.size() == syncOffset) {
                    x.task().removeCallbacks(timeoutTask);
                    dismissLoading();
                    ToastUtils.showLong(R.string.sync_success);

                } else if (selectedContacts.size() > syncOffset) {
                    int index;
                    if (selectedContacts.size() - syncOffset > 10) {
                        index = syncOffset + 10;
                    } else {
                        index = selectedContacts.size();
                    }
                    List<Contact> subList = selectedContacts.subList(syncOffset, index);
                    sendContacts(subList);
                }
            }
        }
    }
}
