/*
 * Holds a product's ID, its name and an ordered list of ProductEdition objects, with index access
 * to the editions.
 */
package com.jp.protection.priv.products;

import java.util.ArrayList;
import java.util.List;

/**
 * A product and its editions.
 */
public class Product
{
    protected String fID;
    protected String fName;
    /**
     * Starts empty and is never replaced, so getProductEditions never returns null.
     */
    protected List fProductEditions = new ArrayList();

    public String getID()
    {
        return fID;
    }

    public void setID( String anID )
    {
        fID = anID;
    }

    public String getName()
    {
        return fName;
    }

    public void setName( String aName )
    {
        fName = aName;
    }

    /**
     * The live list of ProductEdition.
     */
    public List getProductEditions()
    {
        return fProductEditions;
    }

    public int getProductEditionsSize()
    {
        return fProductEditions.size();
    }

    /**
     * An index outside 0 to size minus one throws IndexOutOfBoundsException, and an element that
     * is not a ProductEdition throws ClassCastException.
     */
    public ProductEdition getProductEdition( int anIndex )
    {
        return ( ProductEdition )fProductEditions.get( anIndex );
    }
}
