/*
 * Binds one medical history entry: a relative time, the entry type, its content, the doctor with
 * the hospital, and the result. Each field is copied straight from the model into its text view,
 * with only the time reformatted.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.PatientMedical;

import app.util.DateUtil;

public class PatientMedicalHolder extends BaseViewHolder<PatientMedical> {

    private TextView timeView;
    private TextView typeView;
    private TextView descriptionView;
    private TextView doctorView;
    private TextView resultView;

    public PatientMedicalHolder(ViewGroup parent) {
        super(parent, R.layout.patient_medial_his_item_layout);
        timeView = $(R.id.text_time);
        typeView = $(R.id.text_type);
        descriptionView = $(R.id.text_description);
        doctorView = $(R.id.text_doctor);
        resultView = $(R.id.text_result);
    }
    @Override
    public void setData(PatientMedical data) {
        // createAt is turned into a time-ago string by DateUtil rather than shown as a raw
        // timestamp.
        timeView.setText(DateUtil.formatTimeAgoString(data.getCreateAt()));
        typeView.setText(data.getType());
        descriptionView.setText(data.getContent());
        // Doctor and hospital are joined with one space, so a missing value shows as the text
        // "null".
        doctorView.setText(data.getDoctorName() + " " + data.getHospitalName());
        resultView.setText(data.getResult());
    }

}
