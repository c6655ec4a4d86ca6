/*
 * Stand-in for the SQLJ runtime, which can't be had here: an iterator whose columns are read by position.
 */
package sqlj.runtime;

public interface PositionedIterator
{
}
