/*
 * Callback that receives one Vector of results per call.
 */
package unnamed;

import java.util.Vector;

public abstract interface ListCallback {
	public void accept(Vector v);
}
