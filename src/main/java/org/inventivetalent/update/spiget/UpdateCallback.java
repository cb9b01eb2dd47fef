/*
 * Callback with one method, upToDate, which takes and returns nothing.
 */
package org.inventivetalent.update.spiget;

public interface UpdateCallback {

	void upToDate();

}
