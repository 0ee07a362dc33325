/*
 * Builds a fixed feedback form in a list where each position is its own row type: rows 0 to 4 are
 * text fields for subject, content, email, phone and name, and row 5 shows up to three screenshot
 * thumbnails. The six String fields are filled only through setValues or resetValues; both refresh
 * the list so every row binds again. On bind, a row only reads its stored value to decide whether
 * to blank its EditText and show the hint. Typed text flows out instead: each change goes to the
 * hosting Context's onFieldChanged, with the row type as the field index.
 */
package app.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;

import app.util.AppHelper;

import listener.FeedbackListener;

public class FeedbackAdapter extends RecyclerArrayAdapter<Integer> {
    /**
     * Read only in setData to choose between clearing a row or leaving its text; null and empty
     * count the same, because TextUtils.isEmpty treats both as empty.
     */
    private String subject;// 问题标题
    private String content;// 问题描述
    private String email;// Email
    private String phone;// PHONE
    private String name;// NAME
    private String pictures;// PICTURES
    public FeedbackAdapter(Context context) {
        super(context);
    }

    /**
     * The position is used as the view type, so each position maps to one fixed layout: position 2
     * always builds the email row, for example.
     */
    @Override
    public int getViewType(int position) {
        //返回每一项的类型,此处简单返回position作为类型
        return position;
    }

    /**
     * viewType is final so the anonymous watchers below can pass it on as the field index for
     * onFieldChanged.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, final int viewType) {
        //根据类型生成ViewHolder的基类
        if (viewType == 0) {
            return new BaseViewHolder(parent, R.layout.view_edit) {
                @Override
                public void setData(Object data) {
                    EditText edit = $(R.id.edit);
                    // When subject has text, the EditText is left with whatever it already shows;
                    // the stored value itself is never written into the field.
                    if (TextUtils.isEmpty(subject)) {
                        edit.setHint(R.string.subject_required);
                        edit.setText("");
                    }
                    // A watcher is added on every bind, and each one reports the full current text
                    // after every edit.
                    edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The callback is made only when the Context implements
                            // FeedbackListener; otherwise the typed text goes nowhere.
                            if (getContext() instanceof FeedbackListener) {
                                ((FeedbackListener) getContext()).onFieldChanged(viewType, s.toString());
                            }
                        }
                    });
                }
            };

        } else if (viewType == 1) {
            return new BaseViewHolder(parent, R.layout.view_edit_multi) {
                @Override
                public void setData(Object data) {
                    EditText edit = $(R.id.edit);
                    if (TextUtils.isEmpty(content)) {
                        edit.setHint(R.string.content_hint);
                        edit.setText("");
                    }
                    edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (getContext() instanceof FeedbackListener) {
                                ((FeedbackListener) getContext()).onFieldChanged(viewType, s.toString());
                            }
                        }
                    });
                }
            };

        } else if (viewType == 2) {
            return new BaseViewHolder(parent, R.layout.view_edit) {
                @Override
                public void setData(Object data) {
                    EditText edit = $(R.id.edit);
                    // 设置长度
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    if (TextUtils.isEmpty(email)) {
                        edit.setHint(R.string.email);
                        edit.setText("");
                    }
                    edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (getContext() instanceof FeedbackListener) {
                                ((FeedbackListener) getContext()).onFieldChanged(viewType, s.toString());
                            }
                        }
                    });
                }
            };

        }  else if (viewType == 3) {
            return new BaseViewHolder(parent, R.layout.view_edit) {
                @Override
                public void setData(Object data) {
                    EditText edit = $(R.id.edit);
                    edit.setHint(R.string.your_phone);
                    EditText edit2 = $(R.id.edit);
                    if (TextUtils.isEmpty(phone)) {
                        edit2.setHint(R.string.your_phone);
                        edit2.setText("");
                    }
                    edit2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (getContext() instanceof FeedbackListener) {
                                ((FeedbackListener) getContext()).onFieldChanged(viewType, s.toString());
                            }
                        }
                    });
                }
            };

        }  else if (viewType == 4) {
            return new BaseViewHolder(parent, R.layout.view_edit) {
                @Override
                public void setData(Object data) {
                    EditText edit = $(R.id.edit);
                    if (TextUtils.isEmpty(name)) {
                        edit.setHint(R.string.your_name);
                        edit.setText("");
                    }
                    edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (getContext() instanceof FeedbackListener) {
                                ((FeedbackListener) getContext()).onFieldChanged(viewType, s.toString());
                            }
                        }
                    });
                }
            };

        } else if (viewType == 5) {
            // Screenshot row: it shows the picture count and draws one image slot for each
            // comma-separated entry in pictures, up to three.
            return new BaseViewHolder(parent, R.layout.view_image_multi) {
                @Override
                public void setData(Object data) {
                    TextView title = $(R.id.text_title);
                    title.setText(R.string.upload_screenshot);
                    TextView text_total = $(R.id.text_total);
                    ImageView image1 = $(R.id.image1);
                    ImageView image2 = $(R.id.image2);
                    ImageView image3 = $(R.id.image3);
                    LogUtils.d("FeedbackAdapter:" + pictures);
                    if (!TextUtils.isEmpty(pictures)) {

                        String pics = pictures;
                        // Trailing empty parts are dropped by split, so "a.jpg," gives one
                        // element, and "," gives none, which ends the bind early below.
                        String[] imgArr = pics.split(",");
                        if (!ObjectUtils.isNotEmpty(imgArr)) {
                            return;
                        }
                        // For "a.jpg,b.jpg" the count shows "2".
                        text_total.setText(String.valueOf(imgArr.length));
                        // Each later check turns on one more slot. With two entries, the first and
                        // second checks run: image1 and image2 draw, image3 does not, and only the
                        // first two views get an image bound.
                        if (imgArr.length > 0) {
                            image1.setWillNotDraw(false);
                            image2.setWillNotDraw(true);
                            image3.setWillNotDraw(true);
                            AppHelper.bindImage(image1, imgArr[0]);

                        }
                        if (imgArr.length > 1) {
                            image1.setWillNotDraw(false);
                            image2.setWillNotDraw(false);
                            image3.setWillNotDraw(true);
                            AppHelper.bindImage(image2, imgArr[1]);
                        }
                        // Entries beyond the third are counted in the total but never shown.
                        if (imgArr.length > 2) {
                            image1.setWillNotDraw(false);
                            image2.setWillNotDraw(false);
                            image3.setWillNotDraw(false);
                            AppHelper.bindImage(image3, imgArr[2]);
                        }
                    } else {
                        // With no pictures, the count is blanked and all three slots stop drawing,
                        // so thumbnails from an earlier bind do not stay visible.
                        text_total.setText("");
                        image1.setWillNotDraw(true);
                        image2.setWillNotDraw(true);
                        image3.setWillNotDraw(true);
                    }

                }
            };

        }
        return null;
    }

    /*
    清除数据
     */
    public void resetValues() {
        // Setting every field to empty and then notifying makes every visible text row clear
        // itself and show its hint, and the screenshot row hide its slots.
        subject = "";
        content = "";
        phone = "";
        email = "";
        name = "";
        pictures = "";
        notifyDataSetChanged();
    }

    /**
     * Parameter order is subject, content, email, phone, name, pictures. The first five match row
     * types 0 to 4, which are also the indexes sent to onFieldChanged.
     */
    public void setValues(String subject, String content, String email, String phone, String name, String pictures) {
        this.subject = subject;
        this.content = content;
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.pictures = pictures;
        notifyDataSetChanged();
    }


}
