package cluster;

import com.amap.api.maps.model.LatLng;

/**
 * One point of a location track: where, the address recorded with it, and when.
 */
public class TrackPointItem implements ClusterItem {
    private final LatLng position;
    private final String address;
    private final String time;

    public TrackPointItem(LatLng position, String address, String time) {
        this.position = position;
        this.address = address;
        this.time = time;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
