package app.mediation.adapter;

/**
 * Marks a class as a part of the mediation adapters, looked up by version.
 */
public interface MediationComponent {
}
