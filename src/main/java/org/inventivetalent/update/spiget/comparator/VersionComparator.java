/*
 * Holds one string constant naming a comparison mode; the private constructor blocks instances.
 */
package org.inventivetalent.update.spiget.comparator;

public final class VersionComparator {

	public static final String SEM_VER = "SEM_VER";

	private VersionComparator() {
	}

}
