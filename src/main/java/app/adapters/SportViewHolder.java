/*
 * Row that shows a device's step count and weather, each as a two-size styled text, and opens the
 * step chart or weather screen with the device as the "device" extra when the matching text is
 * tapped. The device is fixed at construction, and setData reads everything from it rather than
 * from its argument.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.WeathersActivity;
import com.melvitro.myfamily.activityHealth.StepChartActivity;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

public class SportViewHolder extends BaseViewHolder<Object> {
    private UserDevice device;
    private TextView stepsText;
    private TextView weatherText;


    public SportViewHolder(ViewGroup itemView, int resId, UserDevice device){
        super(itemView,resId);
        this.device=device;
        stepsText=$(R.id.text_steps);
        weatherText=$(R.id.text_weather);
        // Both listeners capture the constructor's device, so every tap on this holder passes that
        // same device.
        stepsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), StepChartActivity.class);
                intent.putExtra("device",device);
                ActivityUtils.startActivity(intent);
            }
        });

        weatherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), WeathersActivity.class);
                intent.putExtra("device",device);
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // Both branches build the same span, digits at 20sp, a gap of 50 and the unit at 15sp; the
        // zero branch just writes the literal "0".
        if(device.getSteps()==0){
            stepsText.setText(new SpanUtils().append("0")
                    .setFontSize(20,true).appendSpace(50)
                    .append(x.app().getString(R.string.steps_unit))
                    .setFontSize(15,true).create());
        }else {
            stepsText.setText(new SpanUtils().append(String.valueOf(device.getSteps()))
                    .setFontSize(20,true).appendSpace(50)
                    .append(x.app().getString(R.string.steps_unit))
                    .setFontSize(15,true).create());
        }
        // With no weather the text is left as it was, so a reused row keeps its earlier content.
        if(ObjectUtils.isNotEmpty(device.getWeathers())){
            // Equal high and low show the single value with a ℃ sign after a wide gap; otherwise
            // the temperature string is shown as given after a narrow gap.
            if (device.getWeathers().getTemp_high().equals(device.getWeathers().getTemp_low())){
                weatherText.setText(new SpanUtils().append(device.getWeathers().getWeather())
                        .setFontSize(15,true).appendSpace(50)
                        .append(String.format("%s℃",device.getWeathers().getTemp_high())).setFontSize(20,true).create());

            }else {
                weatherText.setText(new SpanUtils().append(device.getWeathers().getWeather())
                        .setFontSize(15,true).appendSpace(10)
                        .append(String.format("%s",device.getWeathers().getTemperature())).setFontSize(20,true).create());
            }

        }

    }

}
