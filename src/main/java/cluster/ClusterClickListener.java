package cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told when the marker of a cluster is tapped, with the items the cluster holds.
 */
public interface ClusterClickListener {
    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);
}
