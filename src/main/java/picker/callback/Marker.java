/*
 * Empty generic interface that declares no methods and adds no behavior.
 */
package picker.callback;

public interface Marker<T> {
}
