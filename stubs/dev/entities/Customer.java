// Stand-in for the outside library class dev.entities.Customer: a plain JavaBean of a customer's
// name, contact and address, as the order parser fills it and the web service carries it.
package dev.entities;

public class Customer
{
    protected String fTitle;
    protected String fFirstName;
    protected String fLastName;
    protected String fCompany;
    protected String fPhone;
    protected String fEmail;
    protected String fAddress;
    protected String fCity;
    protected String fZip;
    protected String fState;
    protected String fCountry;

    public Customer()
    {
    }

    public String getTitle()
    {
        return fTitle;
    }

    public void setTitle( String aTitle )
    {
        fTitle = aTitle;
    }

    public String getFirstName()
    {
        return fFirstName;
    }

    public void setFirstName( String aFirstName )
    {
        fFirstName = aFirstName;
    }

    public String getLastName()
    {
        return fLastName;
    }

    public void setLastName( String aLastName )
    {
        fLastName = aLastName;
    }

    public String getCompany()
    {
        return fCompany;
    }

    public void setCompany( String aCompany )
    {
        fCompany = aCompany;
    }

    public String getPhone()
    {
        return fPhone;
    }

    public void setPhone( String aPhone )
    {
        fPhone = aPhone;
    }

    public String getEmail()
    {
        return fEmail;
    }

    public void setEmail( String anEmail )
    {
        fEmail = anEmail;
    }

    public String getAddress()
    {
        return fAddress;
    }

    public void setAddress( String anAddress )
    {
        fAddress = anAddress;
    }

    public String getCity()
    {
        return fCity;
    }

    public void setCity( String aCity )
    {
        fCity = aCity;
    }

    public String getZip()
    {
        return fZip;
    }

    public void setZip( String aZip )
    {
        fZip = aZip;
    }

    public String getState()
    {
        return fState;
    }

    public void setState( String aState )
    {
        fState = aState;
    }

    public String getCountry()
    {
        return fCountry;
    }

    public void setCountry( String aCountry )
    {
        fCountry = aCountry;
    }
}
