/*
 * Stand-in for the AATKit ad SDK's placement sizes (the ad service is not rebuilt here).
 */
package com.taltator.addapptr;

public enum PlacementSize {
	Fullscreen, Banner320x53, Banner768x90
}
