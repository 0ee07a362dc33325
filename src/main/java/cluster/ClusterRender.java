package cluster;

/**
 * Chooses the background of a cluster marker by the number of items in it.
 */
public interface ClusterRender {
    /**
     * @return a drawable resource id, or -1 for the default round background
     */
    int getClusterBackground(int clusterNum);
}
