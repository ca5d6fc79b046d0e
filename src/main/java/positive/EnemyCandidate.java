package positive;

/**
 * An enemy the melee gun may shoot: cost is its distance, priority the slowest bullet speed it
 * is worth.
 */
final class EnemyCandidate {
    public final EnemyRecord enemy;
    public final InterceptSolver solver;
    public final double cost;
    public final double priority;

    public EnemyCandidate(EnemyRecord enemy, InterceptSolver solver, double cost, double priority) {
        this.enemy = enemy;
        this.solver = solver;
        this.cost = cost;
        this.priority = priority;
    }
}
