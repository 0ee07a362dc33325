/*
 * Shows a single patient medical record as a fixed column of rows. Each row's view type is its
 * position, so position alone decides the row: 0 patient name, 2 exam time, 4 record type and
 * content, 6 exam result, 8 health advice, 10 up to three result images, and 1, 3, 5, 7 and 9
 * blank spacers. The Integer items are never read; every holder pulls its text from the shared
 * medical field, and the number of rows follows the number of items added. setMedical swaps the
 * record and rebinds all rows.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.PatientMedical;
import com.melvitro.myfamily.view.DoctorEditView;

import app.util.AppHelper;
import app.util.DateUtil;

public class PatientMedicalAdapter extends RecyclerArrayAdapter<Integer> {

    /**
     * Shared by every holder below and read at bind time, so replacing it takes effect on the next
     * rebind.
     */
    private PatientMedical medical;

    public PatientMedicalAdapter(Context context, PatientMedical medical) {
        super(context);
        this.medical = medical;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see getViewType), so each branch builds the holder for one
        // fixed row.
        if (viewType == 0) {
            return new BaseViewHolder<Object>(parent, R.layout.title_left_text) {
                @Override
                public void setData(Object data) {
                    TextView titleView = $(R.id.text_title);
                    titleView.setText(R.string.patient_name);
                    TextView contentView = $(R.id.text_content);
                    contentView.setText(medical.getPatientName());
                }
            };
        } else if (viewType == 2) {
            return new BaseViewHolder<Object>(parent, R.layout.title_left_text) {
                @Override
                public void setData(Object data) {
                    TextView titleView = $(R.id.text_title);
                    titleView.setText(R.string.physical_ex_time);
                    TextView contentView = $(R.id.text_content);
                    contentView.setText(DateUtil.formatTimeAgoString(medical.getCreateAt()));
                }
            };
        } else if (viewType == 4) {
            // Rows 4, 6 and 8 all use DoctorEditView and differ only in title, content and hint;
            // row 4 uses the record's type as both title and hint.
            return new BaseViewHolder<Object>(new DoctorEditView(getContext(), viewType)) {
                @Override
                public void setData(Object data) {
                    ((DoctorEditView) itemView).setTextTitle(medical.getType());
                    ((DoctorEditView) itemView).setEditContent(medical.getContent());
                    ((DoctorEditView) itemView).setEditHint(medical.getType());
                    ((DoctorEditView) itemView).setFocus(false);
                }
            };
        } else if (viewType == 6) {
            return new BaseViewHolder<Object>(new DoctorEditView(getContext(), viewType)) {
                @Override
                public void setData(Object data) {
                    ((DoctorEditView) itemView).setTextTitle(R.string.physical_ex_result);
                    ((DoctorEditView) itemView).setEditContent(medical.getResult());
                    ((DoctorEditView) itemView).setEditHint(R.string.physical_ex_result);
                    ((DoctorEditView) itemView).setFocus(false);
                }
            };
        } else if (viewType == 1) {
            // Spacer rows are plain Views whose height is set at bind time: 1 dp for row 1 and 10
            // dp for rows 3, 5, 7 and 9.
            return new BaseViewHolder<Object>(new View(getContext())){
                @Override
                public void setData(Object data) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(1.0f)));
                }
            };
        } else if (viewType == 3 || viewType == 5 || viewType == 7 || viewType == 9) {
            return new BaseViewHolder<Object>(new View(getContext())){
                @Override
                public void setData(Object data) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(10.0f)));
                }
            };
        } else if (viewType == 8) {
            return new BaseViewHolder<Object>(new DoctorEditView(getContext(), viewType)) {
                @Override
                public void setData(Object data) {
                    ((DoctorEditView) itemView).setTextTitle(R.string.health_sug);
                    ((DoctorEditView) itemView).setEditContent(medical.getResultMemo());
                    ((DoctorEditView) itemView).setEditHint(R.string.health_sug);
                    ((DoctorEditView) itemView).setFocus(false);
                }
            };
        } else if (viewType == 10) {
            return new BaseViewHolder<Object>(parent, R.layout.result_image_item) {
                @Override
                public void setData(Object data) {
                    TextView titleView = $(R.id.text_title);
                    titleView.setText(R.string.image_result);
                    ImageView image1 = $(R.id.image1);
                    ImageView image2 = $(R.id.image2);
                    ImageView image3 = $(R.id.image3);
                    String files = medical.getResultFiles();
                    LogUtils.d(files);
                    // Files form a comma-separated list; the total shows the full count but only
                    // the first three entries are bound, e.g. "a,b,c,d" shows 4 and binds a, b and
                    // c.
                    if (!TextUtils.isEmpty(files)) {
                        String[] imageList = files.split(",");
                        // A string of only commas splits to an empty array, so this check leaves
                        // the count and images as they were.
                        if (ObjectUtils.isNotEmpty(imageList)) {
                            TextView totalView = $(R.id.text_total);
                            totalView.setText(String.valueOf(imageList.length));
                            if (imageList.length > 0) {
                                AppHelper.bindImage(image1, imageList[0]);
                            }
                            if (imageList.length > 1) {
                                AppHelper.bindImage(image2, imageList[1]);
                            }
                            if (imageList.length > 2) {
                                AppHelper.bindImage(image3, imageList[2]);
                            }
                        }
                    }
                }
            };
        }
        // Any position without a branch above, such as 11 or more, gets null here.
        return null;
    }

    /**
     * Replaces the record and rebinds every row; the item list itself is left unchanged.
     */
    public void setMedical(PatientMedical medical) {
        this.medical = medical;
        notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh: shows the record as it is now, e.g. after photos were added to it.
     */
    public void updateMedical(PatientMedical medical) {
        setMedical(medical);
    }

    /**
     * Position doubles as view type, so the row layout depends only on order, never on item
     * values.
     */
    @Override
    public int getViewType(int position) {
        return position;
    }
}
