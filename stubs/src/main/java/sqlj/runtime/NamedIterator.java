/*
 * Stand-in for the SQLJ runtime, which can't be had here: an iterator whose columns are found by name.
 */
package sqlj.runtime;

public interface NamedIterator
{
}
