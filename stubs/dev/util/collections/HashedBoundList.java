// Stand-in for the outside library class dev.util.collections.HashedBoundList: a list over another
// list that also finds its elements by key, the key given by a HashedListStrategy.
package dev.util.collections;

import dev.util.HashedListStrategy;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashedBoundList extends AbstractList
{
    protected List fList;
    protected HashedListStrategy fStrategy;
    protected Map fElements = new HashMap();

    public HashedBoundList( List aList, HashedListStrategy aStrategy )
    {
        fList = aList;
        fStrategy = aStrategy;
    }

    /**
     * The element last added under the key, or null.
     */
    public Object get( Object aKey )
    {
        return fElements.get( aKey );
    }

    public Object get( int anIndex )
    {
        return fList.get( anIndex );
    }

    public int size()
    {
        return fList.size();
    }

    public void add( int anIndex, Object anElement )
    {
        fList.add( anIndex, anElement );
        bind( anElement );
    }

    public Object set( int anIndex, Object anElement )
    {
        Object lOld = fList.set( anIndex, anElement );
        unbind( lOld );
        bind( anElement );
        return lOld;
    }

    public Object remove( int anIndex )
    {
        Object lOld = fList.remove( anIndex );
        unbind( lOld );
        return lOld;
    }

    public void clear()
    {
        fList.clear();
        fElements.clear();
    }

    protected void bind( Object anElement )
    {
        fElements.put( fStrategy.getKeyForObject( anElement ), anElement );
    }

    protected void unbind( Object anElement )
    {
        Object lKey = fStrategy.getKeyForObject( anElement );
        if( fElements.get( lKey ) == anElement )
        {
            fElements.remove( lKey );
        }
    }
}
