package rs.lib.util;

/**
 * A piece of code with the weight of its chance to be picked by RandomUtil.runProbabilityCode().
 */
public class ProbabilityCode {
    /**
     * A relative weight, not a share of 1.
     */
    public float probability;
    public ResultRunnable code;

    public ProbabilityCode(float probability, ResultRunnable code) {
        this.probability = probability;
        this.code = code;
    }
}
