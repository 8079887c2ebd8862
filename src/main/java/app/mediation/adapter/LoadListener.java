/*
 * Two no-argument callbacks that report whether a load succeeded or failed.
 */
package app.mediation.adapter;

public interface LoadListener {
	void onLoad ();
	void onFail ();
}
