/*
 * Predicate deciding whether a KeyedValue element is selected.
 */
package unnamed;

interface Filter {
    boolean matches(KeyedValue element);
}
