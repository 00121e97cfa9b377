// Stand-in for the Baidu map SDK's OverlayOptions: what to add to a map; each kind makes its own overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	int zIndex;

	abstract Overlay newOverlay();
}
