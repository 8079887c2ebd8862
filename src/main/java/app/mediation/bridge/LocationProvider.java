/*
 * Supplies a latitude and a longitude as doubles, both without arguments.
 */
package app.mediation.bridge;

public interface LocationProvider {
	double getLatitude ();

	double getLongitude ();
}
