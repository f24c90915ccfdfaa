/*
 * Holds the ad placement values that AdLoader.loadAd takes; CONTENT is the only one.
 */
package com.mivorio.dev733677.app870178;

final class AdSettings {

	enum AdPlacement {
		CONTENT
	}
}
