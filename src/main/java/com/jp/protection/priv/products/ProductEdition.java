package com.jp.protection.priv.products;

/**
 * One edition of a product, such as "Standard" or "Professional".
 */
public class ProductEdition
{
    /**
     * A license stores this ID as its edition, not the name.
     */
    protected String fID;
    protected String fName;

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
}
