// Stand-in for the outside library interface dev.util.HashedListStrategy: gives the key under which
// a HashedBoundList finds an element.
package dev.util;

public interface HashedListStrategy
{
    public Object getKeyForObject( Object anObject );
}
