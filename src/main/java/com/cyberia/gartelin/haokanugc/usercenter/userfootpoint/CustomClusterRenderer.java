package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * The marker renderer of the foot point map: the library's cluster renderer, whose item and
 * cluster hooks the map's renderer overrides to draw picture markers.
 */
public class CustomClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
    }
}
