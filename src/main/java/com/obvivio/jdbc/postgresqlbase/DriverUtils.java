package com.obvivio.jdbc.postgresqlbase;

import com.obvivio.postgresqlutil.RuntimeInfo;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
@version $Revision: #4 $
* This class defines driver-specific services.
*
* @see BaseConnection
*/
public class DriverUtils
{
	private static String footprint = "$Revision: #4 $";

	/**
	 * creator
	 * This is the object that is used to create classes for objects in this
	 * driver.
	 */
	public static BaseClassCreator creator = null;
	
	// Picks the class creator from the Java version and the DDTEK.includeFinalizers property
	static
	{
		float dVersion = RuntimeInfo.getJavaVersion();
		String fReqd = getSystemProperty("DDTEK.includeFinalizers");
		boolean includeFinalizers;
		if (fReqd != null && fReqd.equalsIgnoreCase("FALSE"))
			includeFinalizers = false;
		else 
			includeFinalizers = true;
		
		if (dVersion < 1.6)
		{
			if (includeFinalizers)
				creator = new FinalizerClassCreator();
			else
				creator = new DirectClassCreator();
		}
		else
		{
			if (includeFinalizers)
				creator = new AltReflectiveClassCreator();
			else
				creator = new ReflectiveClassCreator();			
		}
	}
	
	private static String getSystemProperty(final String property)
	{
		String retVal;
		
		try
		{
			retVal = (String)AccessController.doPrivileged(new PrivilegedAction() 
				{ 
					public Object run() { return System.getProperty(property); } 
				}); 
		}
		catch (Throwable t)
		{
			retVal = null;
		}

		return retVal;
	}		


	/**
	 * getDriverName
	 * This returns the driver name where it is not otherwise available
	 */
	protected static String getDriverName(BaseDriver driver)
	{
		String dName = driver.toString();
		return extractName(dName, "Driver");
	}
	
	/**
	 * connectDriver
	 * This function creates the base connection for the given driver
	 */
	protected static BaseConnection connectDriver(BaseDriver driver)
	{
		String dName = getDriverName(driver);
		
		return connectionFor(dName);
		
	}
	
	public static BaseConnection connectionFor(String dName)
	{
		BaseConnection iRVal = creator.createConnection();

		iRVal.implConnection = loadImplConnection(dName);
		
		// Set the driver name for future use by internal code.
		iRVal.driverName = dName;

		return(iRVal);
	}
	
	/**
	 * loadImplConnection
	 * This function loads a base implementation connection, which is a
	 * collection of utility functions available to the driver
	 */
	public static BaseImplConnection loadImplConnection (String driverName)
	{
		BaseImplConnection iRVal = null;
		try
		{
			Class iSource = Class.forName("com.obvivio.jdbc." + driverName.toLowerCase() +
					"." + driverName + "ImplConnection");
			iRVal = (BaseImplConnection) iSource.newInstance();
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}
	
	/**
	 * loadUrlParser
	 *
	 * This loads the URL parser class for the given driver name, falling back
	 * to the default parser when no such class exists.
	 */
	public static BaseURLParser loadUrlParser (String dName)
	{
		BaseURLParser retVal = null;
		try
		{
			Class iSource;
			iSource = Class.forName("com.obvivio.jdbc." + dName.toLowerCase() + "." +
					dName + "URLParser");
			retVal = (BaseURLParser) iSource.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			retVal = new BaseURLParserConnectDrivers();
		}
		catch (InstantiationException e)
		{
		
		}
		catch (IllegalAccessException e)
		{
		}
		
		return (retVal);
	}
	
	/**
	 * extractName
	 * This function extracts the text between the last dot and the trailer
	 */
	public static String extractName(String sName, String trailer)
	{
		int dotPos = 0;
		int dotPrev = 0;
		int trailPos = 0;
		int delPos = 0;
		
		// Find the last dot
		
		while (true)
		{
			dotPos = sName.indexOf(".",dotPos+1);
			if (dotPos == -1)
				break;
			else
				dotPrev = dotPos;
		}
				
		delPos = dotPrev + 1;

		//Find the trailer after the dot
		
		trailPos = sName.indexOf(trailer,delPos);
		return sName.substring(delPos,trailPos);
	}

	public static boolean isActuateDriver()
	{
		return "com.obvivio".indexOf("sun.sql") == -1;
	}
}
