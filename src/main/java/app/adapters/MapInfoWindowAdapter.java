/*
 * Gives the AMap map a custom info window for markers, showing each marker's title and snippet.
 * One inflated view is kept and refilled for whichever marker asks, and getInfoContents returns
 * null.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.ScreenUtils;
import com.melvitro.myfamily.R;

public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {

    View infoView = null;
    private Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated lazily on first use and then reused, so the view holds only the latest marker's
        // text.
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(
                    R.layout.map_default_info_window, null);
        }
        TextView title = (TextView)infoView.findViewById(R.id.text_title);
        TextView subtitle = (TextView)infoView.findViewById(R.id.text_subtitle);
        final ViewGroup.LayoutParams lp = subtitle.getLayoutParams();
        // Subtitle width is the screen width less 200 pixels, e.g. a 1080 px screen gives 880 px,
        // so long snippets wrap within that width.
        lp.width = ScreenUtils.getScreenWidth() - 200;
        subtitle.setLayoutParams(lp);
        title.setText(marker.getTitle());
        subtitle.setText(marker.getSnippet());
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
