package routeparams

import app.ads3.AdPlacement

/**
 * The parsed parameters of the "show ad" route: where the ad goes and the scenario it is shown for.
 */
data class ShowAdParams(
    val placement: AdPlacement,
    val scenarioId: String,
)
