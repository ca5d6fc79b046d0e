package positive;

/**
 * A distance between feature vectors, optionally weighted, wrapping another.
 */
abstract class Function {
    protected final Function inner;

    protected Function(Function inner) {
        this.inner = inner;
    }

    protected abstract double evaluate(double[] s, double[] t);

    protected abstract double evaluate(double[] s, double[] t, double[] weights);
}
