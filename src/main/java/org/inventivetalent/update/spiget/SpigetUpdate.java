/*
 * Keeps the update-checker calls but does nothing real: the constructor and comparator setter
 * ignore their arguments, checks report up to date and downloads return false.
 */
package org.inventivetalent.update.spiget;

import org.bukkit.plugin.java.JavaPlugin;

/*
 * Auto-update from Spiget disabled
 */
public class SpigetUpdate {

	public SpigetUpdate(JavaPlugin plugin, int resourceId) {
		// disabled
	}

	public void setVersionComparator(Object comparator) {
		// disabled
	}

	public void checkForUpdate(UpdateCallback callback) {
		// Calls back at once on the caller's thread; a null callback throws NullPointerException.
		callback.upToDate();
	}

	public boolean downloadUpdate() {
		return false;
	}

	public String getFailReason() {
		return "update checks disabled";
	}

}
