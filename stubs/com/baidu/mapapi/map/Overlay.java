// Stand-in for the Baidu Map SDK's Overlay (not served by any registry): something added to the
// map; nothing is drawn.
package com.baidu.mapapi.map;

public class Overlay {

    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }
}
