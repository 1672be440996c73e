// Stand-in for the outside library class dev.beans.presentation.BeanPresentation: sets and reads
// the JavaBean properties of one class by name, through java.beans.Introspector.
package dev.beans.presentation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanPresentation
{
    protected Map fDescriptors = new HashMap();

    public BeanPresentation( Class aClass )
    {
        try
        {
            PropertyDescriptor[] lDescriptors = Introspector.getBeanInfo( aClass ).getPropertyDescriptors();
            for( int i = 0; i < lDescriptors.length; i++ )
            {
                fDescriptors.put( lDescriptors[i].getName(), lDescriptors[i] );
            }
        }
        catch( IntrospectionException e )
        {
            throw new IllegalArgumentException( e.getMessage() );
        }
    }

    /**
     * A value of a wrapper type goes into a setter of the primitive type, as reflection unwraps it.
     */
    public void setPropertyValue( Object aBean, String aName, Object aValue )
    {
        invoke( getDescriptor( aName ).getWriteMethod(), aName, aBean, new Object[] { aValue } );
    }

    public Object getPropertyValue( Object aBean, String aName )
    {
        return invoke( getDescriptor( aName ).getReadMethod(), aName, aBean, new Object[0] );
    }

    protected PropertyDescriptor getDescriptor( String aName )
    {
        PropertyDescriptor lDescriptor = ( PropertyDescriptor )fDescriptors.get( aName );
        if( lDescriptor == null )
        {
            throw new IllegalArgumentException( "Unknown property: " + aName );
        }
        return lDescriptor;
    }

    protected Object invoke( Method aMethod, String aName, Object aBean, Object[] anArguments )
    {
        if( aMethod == null )
        {
            throw new IllegalArgumentException( "Property cannot be accessed: " + aName );
        }
        try
        {
            return aMethod.invoke( aBean, anArguments );
        }
        catch( Exception e )
        {
            throw new IllegalArgumentException( "Property " + aName + ": " + e );
        }
    }
}
