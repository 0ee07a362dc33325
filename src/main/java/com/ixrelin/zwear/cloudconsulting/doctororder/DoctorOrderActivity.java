/*
 * Lets a doctor read one consultation and submit a written suggestion for it. initData turns the
 * ConsultInfo extra into an EvaluateViewModel for the data-bound layout and feeds its images to a
 * horizontal list whose items open an image viewer. initView wires a text watcher that keeps
 * suggestion and its character counter in step with the input. submit checks the text and asks for
 * confirmation in a dialog, then the suggestion is posted and the screen closes once the server
 * answers.
 */
package com.ixrelin.zwear.cloudconsulting.doctororder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.cloudconsulting.apis.models.ConsultInfo;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.ixrelin.zwear.common.base.BaseActivity;
import com.ixrelin.zwear.common.view.TitleBar2;

import retrofit2.Call;
import app.http.Callback2;

import app.consult.EvaluateBinding;

import time.TimeFormatter;

import app.image.ImageAdapter;

import app.api.ConsultApi;

import retrofit2.Response;

import entity.ConsultRequest;

import app.network.ApiClient;
import app.network.ApiResponse;

import viewmodel.EvaluateViewModel;

import java.util.Arrays;

public class DoctorOrderActivity extends BaseActivity {
    public static String CONSULT_INFO_KEY = "consultinfo";
    /**
     * Assigned in onCreate from the data-bound layout; initData needs it set before it runs
     * because it sets the view model.
     */
    EvaluateBinding binding;
    ConsultInfo consultInfo;
    RecyclerView imageRecyclerView;
    ImageAdapter imageAdapter;
    AppCompatEditText suggestionInput;

    TextView suggestCount;
    /**
     * The text that submit checks and posts; the watcher copies the input into it only while the
     * input is under 150 characters.
     */
    String suggestion = "";

    private void updateSuggestCount() {
        // Formats the stored suggestion, not the raw input; for example, 42 characters shows
        // "42/150".
        suggestCount.setText(String.format("%d/150", suggestion.length()));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageAdapter = new ImageAdapter(this, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's tag carries its Integer position, which the adapter maps to an
                // image URL.
                String image = imageAdapter.getImageUrl((Integer) v.getTag());
                Intent intent = new Intent(DoctorOrderActivity.this, ImageViewActivity.class);
                intent.putExtra("image", image);
                intent.putExtra("event", 0);
                startActivity(intent);
            }
        });

        // The chat hands the consult info over in the intent, under CONSULT_INFO_KEY.
        consultInfo = (ConsultInfo) getIntent().getSerializableExtra(CONSULT_INFO_KEY);
        if (consultInfo != null) {
            LogUtils.d(consultInfo);
            EvaluateViewModel consultInfoModel = new EvaluateViewModel();
            consultInfoModel.setUsername(consultInfo.getUsername());
            // Age 35 becomes "35岁"; sex "F" shows 女 and any other code shows 男.
            consultInfoModel.setAge(consultInfo.getAge() + "岁");
            consultInfoModel.setSex(consultInfo.getSex().equals("F") ? "女" : "男");
            consultInfoModel.setIllnessSubject(consultInfo.getIllnessSubject());
            consultInfoModel.setIllnessDesc(consultInfo.getIllnessDesc());
            consultInfoModel.setCreateTime(TimeFormatter.format(consultInfo.getCreateTime()));
            // The comma-separated image string is split into a list, so "a.jpg,b.jpg" gives two
            // entries.
            consultInfoModel.setIllnessImgs(Arrays.asList(consultInfo.getIllnessImgs().split(",")));
            imageAdapter.setImages(consultInfoModel.getImages());
            binding.setViewModel(consultInfoModel);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        imageRecyclerView = findViewById(R.id.grid_view);
        initImageList();

        TitleBar2 titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("医生建议");
        initTitleBar(titleBar);

        suggestionInput = findViewById(R.id.appCompatEditText);
        // The initial text is set before the watcher is added, so the watcher cannot fire before
        // suggestCount is found below.
        suggestionInput.setText(suggestion);
        suggestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.d(count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 150 or more characters only a toast appears: suggestion and the counter keep
                // their last value below 150, and that shorter text is what gets submitted.
                if (suggestionInput.getText().length() >= 150) {
                    ToastUtils.showShort("建议内容不能超过150字");
                } else {
                    suggestion = suggestionInput.getText().toString();
                    updateSuggestCount();
                }
            }
        });
        suggestCount = findViewById(R.id.suggest_count);
        updateSuggestCount();
    }

    void initImageList() {
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageRecyclerView.setAdapter(imageAdapter);
    }

    public void submit() {
        // Empty text is rejected first; anything under 10 characters is rejected next, so 9 fails
        // and 10 reaches the confirmation dialog.
        if (StringUtils.isEmpty(suggestion)) {
            ToastUtils.showLong("医生建议不能为空");
            return;
        }
        if (suggestion.length() < 10) {
            ToastUtils.showLong("医生建议不能少于15个字符");
            return;
        }
        showConfirmDialog();
    }

    void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage("医生建议提交后无法修改")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only from the positive button; the negative button has a null
                        // listener and just dismisses the dialog.
                        postSuggestion(suggestion);
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_doctor_order);
        super.onCreate(savedInstanceState);
    }

    void postSuggestion(String suggestion) {
        // The numeric consult id is sent as a string together with the suggestion text.
        ApiClient.getInstance().create(ConsultApi.class)
                .submitConsult(new ConsultRequest(String.valueOf(consultInfo.getConsultId()), suggestion, 0))
                .enqueue(new Callback2<ApiResponse<String>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable throwable) {
                        // On failure the screen stays open, so the submit button can be pressed
                        // again.
                        ToastUtils.showLong("提交失败");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        // Any response shows the server's message and closes the screen, whatever
                        // that message says.
                        ToastUtils.showLong(response.body().getMessage());
                        finish();
                    }
                });
    }
}
