// Stand-in for the Baidu Map SDK's MapPoi (not served by any registry): a point of interest on the
// map; the stand-in map shows none, so none is ever passed.
package com.baidu.mapapi.map;

public class MapPoi {
}
