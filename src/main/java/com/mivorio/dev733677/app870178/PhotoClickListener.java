/*
 * Has a single method, so a lambda can serve as the listener.
 */
package com.mivorio.dev733677.app870178;

/** Told which photo of the index was tapped. */
public interface PhotoClickListener {

	void openPhoto(int index);
}
