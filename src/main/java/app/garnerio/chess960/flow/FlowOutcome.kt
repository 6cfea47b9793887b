/*
 * Results of one answer; FlowEngine turns each into a rating change.
 */
package app.garnerio.chess960.flow

enum class FlowOutcome {
    FAST,
    SLOW,
    FAIL,
    /**
     * SKIP costs rating but, unlike TIMEOUT and REVEAL, resets the fail streak.
     */
    SKIP,
    TIMEOUT,
    REVEAL,
}
