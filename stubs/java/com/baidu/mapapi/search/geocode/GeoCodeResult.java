// Stand-in for the Baidu map SDK's forward geocoding answer (com.baidu.mapapi.search.geocode). The
// app never asks for forward geocoding, so no answer of this kind is ever delivered.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
