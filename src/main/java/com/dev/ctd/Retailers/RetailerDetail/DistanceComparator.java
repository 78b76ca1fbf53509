/*
 * Orders stores by ascending distance, so a sort with it puts the nearest store first.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import java.util.Comparator;

class DistanceComparator implements Comparator<ModelStore> {

    @Override
    public int compare(ModelStore o1, ModelStore o2) {
        return Double.compare(o1.distance, o2.distance);
    }
}
