/*
 * Lays out the detail screen of one patient service as a fixed sequence of rows, where the row at
 * each position is chosen by its position alone. getViewType returns the position, and
 * OnCreateViewHolder maps types 0, 2, 4, 6 and 8 to the name, appointment time, type with content,
 * doctor's diagnosis and result images, and types 1, 3, 5 and 7 to blank spacers. The list items
 * themselves are never read; every holder pulls its text from the shared patientService field when
 * bound, and setPatientService swaps that field and rebinds all rows.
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
import com.melvitro.myfamily.model.PatientService;
import com.melvitro.myfamily.view.DoctorEditView;

import app.util.AppHelper;
import app.util.DateUtil;

public class PatientDetailAdapter extends RecyclerArrayAdapter<Integer> {
    private PatientService patientService;

    public PatientDetailAdapter(Context context, PatientService patientService) {
        super(context);
        this.patientService = patientService;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside 0 to 8 returns null, so the item list must hold at most nine entries.
        if (viewType == 0) {
            return new BaseViewHolder<Object>(parent, R.layout.title_left_text) {
                @Override
                public void setData(Object object) {
                    ((TextView) $(R.id.text_title)).setText(R.string.patient_name);
                    ((TextView) $(R.id.text_content)).setText(patientService.getPatientName());
                }
            };
        }
        if (viewType == 8) {
            return new BaseViewHolder<Object>(parent, R.layout.result_image_item) {
                @Override
                public void setData(Object object) {
                    ((TextView) $(R.id.text_title)).setText(R.string.image_result);
                    String result = patientService.getResultFiles();
                    LogUtils.d(result);
                    if (!TextUtils.isEmpty(result)) {
                        // split drops trailing empty strings, so a value of ",," yields an empty
                        // array and nothing is set, while "a,b,c,d" shows a total of 4 and binds
                        // only the first three images.
                        String[] files = result.split(",");
                        if (ObjectUtils.isNotEmpty(files)) {
                            ((TextView) $(R.id.text_total)).setText(String.valueOf(files.length));
                            if (files.length > 0) {
                                AppHelper.bindImage((ImageView)$(R.id.image1), files[0]);
                            }
                            if (files.length > 1) {
                                AppHelper.bindImage((ImageView)$(R.id.image2), files[1]);
                            }
                            if (files.length > 2) {
                                AppHelper.bindImage((ImageView)$(R.id.image3), files[2]);
                            }
                        }
                    }
                }
            };
        }
        if (viewType == 2) {
            return new BaseViewHolder<Object>(parent, R.layout.title_left_text) {
                @Override
                public void setData(Object object) {
                    ((TextView) $(R.id.text_title)).setText(R.string.appointment_time);
                    ((TextView) $(R.id.text_content)).setText(DateUtil.formatTimeAgoString(patientService.getCreateAt()));
                }
            };
        }
        if (viewType == 4) {
            // The view type is passed into DoctorEditView, so rows 4 and 6 build it with different
            // values; focus is cleared on each bind.
            return new BaseViewHolder<Object>(new DoctorEditView(getContext(), viewType)) {
                @Override
                public void setData(Object object) {
                    ((DoctorEditView) itemView).setTextTitle(patientService.getType());
                    ((DoctorEditView) itemView).setEditContent(patientService.getContent());
                    ((DoctorEditView) itemView).setEditHint(R.string.input_hint);
                    ((DoctorEditView) itemView).setFocus(false);
                }
            };
        }
        if (viewType == 6) {
            return new BaseViewHolder<Object>(new DoctorEditView(getContext(), viewType)) {
                @Override
                public void setData(Object object) {
                    ((DoctorEditView) itemView).setTextTitle(R.string.doctor_diagnosis);
                    ((DoctorEditView) itemView).setEditContent(patientService.getResult());
                    ((DoctorEditView) itemView).setEditHint(R.string.input_hint);
                    ((DoctorEditView) itemView).setFocus(false);
                }
            };
        }

        if (viewType == 1) {
            return new BaseViewHolder<Object>(new View(getContext())) {
                @Override
                public void setData(Object object) {
                    // Layout params are applied at bind time, giving a 1 dp divider here and 10 dp
                    // gaps for types 3, 5 and 7.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(1)));
                }
            };
        }

        if (viewType == 3 || viewType == 5 || viewType == 7) {
            return new BaseViewHolder<Object>(new View(getContext())) {
                @Override
                public void setData(Object object) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(10)));
                }
            };
        }

        return null;
    }


    // Every position has its own row type: content rows alternate with spacers
    @Override
    public int getViewType(int position) {
        // Because the type equals the position, a holder is only reused for the same row, so each
        // holder's fixed layout never lands on a row of another kind.
        return position;
    }

    /**
     * Nothing is re-read from the list items, so replacing the service and calling
     * notifyDataSetChanged is what makes every row show the new values.
     */
    public void setPatientService(PatientService patientService) {
        this.patientService = patientService;
        notifyDataSetChanged();
    }
}
