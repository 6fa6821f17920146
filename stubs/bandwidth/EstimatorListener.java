// Stand-in for a bundled media library's network-type listener: the estimator it updates.
package bandwidth;

public final class EstimatorListener {
    public final BandwidthEstimator estimator;

    public EstimatorListener(BandwidthEstimator estimator) {
        this.estimator = estimator;
    }
}
