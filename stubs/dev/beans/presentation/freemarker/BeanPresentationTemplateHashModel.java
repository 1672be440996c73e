// Stand-in for the outside library class
// dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel: shows the JavaBean
// properties of one bean to a FreeMarker template, ${node.property}.
package dev.beans.presentation.freemarker;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

public class BeanPresentationTemplateHashModel
    implements TemplateHashModel
{
    protected BeanPresentation fPresentation;
    protected Object fBean;

    public BeanPresentationTemplateHashModel( Class aClass )
    {
        fPresentation = BeanPresentationService.getInstance().getBeanPresentation( aClass, null );
    }

    public void setBean( Object aBean )
    {
        fBean = aBean;
    }

    /**
     * Null, which the template sees as missing, for an unknown or null property.
     */
    public TemplateModel get( String aKey )
        throws TemplateModelException
    {
        Object lValue;
        try
        {
            lValue = fBean != null ? fPresentation.getPropertyValue( fBean, aKey ) : null;
        }
        catch( IllegalArgumentException e )
        {
            lValue = null;
        }
        return lValue != null ? ObjectWrapper.SIMPLE_WRAPPER.wrap( lValue ) : null;
    }

    public boolean isEmpty()
    {
        return fBean == null;
    }
}
