package app.consult;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixrelin.zwear.cloudconsulting.R;

import viewmodel.EvaluateViewModel;

/**
 * Binding of the layout activity_doctor_order: shows an EvaluateViewModel in the patient views.
 */
public class EvaluateBinding extends ViewDataBinding {
    private final TextView userNameText;
    private final TextView userInfoText;
    private final TextView illnessSubjectText;
    private final TextView illnessDescText;
    private final TextView createTimeText;

    public EvaluateBinding(View root) {
        super(root);
        userNameText = root.findViewById(R.id.user_name_tv);
        userInfoText = root.findViewById(R.id.user_info_tv);
        illnessSubjectText = root.findViewById(R.id.illnessSubject_tv);
        illnessDescText = root.findViewById(R.id.illnessDesc_tv);
        createTimeText = root.findViewById(R.id.date_time_tv);
    }

    public void setViewModel(EvaluateViewModel viewModel) {
        userNameText.setText(viewModel.getUsername());
        // For example "女 | 45岁".
        userInfoText.setText(String.format("%s | %s", viewModel.getSex(), viewModel.getAge()));
        illnessSubjectText.setText(viewModel.getIllnessSubject());
        illnessDescText.setText(viewModel.getIllnessDesc());
        createTimeText.setText(viewModel.getCreateTime());
    }
}
