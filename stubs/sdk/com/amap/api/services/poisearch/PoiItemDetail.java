// Stand-in for the AMap search SDK: a POI detail answer (never searched by the app).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
