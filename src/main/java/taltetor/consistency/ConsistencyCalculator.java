/*
 * Empty abstract base type extended by the attribute consistency calculator; it declares no
 * members.
 */
package taltetor.consistency;

public abstract class ConsistencyCalculator {
	
}
