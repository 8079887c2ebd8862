// Stand-in for the ByteDance/Pangle ad SDK (GroMore): the mediation manager of an ad.
package mediation;

/** Mediation details of a loaded ad (MediationNativeManager). */
public interface MediationManager {
}
