package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Weather;

/**
 * One day of the forecast: date and weekday, the weather text and the temperature range.
 */
public class WeatherViewHolder extends BaseViewHolder<Weather> {
    private TextView dateView;
    private TextView weatherView;
    private TextView temperatureView;

    public WeatherViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_weather_day);
        dateView = $(R.id.text_date);
        weatherView = $(R.id.text_weather);
        temperatureView = $(R.id.text_temperature);
    }

    @Override
    public void setData(Weather data) {
        super.setData(data);
        dateView.setText(String.format("%s %s", data.getDays(), data.getWeek()));
        weatherView.setText(data.getWeather());
        // Equal low and high give one value, e.g. "20℃"; otherwise "15℃~24℃".
        if (data.getTemp_low() != null && data.getTemp_low().equals(data.getTemp_high())) {
            temperatureView.setText(String.format("%s℃", data.getTemp_high()));
        } else {
            temperatureView.setText(String.format("%s℃~%s℃", data.getTemp_low(), data.getTemp_high()));
        }
    }
}
