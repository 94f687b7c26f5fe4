// Stand-in for the Baidu map SDK (not served by any registry): a labelled place tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
