// Stand-in for the outside library class dev.beans.presentation.BeanPresentationService: one shared
// service that keeps one BeanPresentation per class.
package dev.beans.presentation;

import java.util.HashMap;
import java.util.Map;

public class BeanPresentationService
{
    protected static BeanPresentationService fInstance = new BeanPresentationService();

    protected Map fPresentations = new HashMap();

    public static BeanPresentationService getInstance()
    {
        return fInstance;
    }

    /**
     * The name is not used: every caller passes null.
     */
    public synchronized BeanPresentation getBeanPresentation( Class aClass, String aName )
    {
        BeanPresentation lPresentation = ( BeanPresentation )fPresentations.get( aClass );
        if( lPresentation == null )
        {
            lPresentation = new BeanPresentation( aClass );
            fPresentations.put( aClass, lPresentation );
        }
        return lPresentation;
    }
}
