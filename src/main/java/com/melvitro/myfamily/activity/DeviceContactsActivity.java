/*
 * Lists the accounts linked to one device and lets the user approve or remove each account's
 * binding. initViews requests the contact list for the device's IMEI, and parseContacts fills the
 * adapter built in initData, leaving out the signed-in user's own account. initViews reads device,
 * so it relies on readIntentExtras having stored the "device" parcelable first. Each row's binding
 * toggle sends an ack request, and a reply with status 200 reloads the whole list by calling
 * initViews again.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceContact;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.DeviceContactViewHolder;
import app.request.BaseRequest;
import app.request.DeviceAckRequest;
import app.request.DeviceRegRequest;
import app.util.AppHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_contacts)
public class DeviceContactsActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView contactsView;

    private UserDevice device;

    private RecyclerArrayAdapter<DeviceContact> adapter;

    /**
     * Runs once at setup and again after each successful ack, so every call replaces the list with
     * fresh server data.
     */
    @Override
    protected void initViews() {
        showLoading();
        DeviceRegRequest request = new DeviceRegRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                parseContacts(result);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * An empty reply returns early and leaves the current rows in place. For example, if "data"
     * holds accounts A, B and the current user, only A and B are shown.
     */
    private void parseContacts(String result) {
        if (TextUtils.isEmpty(result))
            return;
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("data");
            List<DeviceContact> contacts = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<DeviceContact>>() {
            }.getType());
            // The loop walks a copy because removing from contacts while iterating over it would
            // throw ConcurrentModificationException.
            List<DeviceContact> copy = new ArrayList<>();
            copy.addAll(contacts);
            for (DeviceContact contact : copy) {
                if (UserSession.getCurrentUser().equals(contact.getAccount())) {
                    contacts.remove(contact);
                }
            }
            // Clearing first makes a reload replace the rows instead of appending duplicates.
            adapter.clear();
            adapter.addAll(contacts);

        } catch (JSONException e) {
            // A missing or non-array "data" field lands here; the error is printed and the rows
            // stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.bind_mamage);
        adapter = new RecyclerArrayAdapter<DeviceContact>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DeviceContactViewHolder(parent) {
                    @Override
                    public void updateBinding(final DeviceContact contact, boolean bind) {
                        // Requesting a bind on an already acked contact only shows a toast. Every
                        // other case sends a request carrying the bind flag: for example, acked
                        // false with bind true approves the account, and bind false asks to remove
                        // it.
                        if (contact.isAcked() && bind) {
                            AppHelper.showLongToastRes(R.string.bundled);
                        } else {
                            showLoading();
                            DeviceAckRequest request = new DeviceAckRequest(contact.getAccount(), contact.getImei(), bind);
                            request.setCallback(new BaseRequest.ResultCallback() {
                                @Override
                                public void onSuccess2(String result) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // Only status 200 triggers a reload. Any other status, or
                                        // a body that is not JSON, leaves the list unchanged.
                                        if (json.getInt("status") == 200) {
                                            initViews();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(ApiResultType resultType) {
                                    dismissLoading();
                                }
                            });
                            request.execute();

                        }
                    }
                };
            }
        };
        contactsView.setAdapter(adapter);
        contactsView.setLayoutManager(new LinearLayoutManager(activity));
    }
}
