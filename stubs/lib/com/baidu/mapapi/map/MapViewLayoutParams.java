// Stand-in for the Baidu map SDK (not served by any registry): a child view placed at a point.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public final LatLng position;

    MapViewLayoutParams(int width, int height, LatLng position) {
        super(width, height);
        this.position = position;
    }

    public enum ELayoutMode {
        mapMode, absoluteMode
    }

    public static class Builder {
        private int width = WRAP_CONTENT, height = WRAP_CONTENT;
        private LatLng position;

        public Builder width(int width) { this.width = width; return this; }
        public Builder height(int height) { this.height = height; return this; }
        public Builder position(LatLng position) { this.position = position; return this; }
        /**
         * These ignore their arguments, unlike the SDK, where alignment and layout mode place the
         * view.
         */
        public Builder align(int alignX, int alignY) { return this; }
        public Builder layoutMode(ELayoutMode mode) { return this; }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, position);
        }
    }
}
