package com.aldano.werewolfkilled.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.aldano.werewolfkilled.util.common.CommonUtils;

/**
 * 获取设备信息
 */
public class DeviceIdentityProvider
{
	/**
	 * 获取设备信息的接口定义
	 * 
	 */
	private static enum IDs
	{
		/** IMEI identifier */
	    IMEI
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		String deviceId = null;
	    		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    		// A null manager gives a null ID, which the provider loop treats as "try the next
	    		// provider".
	    		if (tm == null)
	    		{
	    			warn("Telephony Manager not available");
	    		}
	    		else
	    		{
	    			// Throws SecurityException when the permission is not granted; the provider
	    			// loop catches it and moves on.
	    			assertPermission(context, "android.permission.READ_PHONE_STATE");
	    			deviceId = tm.getDeviceId();
	    		}
	    		return deviceId;
	    	}
	    },
	    /** IMSI identifier */
	    IMSI
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		String subscriberId = null;
	    		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);			
	    		if (tm == null)
	    		{
	    			warn("Telephony Manager not available");
	    		}
	    		else
	    		{
	    			assertPermission(context, "android.permission.READ_PHONE_STATE");
	    			subscriberId = tm.getSubscriberId();
	    		}
	    		return subscriberId;
	    	}
	    },
	    /** SIMSerialNo identifier */
	    SIM_SERIAL_NO
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		String simSerial = null;
	    		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);			
	    		if (tm == null)
	    		{
	    			warn("Telephony Manager not available");
	    		}
	    		else
	    		{
	    			assertPermission(context, "android.permission.READ_PHONE_STATE");
	    			simSerial = tm.getSimSerialNumber();	
	    		}
	    		return simSerial;
	    	}
	    },
	    /** Serial number identifier */
	    SERIAL_NO
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		// IDENTIFIER_UNKNOWN is passed as the value to use when the property cannot be
	    		// read.
	    		return SystemPropertiesProxy.get(context, PROPERTY_SERIAL_NO, IDENTIFIER_UNKNOWN);
	    	}
	    },
	    /** Android ID identifier */
	    ANDROID_ID
	    {
	    	@Override
	    	String getId(Context context) throws DeviceIDException
	    	{		
	    		final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    		// A device sharing this fixed value cannot be told apart from others, so it is
	    		// rejected instead of returned.
	    		if (BUGGY_ANDROID_ID.equals(androidId))
	    		{
	    			error(ANDROID_ID_BUG_MSG);
	    			throw new DeviceIDNotUniqueException();
	    		}
	    		return androidId;
	    	}
	    },
	    /** Wifi MAC address */
	    WIFI_MAC
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		assertPermission(context, "android.permission.ACCESS_WIFI_STATE");
	    		return CommonUtils.getWifiMacAddress();
	    	}
	    },
	    /** Bluetooth MAC address */
	    BLUETOOTH_MAC
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		assertPermission(context, "android.permission.BLUETOOTH");
	    		return CommonUtils.getBluetoothMacAddress(context);
	    	}
	    },
	    /** Pseudo device identifier */
	    PSEUDO_ID
	    {
	    	@Override
	    	String getId(Context context)
	    	{
	    		return getPseudoDeviceId();
	    	}
	    };
	    
	    private static final String IDENTIFIER_UNKNOWN = "unknown";

		/** Tag for the logger for this enumeration */
		private static final String TAG = IDs.class.getSimpleName();
		
		/** Bug affected Android ID */
		static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

		/**
		 * Method to retrieve the desired type of ID
		 * @param context the application context
		 */
		abstract String getId(Context context) throws DeviceIDException;
		
		private static void warn(String message)
		{
			Log.w(TAG, message);
		}
		
		private static void error(String message)
		{
			Log.e(TAG, message);
		}
	}
	
	/** Property for the serial number */
	private static final String PROPERTY_SERIAL_NO = "ro.serialno";
	/** Android ID bug message */
	private static final String ANDROID_ID_BUG_MSG = "The device suffers from the Android ID bug - its ID is the emulator ID : " + IDs.BUGGY_ANDROID_ID;
	/** Unknown */
	public static final String UNKNOWN = "unknown";
	/** The calculated device id */
	private static volatile String deviceID = null;
	
	
	/** Preferences holding the cached device code */
	private SharedPreferences sp = null;

	public String getDeviceID(Context context)
	{
		String code = null;
        try	
        {
        	sp = context.getSharedPreferences("n_info", Context.MODE_PRIVATE);
        	code = sp.getString("CODE", null);
        	String ts = PropertiesConfig.getInstance().getProperty("TS01");
        	// The hash is recomputed whenever the stored code is empty, the TS01 property is
        	// empty, or the two differ; after recomputing, both stores hold the same code.
        	if (TextUtils.isEmpty(code) || TextUtils.isEmpty(ts) || !TextUtils.equals(code, ts))
        	{
        		// A device reporting BUGGY_ANDROID_ID throws DeviceIDNotUniqueException here,
        		// which lands in the catch below and takes the fallback path.
        		String id = IDs.ANDROID_ID.getId(context);
        		StringBuffer buff = new StringBuffer("");
        		buff.append(generateID(context));
        		if (!TextUtils.isEmpty(id))
        		{
        			buff.append(id);
        		}
        		else
        		{
        			buff.append(getPseudoDeviceId());
        		}
            	// The hash covers the provider ID followed by the Android ID, or the pseudo ID
            	// when the Android ID is empty or null.
            	code = CommonUtils.getMD5(buff.toString());
    			// commit() writes synchronously, so the code is stored before the property is
    			// updated.
    			sp.edit().putString("CODE", code).commit();
            	PropertiesConfig.getInstance().setProperty("TS01", code);
        	}
		} catch (Exception e)
		{
			// Any failure above yields a hash of the provider ID alone and leaves both stores
			// unchanged.
			code = CommonUtils.getMD5(generateID(context));
		}
		return code;
	}
	
	/**
	 * Returns the device ID, falling back to the pseudo device ID when none can be obtained.
	 *
	 * @param context the application context
	 * @return String	-human-readable ID
	 */
	private String generateID(Context context)
	{
		String id = "";
		try
		{
			id = generateDeviceId(context);
		}
		/* No provider returned a usable ID: use the pseudo ID built from the Build fields */
		catch (DeviceIDException e)
		{
			id = getPseudoDeviceId();
		}
		return id;
	}
	
	/**
	 * 尝试通过所有方法获取唯一标识
	 * @param context
	 * @return
	 * @throws DeviceIDException
	 */
	public String generateDeviceId(Context context) throws DeviceIDException
	{
		//If the id has not yet been generated, we try to get it with each of the providers enumeration
		if (deviceID == null)
		{
			//Protection using synchronized, should we get it from two different places at the same time
			synchronized (DeviceIdentityProvider.class)
			{
				// Checked again inside the lock so two threads racing past the outer check compute
				// the value only once; the result is static and shared by every instance.
				if (deviceID == null)
				{
					//Trying to get the identifier from each of the providers, in order of definition
					for (final IDs method : IDs.values()) 
					{
						try
						{
							deviceID = method.getId(context);
						}
						catch (DeviceIDNotUniqueException e)
						{
							// Not unique: keep the previous value and try the next provider
						}
						catch (SecurityException e)
						{
							// Permission not granted: keep the previous value and try the next provider
						}
						//IDs with length 1 are not considered valid
						if (deviceID != null && deviceID.length() != 1)
						{
							return deviceID;
						}
					}
					// Reached only when every provider returned null, a one-character value or an
					// exception; nothing is cached, so the next call tries all providers again.
					throw new DeviceIDException();
				}
			}
		}
		return deviceID;
	}
	
    /**
     * Checks if the given permission has been granted
     * @param context the application context
     * @param permission the permission name
     */
    private static void assertPermission(Context context, String permission)
	{
		// The check is made against this package's granted permissions, not the calling process.
		if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) 
		{
		    throw new SecurityException("Permission " + permission + " is required");
		}
	}
    /**
     * Method that crafts a pseudo-device identifier
     *
     * @return 
     * new pseudo-device ID
     */
    public static String getPseudoDeviceId()
    {
    	// Each % binds tighter than +, and the left operand is a String, so each field adds one
    	// digit rather than a sum. A BOARD of 12 characters adds "2"; the result is always "ns"
    	// plus 13 digits, 15 characters.
    	return "ns" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
            + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
            + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
            + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
            + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
            + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
            + Build.USER.length() % 10;
    }
    
    /** Exception thrown when no possible device ID can be detected */
    public static class DeviceIDException extends Exception
	{		
		/** The message used by the default constructor */
		private static final String NO_ANDROID_ID = "Could not retrieve a device ID";

		/** The serial version UID : Long */
		private static final long serialVersionUID = -8083699995384519417L;

		/**
		 * Constructor with a custom message
		 * @param message
		 */
		public DeviceIDException(String message)
		{
			super(message);
		}

		/**
		 * Constructor
		 */
		public DeviceIDException()
		{
			super(NO_ANDROID_ID);
		}
		
		/**
		 * Constructor with an explicit causing exception
		 * @param throwable
		 */
		public DeviceIDException(Throwable throwable)
		{
			super(NO_ANDROID_ID, throwable);
		}
	}
    
    /**
     * Exception thrown when the unique ID provided by Android ID is not unique.
     * This mainly occurs in emulators
     */
    public static final class DeviceIDNotUniqueException extends DeviceIDException {

	    /** The serial version UID : Long */
	    private static final long serialVersionUID = -8940090896069484955L;
	    
    	public DeviceIDNotUniqueException()
		{
			super(ANDROID_ID_BUG_MSG);
		}
	}
}
