package florent.refactor;

/**
 * The Toad parts' name for the XSeries wave; SpitterWave's recorder is this package's
 * VisitRecorder, which the wave accepts as it is a utils.VisitRecorder.
 */
public abstract class Wave extends florent.XSeries.utils.Wave {
}
